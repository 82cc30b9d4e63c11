/*
 * Binds a list of Doctor records into item_doctors rows of a RecyclerView, filling name, state,
 * consult count, language, an availability icon and a profile photo loaded through the supplied
 * Glide RequestManager. Tapping a row builds a LocationFragment with the doctor's and patient's
 * ids and swaps it into frame_container through the host DoctorsListFragment's fragment manager.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.commons.data.local.Doctor

import de.hdodenhof.circleimageview.CircleImageView

class DoctorAdapter(
    private val context: Context?,
    private val allDoctorList: ArrayList<Doctor>,
    private val glideRequestManager: RequestManager,
    private val doctorsListFragment: DoctorsListFragment,
    private val hasExtra: Boolean,
    private val symtomsdata:String?,
    private val patientId:String,

) :
    RecyclerView.Adapter<DoctorAdapter.MyViewHolder>() {

    var count: Int = 0
    private var dialog1: Dialog? = null
    private val locationFragment=LocationFragment()

    override fun getItemCount(): Int {
        return allDoctorList.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        /**
         * Only the text before the first "(" is shown, so "Dr A (Cardio)" becomes "Dr A "; a null
         * doctorName throws here.
         */
        holder.itemView.findViewById<TextView>(R.id.patientname).text =allDoctorList.get(position).doctorName!!.split("(")[0]
        holder.itemView.findViewById<TextView>(R.id.state).text =allDoctorList.get(position).state
        holder.itemView.findViewById<TextView>(R.id.consultcount).text =allDoctorList.get(position).consultCount.toString()
        /**
         * Both branches set visibility because recycled rows keep whatever the previous binding
         * left.
         */
        if(allDoctorList.get(position).language.toString().length>0)
        {
            holder.itemView.findViewById<TextView>(R.id.language).visibility =  View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.language).text =  allDoctorList.get(position).language.toString()
        }
        else{
            holder.itemView.findViewById<TextView>(R.id.language).visibility =  View.GONE

        }

        val status = allDoctorList.get(position).status
        /**
         * The match ignores case, so "online", "AVAILABLE" and "Busy" all get the available icon;
         * any other value, null included, gets the unavailable one.
         */
        if (status.equals("Online", true) || status.equals("Available", true) || status.equals("Busy", true)) {
            holder.itemView.findViewById<ImageView>(R.id.online_img)
                .setBackgroundResource(R.drawable.doctor_availalble)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.online_img)
                .setBackgroundResource(R.drawable.doctor_unavailalble)
        }

        /**
         * A null profilePicUrl throws at the !! operator, while an empty one falls through to the
         * placeholder branch.
         */
        if (!TextUtils.isEmpty(allDoctorList.get(position).profilePicUrl!!)) {
            val profileImage: CircleImageView = holder.itemView.findViewById(R.id.ivUserImage)

            // The signature keyed on the current time makes every bind a new cache key, so the
            // image is requested again instead of being served from Glide's cache.
            glideRequestManager.load(allDoctorList.get(position).profilePicUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.noimage)
                        .error(R.drawable.noimage)
                        .signature(ObjectKey(System.currentTimeMillis()))
                )
                .into(profileImage)
        } else {
            val profileImage: CircleImageView = holder.itemView.findViewById(R.id.ivUserImage)
            // Clearing cancels any pending load on this recycled view so a late result cannot
            // overwrite the placeholder.
            glideRequestManager.clear(profileImage)
            profileImage.setImageResource(R.drawable.noimage)
        }

        /**
         * The listener uses the position captured at bind time to pick the doctor.
         */
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("doctorId", allDoctorList.get(position).doctorId)
            bundle.putString("patientId", patientId)
            val locationFragment=LocationFragment()
            locationFragment.arguments = bundle
            // The fragmentManager!! call throws if the list fragment is no longer attached.
            val transaction: FragmentTransaction = doctorsListFragment.fragmentManager!!.beginTransaction()
            transaction.replace(R.id.frame_container, locationFragment, "locationFragment")
            transaction.commit()

        }
    }

    /**
     * The row is inflated against the parent for layout params but not attached, since
     * RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_doctors, parent, false
            )
        )
    }

}
