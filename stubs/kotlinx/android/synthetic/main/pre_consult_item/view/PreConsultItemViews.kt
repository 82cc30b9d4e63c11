// Stand-in for the kotlinx.android.synthetic view properties of layout pre_consult_item (the
// synthetic compiler plugin is gone from Kotlin): plain findViewById lookups on the row view.
package kotlinx.android.synthetic.main.pre_consult_item.view

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.obtelin.patientAppAAR.R

val View.textArea: TextInputLayout get() = findViewById(R.id.textArea)
val View.textfield: EditText get() = findViewById(R.id.textfield)
