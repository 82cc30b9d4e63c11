/*
 * Shows a list of doctors as rows with name, state, consult count, language, a status icon and a
 * photo. Tapping a row opens a dialog with a wait-time line and audio or video consult buttons.
 * The buttons are hidden when the doctor is unavailable. Choosing audio or video stores the
 * doctor's name and id in shared preferences. It then passes the vitals and symptom lists, patient
 * id and reason for visit, all held since construction, to the fragment's saveConsultation.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData

import de.hdodenhof.circleimageview.CircleImageView

class DoctorAdapter(
    private val context: Context?, private val allDoctorList: ArrayList<Doctor>,
    private val glideRequestManager: RequestManager,
    private val doctorsListFragment: DoctorsListFragment,
    private val hasExtra: Boolean,
    private val symtomsdata: String?,
    private val patientId: String,
    private var vitalsMasterItemList: ArrayList<PreConsultData>,
    private var symptomsSelectedItemList: ArrayList<PreConsultData>,
    private val reasonForVisit: String

) : RecyclerView.Adapter<DoctorAdapter.MyViewHolder>() {

    var count : Int =  0

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Takes Any? so a row's item can be passed as is. If the argument is null or not a Doctor, the
     * dialog still opens with its layout defaults, and all four buttons only dismiss it.
     */
    private fun showDialog(doctors: Any?) {

        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.popup_mapclinicdetail)

        val doctorName = dialog.findViewById<View>(R.id.doctorname) as TextView
        val clinicName = dialog.findViewById<View>(R.id.clinicname) as TextView
        val address = dialog.findViewById<View>(R.id.address) as TextView
        val tv_add_ = dialog.findViewById<View>(R.id.tv_add_) as TextView
        val timing = dialog.findViewById<View>(R.id.timing) as TextView
        val okay = dialog.findViewById<View>(R.id.okay) as LinearLayout
        val llTiming = dialog.findViewById<View>(R.id.ll_timing) as LinearLayout
        val llAddress = dialog.findViewById<View>(R.id.ll_address) as LinearLayout
        val direction = dialog.findViewById<View>(R.id.direction) as LinearLayout
        val phoneConsult = dialog.findViewById<View>(R.id.phoneConsult) as LinearLayout
        val direction_txt = dialog.findViewById<View>(R.id.direction_txt) as TextView
        val okay_txt = dialog.findViewById<View>(R.id.okay_txt) as TextView
        val close = dialog.findViewById<View>(R.id.close) as LinearLayout

        var doctorsNull: Doctor?
        try {
            doctorsNull =   doctors as Doctor
        } catch (e: TypeCastException) {
            e.printStackTrace()
            doctorsNull = null
        } catch (e: Exception) {
            e.printStackTrace()
            doctorsNull = null
        }

        if (doctorsNull != null) {
            if(TextUtils.isEmpty(doctorsNull.doctorName)){
                doctorName.setText("-")
            }
            else{
                // The text before a "(" is shown; a name without one is shown whole.
                doctorName.setText(doctorsNull .doctorName!!.substringBefore("("))
            }
            // For "Dr A (1)", the "(" is at index 5, so the substring runs from 6 up to index 7
            // exclusive and gives "1". With no "(" indexOf returns -1, so num becomes the whole
            // name minus its last character and falls to the else branch. An empty or null name
            // throws here instead, and the catch hides the address row.
            try {
                // The wait-time code is the text between "(" and the last character of the name
                var num     = doctorsNull .doctorName!!.substring(doctorsNull .doctorName!!.indexOf("(")+1,doctorsNull .doctorName!!.length-1)

                tv_add_.setText(context!!.getResources().getString(R.string.waittime))

                // The codes "0", "1" and "2" pick the waittime_2minutes, waittime_5minutes and
                // waittime_10minutes strings. Any other value picks waittime_approximate.
                when (num) {
                    "0"-> {
                        address.setText(context!!.getResources().getString(R.string.waittime_2minutes))
                    }
                    "1"-> {
                        address.setText(context!!.getResources().getString(R.string.waittime_5minutes))
                    }
                    "2"-> {
                        address.setText(context!!.getResources().getString(R.string.waittime_10minutes))
                    }
                    else-> {
                        address.setText(context!!.getResources().getString(R.string.waittime_approximate))
                    }
                }


            }
            catch (e:Exception){
                llAddress.visibility = View.GONE
                e.printStackTrace()
            }

            // The timing row is never used in this dialog, and the clinic line repeats the
            // doctor's name.
            llTiming.visibility = View.GONE
            clinicName.setText(doctorsNull .doctorName!!.substringBefore("("))

            // The direction button is relabelled as the video consult (see its listener below),
            // and okay is relabelled as cancel.
            direction_txt.setText(context!!.getString(R.string.video_consult))
            okay_txt.setText(context!!.getString(R.string.cancel))

                // By default both consult buttons show and okay is hidden. A status of "Not
                // Available" or "OffLine", compared ignoring case, swaps this so only okay shows.
                // It also overwrites any wait-time text set above.
                phoneConsult.visibility = View.VISIBLE
                direction.visibility = View.VISIBLE
                okay.visibility = View.GONE
                if(doctorsNull?.status!!.equals("Not Available", true) ||doctorsNull?.status!!.equals("OffLine", true)){
                    direction.visibility = View.GONE
                    phoneConsult.visibility = View.GONE
                    okay.visibility = View.VISIBLE
                    address.text = "Please try after some time!"

                }

        }

        okay.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })
        close.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })
        /**
         * Each consult button dismisses the dialog first, then starts the consult only when a
         * Doctor was read.
         */
        phoneConsult.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                doctorsNull?.run {
                    startConsult(this, "AUDIO")

                }

            }
        })

        direction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                doctorsNull?.run {
                    startConsult(this, "VIDEO")

                }

            }
        })

        dialog.show()
    }

    /**
     * The preferences are written before saveConsultation runs, so the selected name and id are
     * already stored when it is called. The type is "AUDIO" or "VIDEO" from the dialog, followed
     * by a null and two zeros.
     */
    private fun startConsult(doctor: Doctor, type: String) {
        App.appComponent.sharedPreferences().selectedDoctorName =
            doctor.doctorName!!
        App.appComponent.sharedPreferences().selectedDoctorId =
            doctor.doctorId
        doctorsListFragment.saveConsultation(
            vitalsMasterItemList,
            symptomsSelectedItemList,
            null,
            0,
            0,
            type,
            patientId,
            reasonForVisit
        )
    }

    override fun getItemCount(): Int {
        return allDoctorList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {


        // split("(")[0] keeps the text before the first "(", so "Dr A (1)" shows as "Dr A " with
        // its trailing space.
        holder.itemView.findViewById<TextView>(R.id.patientname).text =
            allDoctorList.get(position).doctorName!!.split("(")[0]
        holder.itemView.findViewById<TextView>(R.id.state).text =
            allDoctorList.get(position).state
        holder.itemView.findViewById<TextView>(R.id.consultcount).text =
            "" + allDoctorList.get(position).consultCount

        // The language view is set to GONE in the else branch because views are recycled. Without
        // it, a row could keep a previous doctor's language.
        if (allDoctorList.get(position).language.toString().length > 0) {

            holder.itemView.findViewById<TextView>(R.id.language).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.language).text =
                allDoctorList.get(position).language.toString()

        } else {
            holder.itemView.findViewById<TextView>(R.id.language).visibility = View.GONE
        }
        // These checks are case-sensitive, unlike the dialog's. "Online", "Available" and "Busy"
        // all get the available icon, and every other status gets the unavailable one.
        if (allDoctorList.get(position).status.equals("Online", false)) {

            holder.itemView.findViewById<ImageView>(R.id.online_img)
                .setBackgroundResource(R.drawable.doctor_availalble)

        } else if (allDoctorList.get(position).status.equals("Available", false)) {

            holder.itemView.findViewById<ImageView>(R.id.online_img)
                .setBackgroundResource(R.drawable.doctor_availalble)

        } else if (allDoctorList.get(position).status.equals("Busy", false)) {

            holder.itemView.findViewById<ImageView>(R.id.online_img)
                .setBackgroundResource(R.drawable.doctor_availalble)

        } else {

            holder.itemView.findViewById<ImageView>(R.id.online_img)
                .setBackgroundResource(R.drawable.doctor_unavailalble)

        }



        // The signature is built from the current time, so the cache key changes on every bind.
        // The photo is therefore requested again instead of being served from Glide's caches.
        if (!TextUtils.isEmpty(allDoctorList[position].profilePicUrl!!)) {
            val rm = glideRequestManager
                .load(allDoctorList[position].profilePicUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.noimage)
                        .error(R.drawable.noimage)
                        .signature(ObjectKey(System.currentTimeMillis()))
                )

            rm.into(holder.itemView.findViewById<CircleImageView>(R.id.ivUserImage))
        } else {
            // Clearing cancels any pending load into this recycled view, so a late result from an
            // earlier bind cannot replace the placeholder.
            glideRequestManager.clear(holder.itemView.findViewById<CircleImageView>(R.id.ivUserImage))
            holder.itemView.findViewById<CircleImageView>(R.id.ivUserImage).setImageResource(R.drawable.noimage)
        }




        // A new listener replaces the old one on each bind and captures the position passed to
        // this bind.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                showDialog( allDoctorList[position])



            }
        })


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_doctors, parent, false)
        return MyViewHolder(itemView)
    }


}
