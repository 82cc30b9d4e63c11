/*
 * Shows a list of doctors fetched through MenuViewModel, ordering them by the patient's region and
 * by availability. onCreateView injects dependencies, shows a loading dialog and works out the
 * patient's region (administrative area) from the saved coordinates. It then asks the view model
 * for doctors and observes the outcome. On success, each doctor's region is looked up from its own
 * coordinates. Doctors are then split into same-region-first and online-first lists, and a
 * DoctorAdapter is bound to the RecyclerView. The checkbox rebuilds the adapter from either the
 * region-ordered list or the online-only list.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.app.Dialog
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.commons.utils.Utils
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.di.MenuComponent
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.di.MenuComponentManager
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.viewModel.MenuViewModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.viewModel.MenuViewModelFactory

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

/**
 * mCurrentstate must be set before the observer runs, because the success branch compares each
 * doctor's region against it.
 */
class DoctorsListFragment : Fragment() {


    /**
     * Replaced with a new DoctorAdapter on every success and on every checkbox change, rather than
     * updated in place.
     */
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var dialog: Dialog
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewoffline: CheckBox
    private lateinit var mNodoctors: LinearLayout
    /**
     * Holds the string "null" when the argument is missing, since toString on a null String?
     * returns that text.
     */
    private var patientId = ""
    /**
     * Stays empty when no saved location exists or geocoding fails, so no doctor then matches the
     * patient's region unless its own state is also empty.
     */
    private var mCurrentstate =""
    @Inject
    lateinit var viewModelFactory: MenuViewModelFactory

    @Inject
    lateinit var glideRequestManager: RequestManager

    private val component: MenuComponent by lazy {
        MenuComponentManager.menuComponent()
    }

    /**
     * Same-region doctors first, then all others, in the order the view model returned them.
     */
    val allDoctorList = ArrayList<Doctor>()
    val allOnlineDoctors = ArrayList<Doctor>()
    /**
     * Scratch list of doctors outside the patient's region; it is appended to allDoctorList and
     * then kept only until the next success.
     */
    val anotherStateList = ArrayList<Doctor>()
    val allOfflineDoctors = ArrayList<Doctor>()
    /**
     * Online doctors followed by offline ones; this is the list shown after each successful load.
     */
    val allDoctors = ArrayList<Doctor>()

    private val viewModel: MenuViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(MenuViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection must happen before viewModel is first read, because its lazy initializer needs
        // viewModelFactory.
        component.inject(this)
        val eventNames = arrayListOf("DoctorListFragment")
        val eventTimes = arrayListOf(
            SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(Calendar.getInstance().time)
        )
        App.appLogger.eventLog("onCreateView", eventNames, eventTimes)

        val rootView = inflater.inflate(R.layout.activity_doctorlist, container, false)

        // The non-null assertion throws if the fragment has no context at this point.
        dialog = context?.let {
            Utils.createDialog(it, resources.getString(R.string.map_ready))
        }!!
        dialog.show()

        patientId = arguments?.getString("patientId").toString()


        viewManager = LinearLayoutManager(context)


        recyclerView = rootView.findViewById(R.id.doctorlist)
        viewoffline = rootView.findViewById(R.id.viewoffline)
        mNodoctors = rootView.findViewById(R.id.nodoctors)

        // Checked shows every doctor in region order; unchecked shows only online doctors. Either
        // way, the empty-state layout replaces the list when the chosen list is empty.
        viewoffline.setOnCheckedChangeListener { compoundButton, isChecked ->
            if(isChecked) {


            if (allDoctorList.size>0) {
                recyclerView.visibility = View.VISIBLE
                mNodoctors.visibility = View.GONE
            } else {
                recyclerView.visibility = View.GONE
                mNodoctors.visibility = View.VISIBLE
            }


            // hasExtra throws NullPointerException when the fragment has no activity, so the
            // adapter is never built in that case.
            viewAdapter = DoctorAdapter(
                context,
                allDoctorList,
                glideRequestManager,
                this@DoctorsListFragment,
                hasExtra = activity?.intent?.hasExtra(
                    "symptomsActivity") ?: throw NullPointerException(),
                symtomsdata = activity?.intent?.getStringExtra("symptomsData"),
                patientId = patientId
            )
            }else
            {
                if (allOnlineDoctors.size>0) {
                    recyclerView.visibility = View.VISIBLE
                    mNodoctors.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.GONE
                    mNodoctors.visibility = View.VISIBLE
                }


                viewAdapter = DoctorAdapter(
                    context,
                    allOnlineDoctors,
                    glideRequestManager,
                    this@DoctorsListFragment,
                    hasExtra = activity?.intent?.hasExtra(
                        "symptomsActivity") ?: throw NullPointerException(),
                    symtomsdata = activity?.intent?.getStringExtra("symptomsData"),
                    patientId = patientId
                )
            }

            recyclerView.adapter=viewAdapter

        }

            // Reverse geocoding runs synchronously on the main thread while the view is being
            // created.
            val gcd = Geocoder(context, Locale.ENGLISH)


            // A saved latitude of exactly 0.0 skips the lookup, leaving mCurrentstate empty.
            if (App.appComponent.sharedPreferences().lat != 0.0)
            {
                try {
                    var tempCountry: List<Address>

                    tempCountry = gcd.getFromLocation(
                        App.appComponent.sharedPreferences().lat,
                        App.appComponent.sharedPreferences().lng, 1
                    )
                    // Only the first address is used, and its region is kept only if non-null.
                    if ((tempCountry != null) && (tempCountry.isNotEmpty())) {
                        if (tempCountry[0].adminArea != null) {

                            mCurrentstate = tempCountry[0].adminArea
                        }


                    }

                } catch (e: Exception) {

                    e.printStackTrace()
                }
            }


        // The request is started before the observer is attached; LiveData still delivers the
        // latest outcome once observation begins.
        viewModel.getDoctorList()
        initiatesonlineListener()
        return rootView
    }


