/*
 * Shows a list of User entries, with each row giving a user's first name and relationship. The
 * adapter reads the list it was given directly, so changes to that list appear only after the
 * caller notifies the adapter.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.commons.data.local.User
import java.util.ArrayList

class MentalAdapter(private val context: Context?, private val patientList: ArrayList<User>) :
    RecyclerView.Adapter<MentalAdapter.MyViewHolder>() {

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_patient, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Views are looked up on every bind because the holder keeps no references to them.
        holder.itemView.findViewById<TextView>(R.id.patientname).text = patientList[position].firstName
        holder.itemView.findViewById<TextView>(R.id.relationship).text = patientList[position].relationship
        holder.itemView.setOnClickListener { }
    }

    /**
     * The count is the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return patientList.size
    }
}
