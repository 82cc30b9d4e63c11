/*
 * Shows a list of User records from the library view model in a RecyclerView and sends a chosen
 * patient to another screen based on the "type" argument. onCreateView injects dependencies, asks
 * the view model for the user list and subscribes to its outcome stream. It then builds an adapter
 * over the shared patientList, which the observer later refills in place. checkPatientList picks
 * the next screen from the type string: the covid activity, or a pre-consult, profile or
 * consultation fragment placed in frame_container. The add button is shown only for profile types
 * and opens a ProfileFragment in register mode.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponent
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponentManager
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory

import javax.inject.Inject

class PatientlistFragment : Fragment() {
    private lateinit var patientList : ArrayList<User>
    private lateinit var add_patient : FloatingActionButton
    private lateinit var mBtnAdd: LinearLayout
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    /**
     * Holds the "type" argument as text; when the argument is absent, toString on the null result
     * gives the string "null", which checkPatientList treats as the consultation case.
     */
    lateinit var type : String
    private lateinit var recyclerView: RecyclerView
    /**
     * One ProfileFragment instance is created with this fragment and reused on every add click.
     */
    private val profileFragment = ProfileFragment()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(
            R.layout.activity_patientlist,
            container,
            false
        )

        // Injection must run first because the lazy viewModel reads viewModelFactory, and reading
        // it before injection throws for an uninitialised lateinit.
        component.inject(this)

        // Requests the data before the observer is attached, so the first outcome may already be
        // waiting when observation starts.
        viewModel.getUserList()
        initiateDataListener()

        type=arguments?.getString("type").toString()



        viewManager = LinearLayoutManager(context)
        recyclerView = root.findViewById<RecyclerView>(R.id.patientlist)
        add_patient = root.findViewById<FloatingActionButton>(R.id.add_patient)
        mBtnAdd = root.findViewById<LinearLayout>(R.id.btn_add)
        // The add row is visible only for the "profile" and "viewprofile" types; every other type
        // hides it.
        if(type == "profile" || type == "viewprofile")
            mBtnAdd.visibility = View.VISIBLE
        else
            mBtnAdd.visibility = View.GONE
        patientList = arrayListOf()
        // The adapter is given this same patientList object, so later in-place changes to the list
        // reach the screen after notifyDataSetChanged.
        viewAdapter =  PatientAdapter(context,this,type,patientList)
        recyclerView.apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            // specify the viewAdapter
            adapter = viewAdapter


        }


        mBtnAdd.setOnClickListener {

            // Sets the shared header text through the host activity's Title holder before the
            // content fragment is swapped.
            HomeActivityNewLibraryModule.Title.mheader.text= resources.getString(R.string.newpatient)
            fragmentReplace(profileFragment,"profileFragment")
        }
        return root
    }

    /**
     * Builds a fresh adapter over whatever patientList holds now and attaches it again each time
     * the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (viewAdapter != null) {
            viewAdapter =  PatientAdapter(context,this,type,patientList)
            recyclerView.apply {
                // use this setting to improve performance if you know that changes
                // in content do not change the layout size of the RecyclerView
                setHasFixedSize(true)

                // use a linear layout manager
                layoutManager = viewManager

                // specify the viewAdapter
                adapter = viewAdapter


            }
        }
    }

    /**
     * Supplied by component.inject; the lazy viewModel below uses it on first access.
     */
    @Inject
    lateinit var viewModelFactory: LibraryViewModelFactory

    private fun initiateDataListener(){
        Log.d("ConsultationFragment", "initiateDataListener")
        // Skips registration when the stream already has an active observer, so a second call does
        // not add a duplicate listener.
        if (!viewModel.userListOutcome.hasActiveObservers())
            viewModel.userListOutcome.observe(
                viewLifecycleOwner,
                object : Observer<Outcome<List<User>>> {
                    override fun onChanged(it: Outcome<List<User>>) {
                        // Progress and Failure only write to the log; only Success changes the
                        // list.
                        when (it) {
                            is Outcome.Progress -> {
                                Log.d("ConsultationFragment", "getting Consultation")
                            }
                            is Outcome.Success -> {
                                Log.d("ConsultationFragment", "success consults data loaded")
                                if (patientList.size>0 )
                                    patientList.clear()

                                if (patientList.size==1){
                                    checkPatientList(context,this@PatientlistFragment,type, patientList )
                                }else{
                                    // Copies the delivered users into the existing list rather
                                    // than replacing it, because the adapter holds a reference to
                                    // this list object.
                                    patientList.addAll(ArrayList(it.data))
                                    viewAdapter.notifyDataSetChanged()
                                }

                            }
                            is Outcome.Failure -> {
                                Log.d("ConsultationFragment", "consultation failed")
                            }
                        }
                    }
                })
    }
    /**
     * Resolved on first use, which is the inject call in onCreateView.
     */
    private val component: LibraryComponent by lazy { LibraryComponentManager.libraryComponent() }
    /**
     * Returns the LibraryViewModel kept for this fragment, built by the injected factory the first
     * time it is requested.
     */
    private val viewModel: LibraryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(LibraryViewModel::class.java)
    }


    /**
     * Passes register mode and an empty patientId, so the profile screen starts with no patient
     * selected.
     */
    private fun fragmentReplace(fragment: Fragment, tag: String) {
        val bundle = Bundle()

        bundle.putString("istype", "register")
        bundle.putString("patientId", "")


        fragment.arguments = bundle

        val fragmentManager = fragmentManager
        val transaction: FragmentTransaction = fragmentManager!!.beginTransaction()
        transaction.replace(
            R.id.frame_container,
            fragment,
            tag
        )
        // Adds the change to the back stack, so pressing back returns to the patient list.
        transaction.addToBackStack(fragment.tag)
        transaction.commit()
    }

    /**
     * Packs the patient at index x into a one-element list serialised as JSON with the given date
     * pattern, and also sends that patient's userId.
     */
    private fun goToCovidActivity(
        x: Int,hasExtra: String) {
        val intent = Intent(context, CovidActivityKot::class.java)
        // For example, "patient" sets the "welcomePage" extra to true, while "patient1" sets
        // "mapPage" to true.
        intent.putExtra(if (hasExtra == "patient") "welcomePage" else "mapPage", true)
        val bundle = Bundle()
        val list :ArrayList<User> = arrayListOf()
        if(patientList.size>x){
            list.add(patientList[x])
        }
        val gson: Gson = GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create()
        val jsonObject = gson.toJson(list)

        intent.putExtra("patientData", jsonObject)
        intent.putExtra("patientId", patientList[x].userId)
        intent.putExtra("fromPatientList", true)

        context?.startActivity(intent)
    }

    /**
     * Routes by hasExtra and treats the first element of the list as the chosen patient. The
     * preConsult, profile and consultation branches read patientList[0], so they need a non-empty
     * list. The covid branch reads index 0 of the fragment's own patientList instead of the
     * parameter.
     */
    public fun checkPatientList(
        context:Context?,
        patientlistFragment: PatientlistFragment,
        hasExtra: String,
        patientList: ArrayList<User>
    ) {
        if (hasExtra == "patient" || hasExtra== "patient1")
        {
            //call covid activity
            goToCovidActivity(0,hasExtra)
        } else if (hasExtra == "preConsult") {
            if (context != null) { HomeActivityNewLibraryModule.Title.mheader.text=context.resources.getString(R.string.preConsult) }
            val bundle = Bundle()
            val list :ArrayList<User> = arrayListOf()
            list.add(patientList[0])
            // The pre-consult screen receives the patient as a serialised one-element list
            // together with its userId.
            bundle.putSerializable("patientData", list)
            bundle.putString( "patientId", patientList[0].userId)
            val preconsultFragmentLibraryModule = PreConsultFragmentLibraryModule()
            preconsultFragmentLibraryModule.arguments= bundle

            val fragmentManager: FragmentManager = (patientlistFragment.fragmentManager)!!
            val fragmentTransaction = fragmentManager.beginTransaction()

            fragmentTransaction.replace(
                R.id.frame_container,
                preconsultFragmentLibraryModule, "preConsultFragment"
            )

            // Unlike fragmentReplace, this commit does not add to the back stack.
            fragmentTransaction.commit()

        } else if (hasExtra == "profile" || hasExtra== "viewprofile") {
            if (context != null) { HomeActivityNewLibraryModule.Title.mheader.text=context.resources.getString(R.string.profile) }
            val bundle = Bundle()
            bundle.putString("istype", "profile")
            // The profile opens in "profile" mode for the selected patient's userId, unlike the
            // register mode used by the add button.
            bundle.putString("patientId", patientList[0].userId)
            val profileFragment = ProfileFragment()
            profileFragment.arguments = bundle

            val fragmentManager: FragmentManager = (patientlistFragment.fragmentManager)!!
            val fragmentTransaction = fragmentManager.beginTransaction()

            fragmentTransaction.replace(
                R.id.frame_container,
                profileFragment, "profileFragment"
            )

            fragmentTransaction.commit()
        } else {


            if (context != null) {
                // Urdu and Arabic put the first name before the label, joined by "-", giving
                // "Name-Consultations". All other languages give "Consultations of Name".
                if(App.appComponent.sharedPreferences().savedLanguage.equals(context.resources.getString(R.string.urdu),false) ||App.appComponent.sharedPreferences().savedLanguage.equals(context.resources.getString(R.string.arabic),false)){
                    HomeActivityNewLibraryModule.Title.mheader.text= patientList[0].firstName + "-"+ context.resources.getString(R.string.consultations)
                }else{
                    HomeActivityNewLibraryModule.Title.mheader.text= context.resources.getString(R.string.consultations) +" of "+patientList[0].firstName
                }

            }

            val bundle = Bundle()
            bundle.putString("patientId", patientList[0].userId)
            val list :ArrayList<User> = arrayListOf()
            list.add(patientList[0])
            // Passes both the userId and a one-element serialised list, the same pair the
            // pre-consult branch sends.
            bundle.putSerializable("patientData", list)
            val consultationFragment = ConsultationFragment1()
            consultationFragment.arguments = bundle

            val fragmentManager: FragmentManager = (patientlistFragment.fragmentManager)!!
            val fragmentTransaction = fragmentManager.beginTransaction()

            fragmentTransaction.replace(
                R.id.frame_container,
                consultationFragment, "consultationFragment"
            )

            // This commit also skips the back stack, so the consultation screen replaces the list
            // outright.
            fragmentTransaction.commit()
        }
    }
}
