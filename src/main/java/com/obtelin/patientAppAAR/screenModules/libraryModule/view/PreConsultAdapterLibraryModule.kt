/*
 * Shows pre-consult items in one of two layouts. When adapterType is 1, each row is a text field,
 * with position 0 prefilled from the user's height and position 1 from their weight. Otherwise,
 * each row is a radio group whose options come from itemUnit. Choices and typed text are written
 * back into itemList[position].itemInput, so the list passed in holds the answers. The delete
 * button hands the position to activity.changeChipList. onCreateViewHolder and onBindViewHolder
 * must apply the same adapterType test, because binding reaches views that only one layout has.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.data.local.User

import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.pre_consult_item.view.*
import kotlinx.android.synthetic.main.pre_consult_item_symptoms.view.*

class PreConsultAdapterLibraryModule(
    private val context: Context?,
    private val adapterType: Int?,
    private val activity : PreConsultFragmentLibraryModule,
    private val itemList: ArrayList<PreConsultData>,
    private val user: User?
    ): RecyclerView.Adapter<PreConsultAdapterLibraryModule.MyViewHolder>() {

    override fun getItemCount() = itemList.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // True for null and for every adapterType except 1.
        if (adapterType == null || (adapterType != null && adapterType != 1)) {
            holder.itemView.consult_item_title1.text = itemList[position].itemName
            // The listener is detached before the checks below. Otherwise the listener from this
            // holder's earlier binding would copy these programmatic changes into the item it was
            // bound to.
            holder.itemView.radioGroup.setOnCheckedChangeListener(null)
            holder.itemView.radioGroup.clearCheck()
            val optionList = ArrayList<String>()
            holder.itemView.radioGroup.gravity = Gravity.START
            // For example, "Mild/Moderate/Severe" labels rb1 to rb3. The equals call ignores case,
            // so a stored "mild" checks rb1. Options after the third are not shown.
            optionList.addAll(itemList[position].itemUnit.split("/").toList())
            for (i in 0 until optionList.size) {
                when (i) {
                    0 -> {
                        if (itemList[position].itemInput.isNotEmpty() && itemList[position].itemInput.equals(
                                optionList[i],
                                true
                            )
                        ) {
                            holder.itemView.rb1.isChecked = true
                        }
                        holder.itemView.rb1.text = optionList[i]
                    }

                    1 -> {
                        if (itemList[position].itemInput.isNotEmpty() && itemList[position].itemInput.equals(
                                optionList[i],
                                true
                            )
                        ) {
                            holder.itemView.rb2.isChecked = true
                        }
                        holder.itemView.rb2.text = optionList[i]
                    }

                    2 -> {
                        if (itemList[position].itemInput.isNotEmpty() && itemList[position].itemInput.equals(
                                optionList[i],
                                true
                            )
                        ) {
                            holder.itemView.rb3.isChecked = true
                        }
                        holder.itemView.rb3.text = optionList[i]
                    }
                }
            }
        }else {
            (holder.itemView.textfield.tag as? TextWatcher)?.let { holder.itemView.textfield.removeTextChangedListener(it) }
            // The old watcher was removed from the tag just above, so the setText calls below do
            // not write into the item that watcher was bound to. Position 0 is height, and its
            // input is limited by DecimalDigitsInputFilter(5, 1).
            if (position == 0) {
                // No patient, or a height of 0.0, counts as not set, so the field stays empty and
                // itemInput is left unchanged.
                if (user != null && user.height.toString() != "0.0"){
                    holder.itemView.textfield.setText(user.height.toString())
                    itemList[position].itemInput=user.height.toString()
                }
                holder.itemView.textfield.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(5, 1))
            }
            if (position == 1) {
                if (user != null && user.weight.toString() != "0.0"){
                    holder.itemView.textfield.setText(user.weight.toString())
                    // The field shows the raw weight, but itemInput stores it rounded to a whole
                    // number: 72.6 shows "72.6" but stores "73".
                    itemList[position].itemInput=user.weight!!.roundToInt().toString()
                }
            }
            // With itemName "Height" and itemUnit "cm", the hint reads "Height(cm)".
            holder.itemView.textArea.hint = itemList[position].itemName+"("+itemList[position].itemUnit+")"
        }
        if (adapterType == null || (adapterType != null && adapterType != 1)) {
            // This is attached only after the programmatic checks, so it records only later
            // changes. The -1 id from clearCheck matches no branch. The position captured here is
            // the one from this binding.
            holder.itemView.radioGroup.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rb1 -> {
                        itemList[position].itemInput=holder.itemView.rb1.text.toString()
                    }

                    R.id.rb2 -> {
                        itemList[position].itemInput=holder.itemView.rb2.text.toString()
                    }

                    R.id.rb3 -> {
                        itemList[position].itemInput=holder.itemView.rb3.text.toString()
                    }
                }
            }
            holder.itemView.delete_item.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    activity.changeChipList(position)
                }})
        }else{
            val watcher = object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                // Each edit copies the whole text into itemInput. The watcher is kept in the tag
                // so that the next binding of this holder can remove it.
                override fun afterTextChanged(s: Editable) {
                    itemList[position].itemInput = s.toString()
                }
            }
            holder.itemView.textfield.addTextChangedListener(watcher)
            holder.itemView.textfield.tag = watcher
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // This uses the same test as onBindViewHolder. The radio-group layout goes to every type
        // except 1.
        return if (adapterType == null || (adapterType != null && adapterType != 1)) {
            MyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.pre_consult_item_symptoms, parent, false)
            )
        }else{
            MyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.pre_consult_item, parent, false)
            )
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Rejects an edit when the text it would produce does not match the pattern.
    class DecimalDigitsInputFilter(digitsBeforeZero:Int,digitsAfterZero:Int): InputFilter {
        /**
         * The resulting text is checked, so (5, 1) allows at most five digits before the point
         * and one after it.
         */
        private val mPattern : Pattern =  Pattern.compile("[0-9]{0,"+digitsBeforeZero+"}+((\\.[0-9]{0,"+digitsAfterZero+"})?)||(\\.)?")

        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val text = dest?.toString() ?: ""
            // Builds the text as it would read after the edit. For example, typing "45" at offset
            // 4 of "123." gives "123.45". That fails with one digit after the point, so the edit
            // is dropped.
            val result = text.substring(0, dstart) + (source?.subSequence(start, end) ?: "") + text.substring(dend)
            val matcher : Matcher =mPattern.matcher(result)
            if(!matcher.matches())
                // An empty result discards the inserted characters, while null accepts them
                // unchanged.
                return ""
            return null
        }
    }
}
