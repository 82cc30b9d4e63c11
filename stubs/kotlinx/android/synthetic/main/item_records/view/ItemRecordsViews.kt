// Stand-in for the kotlinx.android.synthetic view properties of layout item_records (the synthetic
// compiler plugin is gone from Kotlin): plain findViewById lookups on the row view.
package kotlinx.android.synthetic.main.item_records.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.obtelin.patientAppAAR.R

val View.document_img: ImageView get() = findViewById(R.id.document_img)
val View.title: TextView get() = findViewById(R.id.title)
val View.patientname: TextView get() = findViewById(R.id.patientname)
val View.description: TextView get() = findViewById(R.id.description)
val View.uploadingtxt: TextView get() = findViewById(R.id.uploadingtxt)
val View.recordcheck: CheckBox get() = findViewById(R.id.recordcheck)