    private fun initiatesonlineListener() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and a recreated
        // view registers afresh.
        viewModel.doctorListOutCome.observe(viewLifecycleOwner, Observer { outcome ->
            when (outcome) {
                is Outcome.Progress -> {

                }
                is Outcome.Success -> {
                    // Every list is cleared first, so a repeated success does not duplicate
                    // doctors.
                    allDoctorList.clear()
                    anotherStateList.clear()
                    allOnlineDoctors.clear()
                    allOfflineDoctors.clear()
                    allDoctors.clear()

                    for(doc in outcome.data)
                    {
                        val gcd = Geocoder(context, Locale.ENGLISH)

                        // A latitude of 0.0 keeps whatever state the doctor already carries.
                        if(doc.latitude!=0.0) {
                            try {


                                var tempCountry: List<Address>

                                tempCountry = gcd.getFromLocation(doc.latitude, doc.longitude, 1)
                                // An empty geocoder result raises an index exception here; the
                                // catch absorbs it and doc.state stays unchanged.
                                if (tempCountry[0].adminArea != null) {

                                    doc.state = tempCountry[0].adminArea
                                }

                            } catch (e: Exception) {

                                e.printStackTrace()
                            }
                        }

                        // For example, doctors A (same region, Offline), B (other region, Online)
                        // and C (same region, Busy) give allDoctorList = A, C, B.
                        if(mCurrentstate == doc.state)
                        {
                            allDoctorList.add(doc)

                        }else
                        {
                            anotherStateList.add(doc)
                        }
                    }

                    for(doc in anotherStateList)
                    {
                        allDoctorList.add(doc)
                    }

                    // Status matching ignores case; "Online", "Available" and "Busy" count as
                    // online. Continuing the example: online = C, B and offline = A.
                    for (doc in allDoctorList) {
                        if (doc.status.equals("Online", true) || doc.status.equals(
                                "Available",
                                true
                            ) || doc.status.equals("Busy", true)
                        ) {

                            allOnlineDoctors.add(doc)
                        }else
                        {
                            allOfflineDoctors.add(doc)
                        }

                    }

                    // The final order is online first, then offline, with region order kept inside
                    // each group. In the example this gives C, B, A.
                    allDoctors.addAll(allOnlineDoctors)

                    allDoctors.addAll(allOfflineDoctors)



                    // Inside the Observer lambda, this refers to the fragment, because the lambda
                    // is a SAM conversion with no receiver.
                    viewAdapter = DoctorAdapter(
                        context,
                        allDoctors,
                        glideRequestManager,
                        this,
                        hasExtra = activity?.intent?.hasExtra(
                            "symptomsActivity"
                        ) ?: throw NullPointerException(),
                        symtomsdata = activity?.intent?.getStringExtra("symptomsData"),
                        patientId = patientId
                    )

                    // The layout manager is assigned only here, after the first successful load.
                    recyclerView.apply {
                        // use this setting to improve performance if you know that changes
                        // in content do not change the layout size of the RecyclerView
                        setHasFixedSize(true)

                        // use a linear layout manager
                        layoutManager = viewManager


                        // specify an viewAdapter
                        adapter = viewAdapter

                    }

                    // Dismisses the loading dialog shown in onCreateView once data is bound.
                    if (::dialog.isInitialized && dialog.isShowing) {
                        dialog.dismiss()
                    }

                }
                is Outcome.Failure -> {
                    // A failure only closes the dialog; the list and empty-state views stay as
                    // they were.
                    if (::dialog.isInitialized && dialog.isShowing) {
                        dialog.dismiss()
                    }


                }
            }
        })



    }

    /**
     * Closing the dialog on pause keeps it from staying attached to a window that is going into
     * the background.
     */
    override fun onPause() {
        super.onPause()
        if (::dialog.isInitialized && dialog.isShowing) {
            dialog.dismiss()
        }

    }
}
