/*
 * Binds pre-consultation questions to rows in one of two modes chosen by adapterType. Mode 1 shows
 * a text field hinted with name and unit. Any other value, null included, shows a symptom row
 * whose itemUnit is split on "/" into up to three radio options. Both modes write the answer back
 * into itemInput of the shared itemList, so PreConsultFragment can read the answers from its own
 * list. The delete icon asks the fragment to remove the row via changeChipList. Because rows are
 * recycled, each bind detaches the old row's listener before restoring state, so restoring never
 * writes into another item.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData

class PreConsultAdapter(
    private val context: Context?,
    private val adapterType: Int?,
    private val activity: PreConsultFragment,
    private val itemList: ArrayList<PreConsultData>

) : RecyclerView.Adapter<PreConsultAdapter.MyViewHolder>() {

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View
        /**
         * Only adapterType 1 selects the free-text layout; null or any other value selects the
         * symptom layout.
         */
        if (adapterType != 1) {
            val inflater = LayoutInflater.from(parent.context)
            itemView = inflater.inflate(R.layout.pre_consult_item_symptoms, parent, false)
        } else {
            val inflater = LayoutInflater.from(parent.context)
            itemView = inflater.inflate(R.layout.pre_consult_item, parent, false)
        }
        return MyViewHolder(itemView)

    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (adapterType != 1) {

            holder.itemView.findViewById<TextView>(R.id.consult_item_title1).setText(
                itemList.get(
                    position
                ).itemName
            )
            val newList: ArrayList<String> = ArrayList()
            val radioGroup = holder.itemView.findViewById<RadioGroup>(R.id.radioGroup)
            radioGroup.gravity = Gravity.START
            // The listener from the row's previous binding captured another position; removing it
            // first stops clearCheck and the isChecked restore below from writing into that other
            // item.
            radioGroup.setOnCheckedChangeListener(null)
            radioGroup.clearCheck()
            // "Mild/Moderate/Severe" gives three labels for rb1 to rb3; a fourth part such as
            // "Very severe" hits the else branch and is skipped.
            newList.addAll(itemList.get(position).itemUnit.split("/"))
            // only the first three options have a radio button
            loop@ for (i in 0 until newList.size) {
                var text1= when(i){
                    0->R.id.rb1
                    1->R.id.rb2
                    2->R.id.rb3
                    else->continue@loop
                }
                // Restores the saved answer by case-insensitive label match; an empty itemInput
                // leaves every button unchecked.
                if(itemList.get(position).itemInput.isNotEmpty()){
                if(itemList.get(position).itemInput.equals(newList.get(i),ignoreCase = true)){
                    holder.itemView.findViewById<RadioButton>(text1).isChecked = true
                    }
                }
                holder.itemView.findViewById<RadioButton>(text1).setText(newList.get(i))

            }


        } else {
            holder.itemView.findViewById<TextInputLayout>(R.id.textArea)
                .setHint(
                    itemList.get(
                        position
                    ).itemName + "(" + itemList.get(position).itemUnit + ")"
                )

        }
        if (adapterType != 1) {
            // Attached only after the checked state is restored, so restoring does not fire it. It
            // stores the chosen button's label in itemInput. The -1 id from clearCheck matches no
            // branch and changes nothing.
            holder.itemView.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(
                RadioGroup.OnCheckedChangeListener { group, checkedId ->
                    if(checkedId == R.id.rb1){
                        itemList.get(position).itemInput = holder.itemView.findViewById<RadioButton>(R.id.rb1).text.toString()
                    }
                    else if(checkedId == R.id.rb2){
                        itemList.get(position).itemInput = holder.itemView.findViewById<RadioButton>(R.id.rb2).text.toString()
                    }
                    else if(checkedId == R.id.rb3){
                        itemList.get(position).itemInput = holder.itemView.findViewById<RadioButton>(R.id.rb3).text.toString()
                    }
                })
                holder.itemView.findViewById<ImageView>(R.id.delete_item)
                    .setOnClickListener {
                        // Passes the position captured at bind time; the fragment decides how the
                        // list and adapter change.
                        activity.changeChipList(position)

                }

        } else {
            val textField = holder.itemView.findViewById<TextInputEditText>(R.id.textfield)
            (textField.tag as? TextWatcher)?.let { textField.removeTextChangedListener(it) }
            // The previous watcher, kept in the tag, was removed on the line above, so this
            // setText on a recycled field does not write into the item it showed before.
            textField.setText(itemList.get(position).itemInput)
            val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        // Each edit stores the whole current text, so itemInput always mirrors the
                        // field.
                        itemList.get(position).itemInput = s.toString()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) { }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }

                }
            textField.addTextChangedListener(watcher)
            // Kept in the tag so the next bind of this view can find and remove it.
            textField.tag = watcher
        }
    }

}
