/*
 * Shows a list of patients and, unless opened for consultation, offers a button that opens the
 * profile screen to register a new patient. onCreateView logs a timestamped event, reads the
 * "type" argument, asks HomeViewModel for the user list and observes its userListOutcome LiveData.
 * The observer refills patientList in place, and PatientAdapter renders that same list object, so
 * one notify call redraws it. The add button swaps this fragment for ProfileFragment in the shared
 * container and keeps the list on the back stack.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponent
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModel
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

class PatientlistFragment : Fragment() {
    /**
     * One ProfileFragment instance is reused for every add click; fragmentReplace overwrites its
     * arguments each time.
     */
    private val profileFragment = ProfileFragment()
    private var add_patient :  FloatingActionButton? = null
    private lateinit var patientList:ArrayList<User>
    private lateinit var mBtnAdd: LinearLayout
    @Inject
    lateinit var viewModelFactory: HomeViewModelFactory

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var recyclerView: RecyclerView
    lateinit var type: String
    private val component: HomeComponent by lazy { HomeComponentManager.homeComponent() }
    private val viewModel: HomeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(HomeViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.activity_patientlist, container, false)
        // Must run before the lazy viewModel is first read, because the factory it uses is only
        // set by this injection.
        component.inject(this)
        var oneDest = java.util.ArrayList<String>()
        var oneDest_derp = java.util.ArrayList<String>()
        oneDest.add ("PatientListFragment")
        oneDest_derp.add ( SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(
            Calendar.getInstance().time
        ))
        App.appLogger.eventLog ("onCreateView", oneDest, oneDest_derp)
        val arguments = this.getArguments()
        // A missing argument becomes the text "null" rather than null, so type is always set and
        // anything other than "consult" leaves the add button visible.
        type = arguments?.getString("type").toString()
         viewManager = LinearLayoutManager(context)
        recyclerView = rootView.findViewById(R.id.patientlist)
        add_patient=rootView.findViewById(R.id.add_patient)
        mBtnAdd = rootView.findViewById(R.id.btn_add)
        mBtnAdd.visibility = if (type == "consult") View.GONE else View.VISIBLE
        // The request starts before the observer exists; LiveData still hands the latest outcome
        // to an observer when it attaches.
        viewModel.getUserList()
        initiateDataListener()
        // The observer only receives values once the view lifecycle is started, which is after
        // this list has been assigned below.
        patientList = arrayListOf()
        // The adapter keeps this exact list reference, so later updates must change its contents
        // rather than replace the field.
        viewAdapter = PatientAdapter(context,this,type,patientList!!)
        recyclerView.apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter

        }
        mBtnAdd.setOnClickListener(View.OnClickListener {
            HomeActivityNew.Title.mheader?.text = getString(R.string.profile)
            fragmentReplace(profileFragment, "profileFragment")
        })
        return rootView
    }

    /**
     * Opens the target fragment in register mode with an empty patient id, so it starts a new
     * record instead of loading one.
     */
    private fun fragmentReplace(oneObject: Fragment, oneTag: String) {
        val bundle = Bundle()
        bundle.putString("istype", "register")
        bundle.putString("patientId", "")
        oneObject.arguments = bundle
        val mTransaction = fragmentManager!!.beginTransaction()
        mTransaction.replace(R.id.frame_container, oneObject, oneTag)
        // Adding to the back stack lets Back return to this list.
        mTransaction.addToBackStack(oneObject.tag)
        mTransaction.commit()
    }


    private fun initiateDataListener() {
        Log.d("ConsultationFragment", "initiateDataListener")
        // only register an observer when none is active yet
        if (!viewModel.userListOutcome.hasActiveObservers()){
        viewModel.userListOutcome.observe(viewLifecycleOwner, Observer { outcome ->
            when (outcome) {
                is Outcome.Progress -> {
                    Log.d("ConsultationFragment", "getting Consultation")

                }
                is Outcome.Success -> {
                    Log.d("ConsultationFragment", "success consults data loaded")

                    // Contents are replaced in place: with 3 old rows and 5 new users, clear then
                    // addAll leaves 5 rows in the list the adapter already holds.
                    if (patientList.isNotEmpty()) {
                        patientList.clear()
                    }

                    // The data is copied into a new ArrayList before adding, so later changes to
                    // outcome.data do not touch the displayed list.
                    patientList.addAll(ArrayList(outcome.data))
                    viewAdapter.notifyDataSetChanged()



                }


                is Outcome.Failure -> {
                    Log.d("ConsultationFragment", "consultation failed")

                }
            }
        })
            }
    }
}
