/*
 * Lists the doctors a patient can consult, putting those in the patient's own state first and
 * online doctors before offline ones, and creates a consultation when asked. onCreateView reads
 * the launch arguments (vitals, symptoms, COVID and mental-health answers, patient data),
 * reverse-geocodes the stored location to a state, asks the view model to load doctors and
 * attaches the doctorListOutCome observer. When a list arrives, each doctor's state is geocoded,
 * the list is ordered and handed to DoctorAdapter together with this fragment. If no doctor is
 * online, a background thread builds an email notification and the main thread sends it and shows
 * an alert. The public saveConsultation sets up a progress dialog, sends the consultation through
 * the view model and, on success, leads back to the home screen.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.utils.Utils
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.networking.PollingForVideoConsult
import com.obtelin.patientAppAAR.screenModules.home.model.remote.mentolhealthMap
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponent
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponentManager
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.dto.EmailNotificationDto
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto

import java.io.IOException
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import javax.inject.Inject

class DoctorsListFragment : Fragment() {
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var recyclerView: RecyclerView
    private lateinit var dialog: Dialog
    private lateinit var predialog: Dialog
    /**
     * patientId and mFrom are filled with toString on a nullable value, so a missing argument
     * gives the text "null", not an empty string.
     */
    private var patientId = ""
    private var mFrom = ""
    /**
     * State or province (Address.adminArea) of the stored location; it stays empty when the stored
     * latitude is 0.0 or geocoding fails, and each doctor's state is compared against it.
     */
    private var mCurrentstate = ""
    private var viewoffline: CheckBox? = null
    private var mNodoctors: LinearLayout? = null
    /**
     * Both lists are replaced from the arguments in onCreateView and passed on to DoctorAdapter.
     */
    private var symptomsSelectedItemList: ArrayList<PreConsultData> = arrayListOf()
    private var vitalsMasterItemList: ArrayList<PreConsultData> = arrayListOf()
    private var reasonForVisit: String = ""

    @Inject
    lateinit var glideRequestManager: RequestManager

    @Inject
    lateinit var viewModelFactory: LibraryViewModelFactory
    /**
     * Assigned on every path of onCreateView, because each try/catch there yields a list, so these
     * are set before any observer reads them.
     */
    private lateinit var covidListLib: ArrayList<CovidSymptomDto>
    private lateinit var MentolHealthlistMap: ArrayList<mentolhealthMap>
    private lateinit var patientList: ArrayList<User>
    private var userData: User? = null
    private val component: LibraryComponent by lazy { LibraryComponentManager.libraryComponent() }
    /**
     * Filled by position from vitalsMasterItemList in onCreateView and copied into the email
     * notification; each stays empty when the list is too short.
     */
    var patHeight: String = ""
    var patWeight: String = ""
    var patBloodGlucose: String = ""
    var patTemperature: String = ""
    var patSystolic: String = ""
    var patDiastolic: String = ""
    /**
     * Rebuilt on every successful doctor list: allDoctorList holds same-state doctors then the
     * rest, and allDoctors holds the online group then the offline group and is the list the
     * adapter shows.
     */
    val allDoctorList = ArrayList<Doctor>()
    val allOnlineDoctors = ArrayList<Doctor>()
    val anotherStateList = ArrayList<Doctor>()
    val allOfflineDoctors = ArrayList<Doctor>()
    val allDoctors = ArrayList<Doctor>()
    /**
     * Resolving this needs viewModelFactory, so component.inject must run before the first access,
     * as it does at the top of onCreateView.
     */
    private val viewModel: LibraryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(LibraryViewModel::class.java)
    }

    /**
     * Shows a non-cancelable alert with a custom title view; its only button leads to the home
     * screen through goToHomeActivity. It is used when doctors exist but none is online.
     */
    fun createAlertDialog(message: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        val title = TextView(context)
        title.text = context!!.resources.getString(R.string.alert)
        title.setPadding(10, 10, 10, 10)
        title.gravity = Gravity.CENTER
        title.setTextColor(Color.parseColor("#46C38B"))
        title.textSize = 25f

        // Setting Dialog Title
        builder.setCustomTitle(title)
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(
            context!!.resources.getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, id -> goToHomeActivity() })
        builder.show()
    }

    /**
     * Same alert as createAlertDialog, but OK starts the home activity with the extra
     * "consulthome" set to "completed" before finishing the host activity; it is shown after a
     * consultation is created.
     */
    private fun createAlertDialog1(message: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        val title = TextView(context)
        title.text = context!!.resources.getString(R.string.alert)
        title.setPadding(10, 10, 10, 10)
        title.gravity = Gravity.CENTER
        title.setTextColor(Color.parseColor("#46C38B"))
        title.textSize = 25f

        // Setting Dialog Title
        builder.setCustomTitle(title)
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(
            context!!.resources.getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, id ->
                if (DocumentListFragment.document.saveduploadDocumentList.size > 0) {
                    DocumentListFragment.document.saveduploadDocumentList.clear()
                }
                val intent = Intent(context, HomeActivityNewLibraryModule::class.java)
                intent.putExtra("consulthome", "completed")
                startActivity(intent) // clic ok btn to navigate home screen
                activity?.finish()
            })
        builder.show()
    }

    /**
     * Empties the shared saved upload list, opens the home activity with no extras and finishes
     * the current activity.
     */
    private fun goToHomeActivity() {
        if (DocumentListFragment.document.saveduploadDocumentList.size > 0) {
            DocumentListFragment.document.saveduploadDocumentList.clear()
        }
        startActivity(Intent(context, HomeActivityNewLibraryModule::class.java))
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection fills glideRequestManager and viewModelFactory, which the lazy viewModel
        // needs.
        component.inject(this)
        val view = inflater.inflate(R.layout.activity_doctorlist, container, false)
        // The loading dialog is only created here; onPause and both doctor-list outcomes dismiss
        // it. The !! throws when the fragment has no context.
        dialog =
            context?.let { Utils.createDialog(it, resources.getString(R.string.map_ready)) }!!
        patientId = arguments?.getString("patientId").toString()
        mFrom = arguments?.getString("from").toString()
        // toString on a missing value gives "null", which is not empty, so the first branch is
        // taken whenever the key is absent or holds null; only a stored empty string reaches the
        // else branch, and any exception becomes an empty string.
        reasonForVisit = try {
            if (arguments?.get("reasonForVisit").toString().isNotEmpty()) {
                arguments?.getString("reasonForVisit").toString()
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
        // For a missing key the check sees "null", getSerializable returns null and the cast to a
        // non-null ArrayList throws; the catch turns that into an empty list. The same trace holds
        // for the four lists below.
        vitalsMasterItemList = try {
            if (arguments?.get("vitalsMasterItemList").toString().isNotEmpty()) {
                arguments?.getSerializable("vitalsMasterItemList") as ArrayList<PreConsultData>
            } else {
                arrayListOf()
            }
        } catch (e: Exception) {
            arrayListOf()
        }
        symptomsSelectedItemList = try {
            if (arguments?.get("symptomsSelectedItemList").toString().isNotEmpty()) {
                arguments?.getSerializable("symptomsSelectedItemList") as ArrayList<PreConsultData>
            } else {
                arrayListOf()
            }
        } catch (e: Exception) {
            arrayListOf()
        }
        covidListLib = try {
            if (arguments?.get("covidsymptomsSelectedItemList").toString().isNotEmpty()) {
                arguments?.getSerializable("covidsymptomsSelectedItemList") as ArrayList<CovidSymptomDto>
            } else {
                ArrayList()
            }
        } catch (e: Exception) {
            ArrayList()
        }
        MentolHealthlistMap = try {
            if (arguments?.get("mentolhealthlist").toString().isNotEmpty()) {
                arguments?.getSerializable("mentolhealthlist") as ArrayList<mentolhealthMap>
            } else {
                ArrayList()
            }
        } catch (e: Exception) {
            ArrayList()
        }
        patientList = try {
            if (arguments?.get("patientData").toString().isNotEmpty()) {
                arguments?.getSerializable("patientData") as ArrayList<User>
            } else {
                ArrayList()
            }
        } catch (e: Exception) {
            ArrayList()
        }

        // Vitals are read by position: index 0 is height, 1 weight, 2 blood glucose, 3
        // temperature, 4 systolic and 5 diastolic. A list of three entries fills only height,
        // weight and blood glucose, and an entry whose itemName is null is skipped.
        if (vitalsMasterItemList.size > 0) {
            if (vitalsMasterItemList[0].itemName != null) {
                patHeight = vitalsMasterItemList[0].itemInput
            }
        }
        if (vitalsMasterItemList.size > 1) {
            if (vitalsMasterItemList[1].itemName != null) {
                patWeight = vitalsMasterItemList[1].itemInput
            }
        }
        if (vitalsMasterItemList.size > 2) {
            if (vitalsMasterItemList[2].itemName != null) {
                patBloodGlucose = vitalsMasterItemList[2].itemInput
            }
        }
        if (vitalsMasterItemList.size > 3) {
            if (vitalsMasterItemList[3].itemName != null) {
                patTemperature = vitalsMasterItemList[3].itemInput
            }
        }
        if (vitalsMasterItemList.size > 4) {
            if (vitalsMasterItemList[4].itemName != null) {
                patSystolic = vitalsMasterItemList[4].itemInput
            }
        }
        if (vitalsMasterItemList.size > 5) {
            if (vitalsMasterItemList[5].itemName != null) {
                patDiastolic = vitalsMasterItemList[5].itemInput
            }
        }
        viewManager = LinearLayoutManager(context)
        recyclerView = view.findViewById<RecyclerView>(R.id.doctorlist)
        viewoffline = view.findViewById<CheckBox>(R.id.viewoffline)
        mNodoctors = view.findViewById<LinearLayout>(R.id.nodoctors)
        // Writes the screen title into the header view that HomeActivityNewLibraryModule exposes
        // through its Title object.
        HomeActivityNewLibraryModule.Title.mheader.setText(resources.getString(R.string.title_doctorlist));
        // English locale here and when geocoding doctors, so both state names come out in the same
        // language for the equality test in the doctor-list observer.
        val geocoder = Geocoder(context, Locale.ENGLISH)
        // A latitude of exactly 0.0 counts as no stored location. getFromLocation is asked for at
        // most one address, and any exception leaves mCurrentstate empty.
        if (App.appComponent.sharedPreferences().lat != 0.0) {
            try {
                val addresses: List<Address> = geocoder.getFromLocation(
                    App.appComponent.sharedPreferences().lat,
                    App.appComponent.sharedPreferences().lng,
                    1
                )
                if (addresses != null && addresses.size > 0) {
                    if (addresses.get(0).adminArea != null)
                        mCurrentstate = addresses.get(0).adminArea
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The load is requested before the observer is attached; LiveData hands the observer its
        // latest value once the view lifecycle is started, so the result is not lost.
        viewModel.getDoctorListFromDb()
        initiatesonlineListener()
        return view
    }

    /**
     * The loading dialog is closed when the fragment pauses, so it does not stay on screen while
     * the fragment is not in front.
     */
    override fun onPause() {
        super.onPause()
        if (dialog.isShowing()) {
            dialog.dismiss()
        }
    }



    /**
     * Used when the host intent carries "symptomsActivityShowDialog". It parses the "symptomsData"
     * JSON from the host intent into CovidSymptomDto items, turns them into PreConsultData rows
     * and saves the consultation. It then observes the outcome with the fragment as owner.
     * saveConsultation must run first, because it assigns predialog, which this method's observer
     * dismisses.
     */
    private fun initiatesAllDoctorsDataListener1(apptType: String) {
        val gson = Gson()
        val type: Type = object : TypeToken<ArrayList<CovidSymptomDto>>() {}.type
        var jsonstring = activity?.intent?.getStringExtra("symptomsData")
        val jsonMap: List<CovidSymptomDto> = gson.fromJson(jsonstring, type)
        var preConsultDataList2 = arrayListOf<PreConsultData>()
        var preConsultDataList: ArrayList<PreConsultData> = arrayListOf()
        // only the first eleven answers are used; 9 and 10 hold free-text answers
        for (index in 0 until jsonMap.size) {
            // Only indices 0 to 10 are read. An ordinary entry with duration "2 days" and scale 7
            // becomes the row (covidName, "2 days- Severity(10) : 7"). Entries 9 and 10 are kept
            // only when their first answer is non-empty, and are labelled for the patient and for
            // a family member.
            if (index > 10) {
                break
            }
            if (index == 9 || index == 10) {
                if (jsonMap[index].answerList.isEmpty() == false) {
                    if (jsonMap[index].answerList[0].answerName.length > 0) {
                        if (index == 9) {
                            val dataMap = PreConsultData(
                                "The patient ",
                                jsonMap[index].answerList[0].answerName,
                                ""
                            )
                            preConsultDataList2.add(dataMap)
                        } else {
                            val dataMap = PreConsultData(
                                "The family member of the patient ",
                                jsonMap[index].answerList[0].answerName,
                                ""
                            )
                            preConsultDataList2.add(dataMap)
                        }
                    }
                }
            } else {
                val dataMap = PreConsultData(
                    jsonMap[index].covidName,
                    jsonMap[index].duration + "- Severity(10) : " + jsonMap[index].scale,
                    ""
                )
                preConsultDataList2.add(dataMap)
            }
        }

        val res = resources
        val conf = res.configuration
        var locale: Locale = conf.locale
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            // above API level 24 the first locale of the list is used
            locale = conf.locales.get(0)
        }
        // The patient and appointment ids come from the host activity's intent, not from this
        // fragment's arguments. The !! throws when the fragment has no activity.
        viewModel.saveConsultation1(
            preConsultDataList,
            preConsultDataList2,
            jsonMap,
            1,
            0,
            apptType,
            activity?.intent!!.getStringExtra("patientId"),
            "",
            activity?.intent!!.getStringExtra("apptID"),
            locale.getLanguage(),
            res
        )
        // The fragment itself is the owner here, not viewLifecycleOwner; saveConsultation removes
        // observers for both owners before calling this, so repeated calls do not add observers on
        // top of each other.
        viewModel.userConsultationUpdateOutcome.observe(this, Observer {
            when (it) {
                is Outcome.Progress -> {
                }
                is Outcome.Success -> {
                    if (predialog != null) {
                        if (predialog.isShowing()) {
                            predialog.dismiss()
                        }
                    }
                    // On success the appointment id, patient id, a status of 0 and the polling
                    // flag are stored in shared preferences before polling starts; a missing extra
                    // is stored as an empty string.
                    App.appComponent.sharedPreferences()
                        .currentConsultApptID = activity?.intent!!.getStringExtra("apptID") ?: ""
                    App.appComponent.sharedPreferences()
                        .currentConsultPatientID = activity?.intent!!.getStringExtra("patientId") ?: ""
                    App.appComponent.sharedPreferences()
                        .currentConsultStatus = 0
                    App.appComponent.sharedPreferences()
                        .pollingProcess = true
                    var message = ""
                    // The match is case-sensitive: only "AUDIO" gives the audio message, and any
                    // other type, including "audio", gives the video message.
                    if (apptType.equals("AUDIO")) {
                        message = res.getString(R.string.audio_appt_created)
                    } else {
                        message = res.getString(R.string.video_appt_created)
                    }
                    createAlertDialog1(message)
                    // LiveData observers run on the main thread, so runOnUiThread runs the polling
                    // call at once rather than queueing it.
                    activity!!.runOnUiThread(Runnable { PollingForVideoConsult().callAsynForVideoConsultUrl() })

                }
                is Outcome.Failure -> {
                    if (predialog != null) {
                        if (predialog.isShowing()) {
                            predialog.dismiss()
                        }
                    }
                }

            }
        })
    }

    /**
     * Observes the doctor list with the view lifecycle as owner. On success it geocodes, groups
     * and orders the doctors, binds the adapter and, when no doctor is online, sends the email
     * notification. Both success and failure close the loading dialog.
     */
    private fun  initiatesonlineListener(){
        viewModel.doctorListOutCome.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Outcome.Progress -> {

                }
                is Outcome.Success -> {
                    // All five lists are cleared so that each new emission rebuilds them instead
                    // of appending to the previous result.
                    allDoctorList.clear()
                    anotherStateList.clear()
                    allDoctors.clear()
                    allOfflineDoctors.clear()
                    allOnlineDoctors.clear()
                    for (doctorObj in it.data) {
                        // A doctor's stored state is replaced by the geocoded admin area when the
                        // latitude is not 0.0. An empty address list makes addresses[0] throw,
                        // which the generic catch absorbs, leaving the state unchanged.
                        val geocoder = Geocoder(context, Locale.ENGLISH)
                        if (doctorObj.latitude != 0.0) {
                            try {
                                val addresses: List<Address> = geocoder.getFromLocation(
                                    doctorObj.latitude,
                                    doctorObj.longitude,
                                    1
                                )
                                if (addresses[0].adminArea != null)
                                    doctorObj.state = addresses[0].adminArea
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // With mCurrentstate "Texas", Texas doctors go first in their original
                        // order and all others follow in theirs. An empty mCurrentstate matches
                        // only doctors whose state is also empty.
                        if (mCurrentstate.equals(doctorObj.state)) {
                            allDoctorList.add(doctorObj)
                        } else {
                            anotherStateList.add(doctorObj)
                        }
                    }
                    for (i in anotherStateList) {
                        allDoctorList.add(i)
                    }

                    // For mental health, only doctors whose specialityList contains "Psychiatrist"
                    // are kept; the others are dropped from both groups. The status values Online,
                    // Available and Busy count as online regardless of case, and any other status
                    // counts as offline.
                    for (i in allDoctorList) {
                        if (mFrom.equals("mentolhealth")) {
                            if (i.specialityList.contains("Psychiatrist")) {
                                if (i.status
                                        .equals("Online", true) || i.status.equals(
                                        "Available",
                                        true
                                    ) || i.status
                                        .equals("Busy", true)
                                ) {
                                    allOnlineDoctors.add(i)
                                } else {
                                    allOfflineDoctors.add(i)
                                }
                            }
                        } else {
                            if (i.status
                                    .equals("Online", true) ||
                                i.status.equals("Available", true) ||
                                i.status
                                    .equals("Busy", true)
                            ) {
                                allOnlineDoctors.add(i)
                            } else {
                                allOfflineDoctors.add(i)
                            }
                        }
                    }
                    allDoctors.addAll(allOnlineDoctors)
                    allDoctors.addAll(allOfflineDoctors)
                    // from is true when the host intent has the "symptomsActivity" extra, whatever
                    // its value. The !! throws when the fragment has no activity.
                    var from = activity?.intent!!.hasExtra("symptomsActivity")
                    var jsonstring = activity?.intent?.getStringExtra("symptomsData")
                    // A new adapter and layout assignment are made on every success, so the screen
                    // always shows the latest grouping.
                    viewAdapter = DoctorAdapter(
                        context,
                        allDoctors,
                        glideRequestManager,
                        this,
                        from,
                        jsonstring, patientId, vitalsMasterItemList, symptomsSelectedItemList,reasonForVisit
                    )
                    recyclerView.apply {
                        // use this setting to improve performance if you know that changes
                        // in content do not change the layout size of the RecyclerView
                        setHasFixedSize(true)

                        // use a linear layout manager
                        layoutManager = viewManager

                        // specify an viewAdapter
                        adapter = viewAdapter
                    }
                    // Fires when doctors were loaded but none is online. In the mental-health
                    // flow, allDoctorList also holds non-psychiatrists, so this fires whenever no
                    // psychiatrist is online. It also needs non-empty patient data.
                    if (allDoctorList.size > 0 && (allOnlineDoctors.isEmpty() || allOnlineDoctors.size == 0)) {
                        if (patientList!= null && !patientList.isEmpty()){// patient data available
                            // The database read runs on a new thread. The send and the alert are
                            // then posted back to the main looper.
                            val runnable = Runnable {
                                val consultationList =
                                    App.appComponent.appDatabase().userConsultationDao()
                                        .getConsultationListByPidForCorona(patientId)
                                var dto = EmailNotificationDto()
                                // The appointment id is taken from the last consultation in the
                                // list, and userData is set only when at least one consultation
                                // exists. Otherwise the patient fields stay at the DTO's defaults,
                                // unless userData was set by an earlier run.
                                if (consultationList != null && consultationList.size > 0) {
                                    dto.apptId = consultationList.get(consultationList.size - 1).consultationId
                                    if (patientList != null && patientList.size > 0) {
                                        userData = patientList.get(0)
                                    }
                                }
                                if (userData != null) {
                                    dto.patientName = userData!!.firstName
                                    // age is set only when present; otherwise it keeps its default.
                                    userData!!.age?.let { dto.age = it.toDouble() }
                                    dto.gender = userData!!.gender
                                    dto.mobileNumber = userData!!.mobileNumber
                                }
                                // After onCreateView both lists are non-null, so both blocks run:
                                // the mental-health map is attached too and covidResult is 0
                                // before the argument below is applied.
                                if (covidListLib != null ) {
                                    dto.covidSymptomList = covidListLib
                                    dto.covidResult  = 1
                                }
                                if(MentolHealthlistMap != null){
                                    dto.mentalhealthChatMap = MentolHealthlistMap
                                    dto.covidResult  = 0
                                }
                                // The passed covidResult is applied last, so it replaces the values
                                // set above. A getInt value for a missing key is 0.
                                val result: Int? = arguments?.getInt("covidResult")
                                if (result != null) {
                                    dto.covidResult = result
                                }
                                dto.patientId = patientId
                                dto.bloodglucose = patBloodGlucose
                                dto.height = patHeight
                                dto.weight = patWeight
                                dto.temp = patTemperature
                                dto.systolic = patSystolic
                                dto.diastolic = patDiastolic
                                dto.language = App.appComponent.sharedPreferences()
                                    .savedLanguage
                                // The timestamp uses the device's current time and default time
                                // zone, formatted with English digits in a 24-hour pattern.
                                val dateFormat: DateFormat =
                                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                                val cal4: java.util.Calendar =
                                    java.util.Calendar.getInstance()
                                val date = cal4.time
                                val dateStr = dateFormat.format(date)
                                dto.apptDateTime = dateStr
                                dto.institudeId = App.appComponent.sharedPreferences().userInstituteId
                                // The alert is created only while the fragment is still added,
                                // because resources cannot be read once it is detached during the
                                // background work. The email is sent either way.
                                val handler = Handler(Looper.getMainLooper())
                                handler.post {
                                    viewModel.sendEmailNotificationToServer(dto)
                                    if (isAdded) {
                                        createAlertDialog(resources.getString(R.string.no_doctors_available))
                                    }
                                }
                            }
                            Thread(runnable).start()
                        }

                    }
                    // Closes the loading dialog created in onCreateView once the list has been
                    // handled.
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    }
                }

                is Outcome.Failure -> {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                    }
                }
            }
        })
    }


    /**
     * Public entry that creates a consultation. It builds predialog and clears old observers of
     * userConsultationUpdateOutcome. It then takes the symptoms-activity path through
     * initiatesAllDoctorsDataListener1, or saves through the view model and observes the outcome
     * here. The parameters shadow the fields of the same names, so the lists used are the
     * caller's, not the fragment's.
     */
    fun saveConsultation(
        vitalsMasterItemList: ArrayList<PreConsultData>,
        symptomsSelectedItemList: ArrayList<PreConsultData>,
        any: Nothing?,
        status: Int,
        id: Int,
        type: String,
        patientId: String,
        reasonForVisit: String
    ) {
        predialog =
            context?.let {
                Utils.createDialog(
                    it,
                    resources.getString(R.string.consultation_creation)
                )
            }!!
        // Both owners are cleared because the symptoms path observes with the fragment and the
        // other path with the view lifecycle.
        viewModel.userConsultationUpdateOutcome.removeObservers(this)
        viewModel.userConsultationUpdateOutcome.removeObservers(viewLifecycleOwner)
        // Only the presence of the extra decides the path, not its boolean value. The !! throws
        // when the fragment has no activity.
        if (activity?.intent?.hasExtra("symptomsActivityShowDialog")!!) {
            activity?.intent?.getBooleanExtra("symptomsActivityShowDialog", false)
            initiatesAllDoctorsDataListener1(type)
            return
        } else {
            if (mFrom.equals("mentolhealth")){
                // Each mental-health entry with a non-empty question is added to the caller's list
                // under "The patient ": question "Sleep?" with answer "Poor" becomes
                // "Sleep?\n\nPoor\n". A second call with the same list appends the entries again.
                for (i in 0 until MentolHealthlistMap.size) {
                    if (MentolHealthlistMap[i].question.length > 0) {
                        val key: String =
                            MentolHealthlistMap[i].question + "\n\n" + MentolHealthlistMap[i].answer+ "\n"
                        symptomsSelectedItemList.add(
                            PreConsultData(
                                "The patient ",
                                key,
                                ""
                            )
                        )
                    }
                }
                // This branch also passes the mental-health map to the view model; the general
                // branch passes null in its place.
                viewModel.saveConsultation(
                    vitalsMasterItemList,
                    symptomsSelectedItemList,
                    null,
                    0,
                    0,
                    type,
                    patientId,
                    reasonForVisit,
                    resources,
                    MentolHealthlistMap
                )
            } else {
                viewModel.saveConsultation(
                    vitalsMasterItemList,
                    symptomsSelectedItemList,
                    null,
                    0,
                    0,
                    type,
                    patientId,
                    reasonForVisit,
                    resources,
                    null
                )
            }
        }
        // Bound to the view lifecycle, so it stops when the view is destroyed. Each call replaces
        // the observers of earlier calls.
        viewModel.userConsultationUpdateOutcome.observe(viewLifecycleOwner, Observer {
            // The outcome is shown as an alert on success and a Snackbar on failure; both first
            // close predialog.
            when (it) {
                is Outcome.Progress -> {

                }
                is Outcome.Success -> {
                    if (predialog != null) {
                        if (predialog.isShowing()) {
                            predialog.dismiss()
                        }
                    }
                    var message = ""
                    if (type.equals("AUDIO")) {
                        message = resources.getString(R.string.audio_appt_created)
                    } else {
                        message = resources.getString(R.string.video_appt_created)
                    }
                    createAlertDialog1(message)
                }
                is Outcome.Failure -> {
                    if (predialog != null) {
                        if (predialog.isShowing()) {
                            predialog.dismiss()
                        }
                    }
                    // The Snackbar anchors to the doctor RecyclerView. Since the observer is bound
                    // to the view lifecycle, the view exists whenever this runs.
                    Snackbar.make(
                        view!!.findViewById<RecyclerView>(R.id.doctorlist),
                        resources.getString(R.string.consultation_failure),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

}
