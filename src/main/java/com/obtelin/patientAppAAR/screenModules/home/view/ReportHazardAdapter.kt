/*
 * Shows a list of reported hazards and opens the report screen when a row is tapped. Each row
 * displays the hazard's address and description, plus an image decoded by Glide from the item's
 * stored bytes, or a placeholder when there are none. Tapping a row stores that hazard in a shared
 * static field, sets the header text, and swaps the report fragment into the activity's container.
 * The selection travels only through that shared field, which later screens read after the
 * transaction runs.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.commons.data.local.ReportHazard
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.screenModules.home.view.HomeActivityNew.Title

class ReportHazardAdapter(
    private val context: Context?,
    private val hazardList: ArrayList<ReportHazard>,
    private val glideRequestManager: RequestManager
) : RecyclerView.Adapter<ReportHazardAdapter.MyViewHolder>() {

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return hazardList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (hazardList.isEmpty().not()) {
            holder.itemView.findViewById<TextView>(R.id.address).text =
                hazardList[position].address
            holder.itemView.findViewById<TextView>(R.id.description).text =
                hazardList[position].description

            // A null array and an empty array both take the placeholder branch.
            if (hazardList[position].imageBytes != null && hazardList[position].imageBytes!!.isNotEmpty()) {
                // A time-based signature keeps Glide from serving a cached image
                glideRequestManager.asBitmap().load(hazardList[position].imageBytes)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.nodata)
                            .error(R.drawable.nodata)
                            .signature(ObjectKey(System.currentTimeMillis()))
                    )
                    .into(
                        holder.itemView.findViewById<ImageView>(R.id.report_img)
                    )
            } else {
                val reportImg = holder.itemView.findViewById<ImageView>(R.id.report_img)
                // Rows are recycled, so this cancels any Glide load still aimed at this ImageView.
                // Without it, a bitmap for an earlier row could arrive later and replace the
                // placeholder.
                glideRequestManager.clear(reportImg)
                reportImg.setImageResource(R.drawable.nodata)
            }
        }
        holder.itemView.setOnClickListener {
            if (hazardList.isEmpty().not()) {
                // The selected item is set before the fragment transaction is committed, so the
                // new fragment can find it.
                Constants.HAZARD_DATA = hazardList[position]
                Title.mheader.text = context!!.resources.getString(R.string.report)
                val fragmentManager5: FragmentManager?
                val fragmentTransaction5: FragmentTransaction?
                fragmentManager5 = (context as AppCompatActivity).supportFragmentManager
                fragmentTransaction5 = fragmentManager5.beginTransaction()
                // The replace removes whatever fragment is showing in frame_container. Adding it
                // to the back stack lets Back return to this list.
                fragmentTransaction5.replace(
                    R.id.frame_container,
                    ReportHazardFragment(),
                    "reportHazardFragment"
                )
                fragmentTransaction5.addToBackStack(ReportHazardFragment().tag)
                fragmentTransaction5.commit()


            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        return MyViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.item_report, parent, false)
        )
    }
}
