// Stand-in for the kotlinx.android.synthetic view properties of layout item_patient (the synthetic
// compiler plugin is gone from Kotlin): plain findViewById lookups on the row view.
package kotlinx.android.synthetic.main.item_patient.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obtelin.patientAppAAR.R

val View.patientname: TextView get() = findViewById(R.id.patientname)
val View.relationship: TextView get() = findViewById(R.id.relationship)
val View.ivUserImage: ImageView get() = findViewById(R.id.ivUserImage)
