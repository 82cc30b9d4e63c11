// Stand-in for the kotlinx.android.synthetic view properties of layout pre_consult_item_symptoms
// (the synthetic compiler plugin is gone from Kotlin): plain findViewById lookups on the row view.
package kotlinx.android.synthetic.main.pre_consult_item_symptoms.view

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.obtelin.patientAppAAR.R

val View.consult_item_title1: TextView get() = findViewById(R.id.consult_item_title1)
val View.delete_item: ImageView get() = findViewById(R.id.delete_item)
val View.radioGroup: RadioGroup get() = findViewById(R.id.radioGroup)
val View.rb1: RadioButton get() = findViewById(R.id.rb1)
val View.rb2: RadioButton get() = findViewById(R.id.rb2)
val View.rb3: RadioButton get() = findViewById(R.id.rb3)
