/*
 * Shows each ReportHazard as an expandable group: the header row shows its problem type, status
 * and image, and exactly one child row below it shows the address, description, note, contact
 * number and id. getGroup and getChild both return the group position, and the view builders cast
 * it back to Int to index _listDataHeaderFiltered. Tapping a child row stores that hazard in
 * Constants.HAZARD_DATA, sets the activity header text and replaces frame_container with
 * ReportHazardFragment.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.commons.data.local.ReportHazard
import com.obtelin.patientAppAAR.constants.Constants

/*
 *
 *  This class is being used to show the current Hazard data.
 */

class ReportProblemExpandableAdapter (

     val _context: Context?,
     private val hazardList:ArrayList<ReportHazard>

    ):BaseExpandableListAdapter()
{

    /**
     * Holds the same list object passed in as hazardList, not a copy, so the group count and every
     * row read the caller's current contents.
     */
    var _listDataHeaderFiltered: ArrayList<ReportHazard>

    init {

        this._listDataHeaderFiltered = hazardList

    }

    // Each group position doubles as its own child key
    override fun getChild(groupPosition: Int, childPosititon: Int): Any {

        return groupPosition
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup
    ): View {

        // atl is the group position boxed as Any, and each use below casts it back to Int to pick
        // the hazard for this row.
        val atl = getChild(groupPosition, childPosition)


        // A recycled row is reused when one is given; otherwise inflating needs a non-null
        // _context, because a null one makes the LayoutInflater cast fail.
        var vw = convertView ?: (_context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_report_child, null)

        vw.findViewById<TextView>(R.id.addr).text=_listDataHeaderFiltered[atl as Int].address
        vw.findViewById<TextView>(R.id.desc).text=_listDataHeaderFiltered[atl as Int].description


        // TextUtils.isEmpty treats null the same as an empty string, so missing or blank notes,
        // numbers and ids all show "-".
        if (TextUtils.isEmpty(_listDataHeaderFiltered[atl as Int].note)) {
            vw.findViewById<TextView>(R.id.remark).text = "-"
        }else{
            vw.findViewById<TextView>(R.id.remark).text = _listDataHeaderFiltered[atl as Int].note
        }

        if(TextUtils.isEmpty(_listDataHeaderFiltered[atl as Int].mobile)){
            vw.findViewById<TextView>(R.id.contact).text="-"
        }else{
            vw.findViewById<TextView>(R.id.contact).text=_listDataHeaderFiltered[atl as Int].mobile
        }

        if(TextUtils.isEmpty(_listDataHeaderFiltered[atl as Int].id)){
            vw.findViewById<TextView>(R.id.ref).text="-"
        }else{
            // A present id gets a ": " prefix, so id 42 shows as ": 42".
            vw.findViewById<TextView>(R.id.ref).text= ": "+_listDataHeaderFiltered[atl as Int].id
        }



        (vw).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The chosen hazard is passed on through the shared Constants.HAZARD_DATA
                        // field, which is set before the fragment is swapped in.
                        Constants.HAZARD_DATA = _listDataHeaderFiltered[atl as Int]
                        HomeActivityNew.Title.mheader.text=

                            _context!!.resources.getString(R.string.report)
                        val fragment: Fragment = ReportHazardFragment()
                        // _context must be an AppCompatActivity whose layout holds
                        // frame_container, and the transaction is added to the back stack so that
                        // Back returns to this list.
                        val ft = (_context as AppCompatActivity).supportFragmentManager.beginTransaction()
                        ft.replace(R.id.frame_container, fragment, "reportHazardFragment")
                        ft.addToBackStack(ReportHazardFragment().tag)
                        ft.commit()
                    }
                }
        )

        return vw
    }

    override fun getChildrenCount(groupPosition: Int): Int {

        // Each group has a single child, the detail row built in getChildView, so childPosition is
        // always 0.
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return groupPosition
    }

    override fun getGroupCount(): Int {

        return this._listDataHeaderFiltered.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup
    ): View {

        val gp = getGroup(groupPosition)

        val vw = convertView ?: (_context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_report, null)
        vw.findViewById<TextView>(R.id.address).text= _listDataHeaderFiltered[gp as Int].problemType
        vw.findViewById<TextView>(R.id.description).text= _listDataHeaderFiltered[gp as Int].status

        // The image is skipped when _context is null, and nodata is shown if loading fails. The
        // signature keyed on the current time gives each load a new cache key, so the image is
        // loaded again on every bind.
        _context?.let {
            Glide.with(it)
                .asDrawable()
                .load(_listDataHeaderFiltered[gp as Int].imageBytes)
                    .apply(RequestOptions().error(R.drawable.nodata).signature(ObjectKey(System.currentTimeMillis())))
                    .into(vw.findViewById<ImageView>(R.id.report_img))
        }



        return vw
    }



    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
