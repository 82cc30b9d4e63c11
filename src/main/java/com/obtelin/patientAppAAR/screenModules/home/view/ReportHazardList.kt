/*
 * Shows the user's hazard reports in an expandable list, with a loading dialog, pull-to-refresh
 * and a button that opens the report form. onCreateView injects dependencies, shows the dialog and
 * asks the view model for the list. It fetches from remote when FcmService.removeNotification()
 * returns true and through the other fetch call otherwise, then observes the view model's
 * hazardList LiveData. A Success refills the local list newest id first, switches between the list
 * and the empty-state view, and rebuilds the adapter. Success and Failure both stop the refresh
 * spinner and close the dialog.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.RequestManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.ReportHazard
import com.obtelin.patientAppAAR.commons.utils.Utils
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.networking.FcmService
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponent
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModel
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class ReportHazardList : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private var viewAdapter: RecyclerView.Adapter<*>? = null
    private var viewManager: RecyclerView.LayoutManager? = null
    /**
     * Resolved on first use; inject() on it must run before viewModel is read, since the factory
     * is a lateinit field filled by that injection.
     */
    private val component: HomeComponent by lazy { HomeComponentManager.homeComponent() }
    /**
     * Reading this before injection throws, because viewModelFactory is still uninitialised.
     */
    private val viewModel: HomeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
    }

    @Inject lateinit var glideRequestManager: RequestManager
    @Inject lateinit var viewModelFactory: HomeViewModelFactory
    private lateinit var viewAdapter1:ReportProblemExpandableAdapter
    private lateinit var add_report: FloatingActionButton
    private lateinit var expandableView:ExpandableListView
    private lateinit var mNoconsult: LinearLayout
    /**
     * One list instance, created in onCreateView and refilled in place on each Success.
     */
    private lateinit var hazardList: ArrayList<ReportHazard>
    /**
     * A single form instance, reused by every click on the add button.
     */
    private val reportHazardFragment = ReportHazardFragment()
    /**
     * Shown once in onCreateView; closed by the first Success or Failure, or by onPause.
     */
    private lateinit var predialog: Dialog

    private fun fragmentReplace(fragment: Fragment, fragmentName: String) {
        // Sets the shared Constants.HAZARD_DATA to a blank ReportHazard, every string empty and
        // the second argument null, before the form replaces this screen.
        Constants.HAZARD_DATA = ReportHazard("", null, "", "", "", "",
                "", "", "", "", "", "", "")
        // The `!!` throws if the fragment is not attached to a manager.
        val fragmentTransaction = fragmentManager!!.beginTransaction()
        fragmentTransaction.replace(R.id.frame_container, fragment, fragmentName)
        // The back stack entry lets Back return to this list. It is named by the target's tag,
        // which is null until that fragment has been added.
        fragmentTransaction.addToBackStack(fragment.tag)
        fragmentTransaction.commit()
    }

    private fun initiateDataListener() {
        // Registers only when no active observer exists, so repeated calls from the refresh
        // listener do not stack observers.
        if (!viewModel.hazardList.hasActiveObservers())
            viewModel.hazardList.observe(viewLifecycleOwner,
                Observer {
                    when (it) {
                        is Outcome.Progress -> {
                            Log.d(TAG, "getting hazardList")
                        }
                        is Outcome.Success -> {
                            Log.d(TAG, "success hazardList data loaded")
                            // The list is emptied and refilled rather than replaced. For example,
                            // ids 3, 7, 5 are stored as 7, 5, 3.
                            if (hazardList.size > 0)
                                hazardList.clear()
                            hazardList.addAll(ArrayList(it.data.sortedByDescending { it.id }))
                            // An empty result hides the list and shows the no-data view instead.
                            if (hazardList.size > 0) {
                                mNoconsult.visibility = View.GONE
                                expandableView.visibility = View.VISIBLE
                            } else {
                                mNoconsult.visibility = View.VISIBLE
                                expandableView.visibility = View.GONE
                            }

                            // A new adapter is built on every Success instead of notifying the old
                            // one.
                            viewAdapter1 = ReportProblemExpandableAdapter(context, hazardList)
                            expandableView.setAdapter(viewAdapter1)
                            requireView().findViewById<SwipeRefreshLayout>(R.id.report_refresh).isRefreshing = false
                            if(predialog.isShowing)
                                predialog.dismiss()
                        }
                        is Outcome.Failure -> {
                            Log.d(TAG, "hazardList failed")
                            // On Failure the previous list and visibility stay as they were; only
                            // the spinner and dialog are cleared.
                            requireView().findViewById<SwipeRefreshLayout>(R.id.report_refresh).isRefreshing = false
                            if(predialog.isShowing)
                                predialog.dismiss()
                        }
                    }
                })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must come before anything below touches viewModel.
        component.inject(this)
        val value = ArrayList<String>()
        val data = ArrayList<String>()
        value.add("ReportHazardList")
        val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)
        val c = Calendar.getInstance()
        data.add(sdf.format(c.time))
        // Logs the screen name and the current time in dd-MM-yyyy HH:mm:ss, US locale.
        App.appLogger.eventLog("onCreateView", value, data)
        val rootView = inflater.inflate(R.layout.activity_reporthazardlist, container, false)
        viewManager = LinearLayoutManager(context)
        recyclerView = rootView.findViewById(R.id.consultlist)
        expandableView = rootView.findViewById(R.id.rvFaqs)
        mNoconsult = rootView.findViewById(R.id.noconsult)
        add_report = rootView.findViewById(R.id.add_report)
        hazardList = ArrayList()
        // Throws when there is no context; the dialog returned is forced non-null.
        predialog = Utils.createDialog(context ?: throw NullPointerException(), resources.getString(R.string.map_ready))!!
        predialog.show()

        // Runs before the click toggles the group, so a group that is open now gets the expand
        // icon as it closes. Returning false keeps the list's own expand and collapse.
        expandableView.setOnGroupClickListener {parent, v, groupPosition, id ->
            if (parent.isGroupExpanded(groupPosition)) {
                v.findViewById<ImageView>(R.id.dropdown).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.expand))
            } else {
                v.findViewById<ImageView>(R.id.dropdown).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.collapse))
            }
            false
        }
        // The remote fetch is chosen when removeNotification() reports true; otherwise the other
        // fetch call is used.
        if(FcmService.removeNotification()) {
            viewModel.fetchReportHazardListFromRemote()
        }else {
            viewModel.fetchReportHazardList()
        }
        // LiveData hands its latest value to a new observer once the view is active, so
        // registering after the fetch still delivers the outcome.
        initiateDataListener()
        add_report.setColorFilter(resources.getColor(R.color.white))
        add_report.setOnClickListener {
            fragmentReplace(reportHazardFragment, "reportHazardFragment")
        }
        return rootView
    }

    override fun onPause() {
        super.onPause()
        // Keeps the dialog from staying on screen while the fragment is paused.
        if(predialog.isShowing)
            predialog.dismiss()
    }
    companion object {
        const val TAG = "ConsultationFragment"
        fun newInstance() = ReportHazardList()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Spinner colours only; the initial spinner state and refresh behaviour follow.
        requireView().findViewById<SwipeRefreshLayout>(R.id.report_refresh).setProgressBackgroundColorSchemeColor(ContextCompat.getColor(App.appComponent.context(), R.color.colorPrimary))
        requireView().findViewById<SwipeRefreshLayout>(R.id.report_refresh).setColorSchemeColors(ContextCompat.getColor(App.appComponent.context(), R.color.white))
        // The spinner runs from first display until a Success or a Failure arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.report_refresh).isRefreshing = true
        // A pull always fetches from remote. The repeated listener setup is absorbed by the guard
        // in initiateDataListener.
        requireView().findViewById<SwipeRefreshLayout>(R.id.report_refresh).setOnRefreshListener {
            viewModel.fetchReportHazardListFromRemote()
            initiateDataListener()
        }
    }
}
