/*
 * Shows doctors and clinics as markers on a Google map and lets the user start a consultation from
 * a marker's popup. onCreateView reads the doctorId and patientId arguments, injects the view
 * model, shows a loading dialog and requests the map. About 200 ms after onMapReady, the fragment
 * asks the view model for clinics, doctors and past consultations, and registers observers whose
 * Success branches fill the fragment's lists and draw markers. Each drawn marker is stored in
 * eventMarkerMap with its Doctor or Clinic, so onMarkerClick can hand that object to showDialog,
 * whose buttons lead to startConsult. The shared loading dialog closes once enough doctor markers
 * are drawn, on an empty doctor list, on a list failure or on pause.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.screenModules.help.HelpFragment
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.Clinic
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.commons.data.local.PreConsultData
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.commons.utils.Utils
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.di.MenuComponent
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.viewModel.MenuViewModel
import com.obtelin.patientAppAAR.screenModules.menuHealthServices.viewModel.MenuViewModelFactory
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlin.text.contains
import kotlin.text.equals
import kotlin.text.indexOf

/**
 * Acts as its own map-ready callback (getMapAsync(this)) and its own marker-click listener
 * (setOnMarkerClickListener(this)).
 */
class LocationFragment : Fragment(), OnMarkerClickListener, OnMapReadyCallback {

    /**
     * Set to an empty list in onCreateView before anything reads it. It is replaced when
     * consultations arrive, and startConsult scans it.
     */
    private lateinit var consultList: List<UserConsultation>
    /**
     * Used once in onCreateView to inject viewModelFactory, which has to happen before the lazy
     * viewModel is first read.
     */
    private val component: MenuComponent by lazy { LocationComponentProvider() }
    /**
     * Null until onMapReady; the marker methods force-unwrap the added marker, so they can only
     * run after the map is ready.
     */
    private var mMap: GoogleMap? = null
    /**
     * Position of the doctor matched by mDoctorId, used to centre the camera at zoom 14; it stays
     * 0.0 if no doctor matches.
     */
    var dlat: Double = 0.toDouble()
    var dlng: Double = 0.toDouble()
    private var dialog: Dialog? = null
    /**
     * True while the offline-doctors toggle is on; addDocMarkerToMap then skips its delayed
     * online-only redraw.
     */
    private var offline: Boolean = false
    /**
     * Reset to false in onCreateView so the camera is placed once per view; later redraws leave
     * the user's camera alone.
     */
    private var zoom: Boolean = false
    private var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Filled with toString() of a nullable argument, so a missing argument becomes the text
     * "null", which every check here compares against.
     */
    lateinit var mDoctorId: String
    lateinit var mPatientId: String
    /**
     * Progress dialog shown while an appointment is created; the userConsultationUpdateOutcome
     * observer dismisses it.
     */
    private var dialog1: Dialog? = null
    /**
     * The selected doctor's consultCount, used for the wait estimate of count * 5 minutes, e.g. 3
     * gives 15.
     */
    var count = 0
    /**
     * Doctor markers added since onCreateView reset it; compared with allDoctorList.size to decide
     * when the loading dialog can close.
     */
    var mCount = 0

    @Inject
    lateinit var viewModelFactory: MenuViewModelFactory
    /**
     * Scoped to this fragment through ViewModelProviders.of(this, ...), so it lives as long as the
     * fragment.
     */
    private val viewModel: MenuViewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(MenuViewModel::class.java) }
    /**
     * Values are either Doctor or Clinic; showDialog works out which by casting.
     */
    private val eventMarkerMap: HashMap<Marker, Any> = HashMap()
    /**
     * A var because the doctors observer replaces it with the consult-count ordering of
     * allOnlineDoctorList.
     */
    private var onlineDoctorList: ArrayList<Doctor> = ArrayList()
    private val offlineDoctorList: ArrayList<Doctor> = ArrayList()
    /**
     * Every doctor from the last Success, in the order Utils.sortLocations gives from the saved
     * lat/lng.
     */
    private var allDoctorList: List<Doctor> = ArrayList()
    /**
     * Online doctors ordered by Utils.sortLocations from the current position; its first element
     * is used when the delayed camera fit picks a doctor.
     */
    private var allOnlineDoctorList: List<Doctor> = ArrayList()
    private var allClinicList: List<Clinic> = ArrayList()
    /**
     * Default bounds for the first camera fit. initializeLocationListener replaces it with server
     * bounds, which only matter if they arrive before that fit.
     */
    private var BOUNDS_INDIA = LatLngBounds(LatLng(23.63936, 68.14712), LatLng(28.20453, 97.34466))

    /**
     * Builds one doctor marker: picks an icon from the status, scales it, adds the marker, records
     * the doctor for click lookup, and counts it toward closing the loading dialog.
     */
    @UiThread
    private fun addDocMarker(point: LatLng, doctor: Doctor) {
        val markerOptions = MarkerOptions()
        markerOptions.position(point)
        try {
            // Available, Online and Busy get the available icon, while Not Available and OffLine
            // get the unavailable one. Any other status matches no branch and keeps the default
            // pin. A null status throws at !!, which the catch below absorbs, and the marker is
            // still added.
            when {
                doctor.status!!.equals("Available", ignoreCase = true) -> {
                    val bitmapdraw = resources.getDrawable(R.drawable.doctor_availalble) as BitmapDrawable
                    val b = bitmapdraw.bitmap
                    // Scaled to a fixed 100x90 pixels without filtering, whatever the drawable's
                    // own size.
                    val smallMarker = Bitmap.createScaledBitmap(b, 100, 90, false)
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
                }
                doctor.status!!.equals("Not Available", ignoreCase = true) -> {
                    val bitmapdraw = resources.getDrawable(R.drawable.doctor_unavailalble) as BitmapDrawable
                    val b = bitmapdraw.bitmap
                    val smallMarker = Bitmap.createScaledBitmap(b, 100, 90, false)
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
                }
                doctor.status!!.equals("OffLine", ignoreCase = true) -> {
                    val bitmapdraw = resources.getDrawable(R.drawable.doctor_unavailalble) as BitmapDrawable
                    val b = bitmapdraw.bitmap
                    val smallMarker = Bitmap.createScaledBitmap(b, 100, 90, false)
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
                }
                doctor.status!!.equals("Online", ignoreCase = true) -> {
                    val bitmapdraw = resources.getDrawable(R.drawable.doctor_availalble) as BitmapDrawable
                    val b = bitmapdraw.bitmap
                    val smallMarker = Bitmap.createScaledBitmap(b, 100, 90, false)
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
                }
                doctor.status!!.equals("Busy", ignoreCase = true) -> {
                    val bitmapdraw = resources.getDrawable(R.drawable.doctor_availalble) as BitmapDrawable
                    val b = bitmapdraw.bitmap
                    val smallMarker = Bitmap.createScaledBitmap(b, 100, 90, false)
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
                }
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }

        val marker = mMap?.addMarker(markerOptions)
        // The marker object is the key onMarkerClick looks up later.
        eventMarkerMap[marker!!] = doctor
          mCount = mCount + 1
        // With the full list, the dialog closes when the count reaches allDoctorList.size, e.g.
        // after the 12th marker of 12 doctors. When mDoctorId is anything but "null", it closes
        // after the first marker.
        if (mCount==allDoctorList.size||mDoctorId!="null"){
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }

    }

    /**
     * Draws doctor markers in one of two modes: a single doctor chosen by mDoctorId, or every
     * doctor in the list with a camera fit. In the second mode it may schedule a later online-only
     * redraw.
     */
    private fun addDocMarkerToMap(doctorList: List<Doctor>) {
        var bounds: LatLngBounds
        val builder = LatLngBounds.Builder()
        // Single-doctor mode: only entries whose doctorId equals mDoctorId are drawn; if there are
        // several, the last one's position is used for the camera.
        if (mDoctorId.isNotEmpty() && mDoctorId != "null") {
            for (doctor in doctorList){
                if (doctor.doctorId == mDoctorId) {
                    dlng = doctor.longitude
                    dlat = doctor.latitude
                    addDocMarker(LatLng(dlat, dlng), doctor)
                }
            }
            if (!zoom) {
                mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(dlat, dlng), 14f))
                zoom = true
            }
        } else {
            // All-doctors mode: each position is added to the builder so the bounds cover every
            // drawn doctor.
            var lng: Double? = null
            var lat: Double? = null
            for (doctor in doctorList){
                lng = doctor.longitude
                lat = doctor.latitude
                builder.include(LatLng(lat!!, lng!!))
                addDocMarker(LatLng(lat!!, lng!!), doctor)
            }
            if (!zoom) {
                // no doctors yet (an empty first read) leaves no points to bound the camera by
                if (App.appComponent.sharedPreferences().zoomOut == 0 || doctorList.isEmpty()) {
                    bounds = BOUNDS_INDIA
                } else {
                    bounds = builder.build()
                }
                // moveCamera jumps without animation; a padding of 0 lets the bounds touch the map
                // edges.
                mMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
                zoom = true
            }
            // Unless offline mode is on, one second later the map is cleared and redrawn with
            // online doctors only. The camera is then animated to frame the user's current
            // position plus one chosen doctor, so offline doctors show only briefly.
            if (!offline && !onlineDoctorList.isEmpty()) {
                Handler().postDelayed({
                    // clear() also removes clinic markers and any markers drawn in the meantime.
                    mMap!!.clear()
                    for (doctor in onlineDoctorList){
                        lng = doctor.longitude
                        lat = doctor.latitude
                        addDocMarker(LatLng(lat!!, lng!!), doctor)
                    }
                    val builder = LatLngBounds.Builder()
                    // The user's current position from preferences, always part of the second
                    // camera fit.
                    val currentLat = App.appComponent.sharedPreferences().currentLat
                    val currentLng = App.appComponent.sharedPreferences().currentLng
                    builder.include(LatLng(currentLat, currentLng))
                    var height = 0
                    try {
                        // zoomIn picks the extra doctor: 0 takes the first of allOnlineDoctorList,
                        // 1 the first of onlineDoctorList (consult-count order), and 2 the first
                        // online doctor whose language text contains savedLanguage. Any other
                        // value adds no doctor.
                        if (App.appComponent.sharedPreferences().zoomIn == 0) {
                            builder.include(LatLng(allOnlineDoctorList.get(0).latitude, allOnlineDoctorList.get(0).longitude))
                        } else if (App.appComponent.sharedPreferences().zoomIn == 1) {
                            builder.include(LatLng(onlineDoctorList.get(0).latitude, onlineDoctorList.get(0).longitude))
                        } else if (App.appComponent.sharedPreferences().zoomIn == 2) {
                            var loc = false
                            for (doctor in allOnlineDoctorList) {
                                // A substring test, so a language value listing several languages
                                // matches if any part equals savedLanguage.
                                if (doctor.language!!.contains(App.appComponent.sharedPreferences().savedLanguage!!)) {
                                    loc = true
                                    lng = doctor.longitude
                                    lat = doctor.latitude
                                    builder.include(LatLng(lat!!, lng!!))
                                    break
                                }
                            }
                            // If no online doctor speaks the saved language, the first of
                            // allOnlineDoctorList is used instead.
                            if (!loc) {
                                builder.include(LatLng(allOnlineDoctorList.get(0).latitude, allOnlineDoctorList.get(0).longitude))
                            }
                        }
                        val width = resources.displayMetrics.widthPixels
                        height = resources.displayMetrics.heightPixels
                    } catch (e: Exception) {
                        e.printStackTrace()
                        builder.include(LatLng(allOnlineDoctorList.get(0).latitude, allOnlineDoctorList.get(0).longitude))
                        mMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0))
                        return@postDelayed
                    }
                    val padding = (height * 0.10).toInt() // offset from edges of the map 10% of screen

                    // The padding comes from the height read in the try, e.g. a 2000 px tall
                    // screen gives 200 px on each side.
                    mMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding))
                }, 1000)
            }
        }
        // An empty list draws no marker, so the count in addDocMarker never closes the loading
        // dialog; it is closed here instead.
        if (doctorList.isEmpty()) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }

    /**
     * Adds one clinic marker with the scaled 100x90 clinic icon and records the clinic for click
     * lookup. It does not touch mCount or the loading dialog.
     */
    @UiThread
    private fun addMarker(point: LatLng, username: String, clinic: Clinic) {
        val markerOptions = MarkerOptions()
        markerOptions.position(point)
        val bitmapdraw = resources.getDrawable(R.drawable.clinic_location) as BitmapDrawable
        val b = bitmapdraw.bitmap
        val smallMarker = Bitmap.createScaledBitmap(b, 100, 90, false)
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
        val marker = mMap?.addMarker(markerOptions)
        eventMarkerMap[marker!!] = clinic
    }


    /**
     * Draws a marker per clinic. A clinic with a null name throws at !! before its own marker is
     * added.
     */
    private fun addMarkerToMap(clinicList: List<Clinic>) {
        for (item in clinicList) {
            val lng = item.longitude
            val lat = item.latitude
            addMarker(LatLng(lat, lng), item.name!!, item)
        }

    }

    private fun bitmapDescriptorFromVector(context: Context, @DrawableRes vectorResId: Int): BitmapDescriptor? {
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
        if (vectorDrawable != null) {
            val bitmap = Bitmap.createBitmap(70, 90, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            vectorDrawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
        return null
    }

    /**
     * Observes server map bounds. The hasActiveObservers check keeps a second observer from being
     * added, and the observer is bound to the view lifecycle. Only Success changes anything,
     * replacing BOUNDS_INDIA with the min/max latitude and longitude it carries.
     */
    private fun initializeLocationListener() {
        Log.d(TAG, "initiateDataListener")
        if (!viewModel.userLatLongOutCome.hasActiveObservers()) {
            viewModel.userLatLongOutCome.observe(viewLifecycleOwner, Observer { outcome ->
                when (outcome) {
                    is Outcome.Progress -> Log.d(TAG, "getting Consultation")
                    is Outcome.Success -> {
                        val item = outcome.data
                        if (item != null) {
                            BOUNDS_INDIA = LatLngBounds(LatLng(item.minLatitude, item.minLongitude), LatLng(item.maxLatitude, item.maxLongitude))
                        }
                    }
                    is Outcome.Failure -> {
                    }
                }
            })
        }
    }

    /**
     * Keeps consultList current for startConsult, ordered newest first by the natural order of
     * dateAndTime. Progress and Failure only log, so the previous list stays in place.
     */
    private fun initiateDataListener() {
        Log.d(TAG, "initiateDataListener")
        if (!viewModel.userConsultationOutCome.hasActiveObservers()) {
            viewModel.userConsultationOutCome.observe(viewLifecycleOwner, Observer { outcome ->
                when (outcome) {
                    is Outcome.Progress -> Log.d(TAG, "getting Consultation")
                    is Outcome.Success -> {
                        Log.d(TAG, "success consults data loaded")
                        consultList = outcome.data.sortedByDescending { it.dateAndTime }

                    }
                    is Outcome.Failure -> Log.d(TAG, "consultation failed")
                    else -> {
                    }
                }
            })
        }
    }

    /**
     * Stores clinics without drawing them; clinics appear only when the clinic toggle is tapped.
     * The hasObservers guard stops repeat calls from onMapReady from stacking observers. Failure
     * closes the loading dialog if it is showing.
     */
    private fun initiatesAllClinicsDataListener() {
        if (!viewModel.clinicListOutCome.hasObservers()) {
        viewModel.clinicListOutCome.observe(this, Observer { outcome ->
            when (outcome) {
                is Outcome.Success -> {
                    viewModel.allClinicList.clear()
                    viewModel.allClinicList.addAll(outcome.data)
                    allClinicList = outcome.data
                }
                is Outcome.Progress -> {
                }
                is Outcome.Failure -> {
                    if (dialog != null) {
                        if (dialog!!.isShowing()) {
                            dialog!!.dismiss()
                        }
                    }
                }
            }
        })
        }

    }

    /**
     * Main doctor pipeline: it sorts, splits the list into online and offline, orders the online
     * doctors twice, then draws every doctor. The hasObservers guard stops repeat calls from
     * stacking observers, and Failure closes the loading dialog.
     */
    private fun initiatesAllDoctorsDataListener() {
        if (!viewModel.doctorListOutCome.hasObservers()) {
        viewModel.doctorListOutCome.observe(this, Observer { outcome ->
            when (outcome) {
                is Outcome.Success -> {
                    viewModel.allDoctorList.clear()
                    viewModel.allDoctorList.addAll(outcome.data)
                    // Every Success refills onlineDoctorList and offlineDoctorList. Online,
                    // Available and Busy count as online; anything else counts as offline,
                    // including a null status, because Kotlin's String?.equals returns false for
                    // null.
                    allDoctorList = Utils.sortLocations(outcome.data,App.appComponent.sharedPreferences().lat,App.appComponent.sharedPreferences().lng)
                    onlineDoctorList.clear()
                    offlineDoctorList.clear()
                    for (doctor in allDoctorList){
                        if (doctor.status.equals("Online", ignoreCase = true) || doctor.status.equals("Available", ignoreCase = true) || doctor.status.equals("Busy", ignoreCase = true)) {
                            onlineDoctorList.add(doctor)
                        } else {
                            offlineDoctorList.add(doctor)
                        }
                    }
                    // Two orderings of the online set: by location from the current position, then
                    // onlineDoctorList is replaced by Utils.sortConsultCount applied to that
                    // result.
                    allOnlineDoctorList = Utils.sortLocations(onlineDoctorList,App.appComponent.sharedPreferences().currentLat, App.appComponent.sharedPreferences().currentLng)
                    onlineDoctorList = Utils.sortConsultCount(allOnlineDoctorList)
                    // Draws all doctors first; addDocMarkerToMap then schedules the online-only
                    // redraw unless offline mode is on.
                    addDocMarkerToMap(allDoctorList)
                }
                is Outcome.Progress -> {
                }
                is Outcome.Failure -> {
                    if (dialog != null) {
                        if (dialog!!.isShowing()) {
                            dialog!!.dismiss()
                        }
                    }
                }
            }
        })
        }

    }

    /**
     * Creates an appointment straight from the symptoms flow. It turns the JSON symptom list from
     * the activity intent into pre-consult answers, saves them with the chosen consult type, and
     * reports the result in a dialog.
     */
    private fun initiatesAllDoctorsDataListener1(type: String) {
        val gson = Gson()
        val listType = object : TypeToken<List<CovidSymptomDto>>() {

        }.type
        val badsymptomsList = gson.fromJson<Any>(activity?.intent?.getStringExtra("symptomsData"), listType) as MutableList<CovidSymptomDto>
        val preConsultQuestionDataList = ArrayList<PreConsultData>()
        val preConsultAnswerDataList = ArrayList<PreConsultData>()
        val size = badsymptomsList.size
        // Reads at most the first 11 entries (indexes 0 to 10). Indexes 9 and 10 become statements
        // about the patient and the patient's family member. Every other index becomes its name
        // plus duration and scale, e.g. duration "2 days" with scale 7 gives "2 days- Severity(10)
        // : 7".
        for (i in 0 until size) {
            if (i >= 11) {
                break
            }
            when {
                i == 9 || i == 10 -> {
                    if(badsymptomsList.get(i).answerList.isNotEmpty()){
                        // Indexes 9 and 10 are added only when their first answer has a non-empty
                        // name.
                        if (badsymptomsList.get(i).answerList!![0].answerName.isNotEmpty() && badsymptomsList.get(i).answerList!![0].answerName.length > 0) {
                            val pre: PreConsultData = if (i == 9) {
                                PreConsultData(
                                    "The patient ",
                                    badsymptomsList.get(i).answerList!![0].answerName,
                                    ""
                                )
                            } else {
                                PreConsultData(
                                    "The family member of the patient ",
                                    badsymptomsList.get(i).answerList!![0].answerName,
                                    ""
                                )
                            }
                            preConsultAnswerDataList.add(pre)
                        }
                    }
                }
                else->{
                    preConsultAnswerDataList.add(
                        PreConsultData(
                            badsymptomsList.get(i).covidName,
                            badsymptomsList[i].duration + "- Severity(10) : " + badsymptomsList[i].scale,
                            ""
                        )
                    )
                }
            }
        }
        // The question list is passed empty; patientId and apptID come from the activity intent,
        // and the force-unwrap needs an activity.
        viewModel.saveDoctorId(preConsultQuestionDataList, preConsultAnswerDataList, badsymptomsList, 1, 0, type,activity?.intent!!.getStringExtra("patientId"), activity?.intent!!.getStringExtra("apptID"))
        // The guard keeps repeat consults from adding observers, so one observer handles every
        // later update result.
        if (!viewModel.userConsultationUpdateOutcome.hasObservers()) {
        viewModel.userConsultationUpdateOutcome.observe(this, Observer { outcome ->
            when (outcome) {
                is Outcome.Progress -> {
                }
                is Outcome.Success -> {
                    if (dialog1 != null && dialog1!!.isShowing) {
                        dialog1!!.dismiss()
                    }
                    var message = ""
                    // A count of 0 gives the "few minutes" wording; otherwise the estimate is
                    // count * 5, e.g. a count of 2 gives 10 minutes.
                    if (count == 0) {
                        message = "Appointment is Created." + "The doctor will connect you in few minutes"
                    } else {
                        val wait = count * 5
                        message = "Appointment is Created." + "The doctor will connect you in " + wait + " minutes(approx)"
                    }
                    // With 1, the OK button finishes the activity with RESULT_OK; the failure path
                    // passes 0, which also clears the selected doctor.
                    consultDialog(message, 1)
                }
                is Outcome.Failure -> {
                    val message: String
                    if (dialog1 != null && dialog1!!.isShowing) {
                        dialog1!!.dismiss()
                    }
                    message = resources.getString(R.string.consultation_failure)
                    consultDialog(message, 0)
                }
            }
        })
        }
    }

    private fun initiatesUserClinicsDataListener() {
        viewModel.userClinicListOutCome.observe(this, Observer { outcome ->
            when (outcome) {
                is Outcome.Success -> {
                    viewModel.userClinicList.clear()
                    viewModel.userClinicList.addAll(outcome.data)
                    addMarkerToMap(outcome.data)
                }
                is Outcome.Progress -> {
                }
                is Outcome.Failure -> {
                }
            }
        })

    }

    /**
     * Fills the marker popup from a Clinic or a Doctor. Clinics get address, timing and a
     * directions button; doctors get a wait-time line plus audio and video consult buttons, unless
     * their status marks them unavailable.
     */
    private fun showDialog(item: Any?) {
        val dialog = Dialog(context!!, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.popup_mapclinicdetail)

        val doctorNMae = dialog.findViewById<View>(R.id.doctorname) as TextView
        val clinicNMae = dialog.findViewById<View>(R.id.clinicname) as TextView
        val address = dialog.findViewById<View>(R.id.address) as TextView
        val waitTimeTxt = dialog.findViewById<View>(R.id.tv_add_) as TextView
        val timing = dialog.findViewById<View>(R.id.timing) as TextView

        val okay = dialog.findViewById<LinearLayout>(R.id.okay)
        val llTiming = dialog.findViewById<LinearLayout>(R.id.ll_timing)
        val llAddress = dialog.findViewById<LinearLayout>(R.id.ll_address)

        val direction = dialog.findViewById<LinearLayout>(R.id.direction)
        val phoneConsult = dialog.findViewById<LinearLayout>(R.id.phoneConsult)

        val directionTxt = dialog.findViewById<TextView>(R.id.direction_txt)
        val okayTxt = dialog.findViewById<TextView>(R.id.okay_txt)

        val lay_close = dialog.findViewById<LinearLayout>(R.id.close)

        // Both casts are attempted. The one that does not match throws ClassCastException, which
        // is caught and printed, so exactly one of item1 and item2 ends up set. A null item leaves
        // both null, and the popup keeps its layout defaults.
        var item1: Clinic? = null
        var item2: Doctor? = null
        try {
            if (item != null) {
                item1 = item as Clinic
            } else {
                throw TypeCastException("null cannot be cast to non-null type com.obtelin.patientAppAAR.commons.data.local.Clinic")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (item != null) {
                item2 = item as Doctor
            } else {
                throw TypeCastException("null cannot be cast to non-null type com.obtelin.patientAppAAR.commons.data.local.Doctor")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (item1 != null) {
            if (TextUtils.isEmpty(item1.doctorName)) {
                doctorNMae.text = "-"
            } else {
                doctorNMae.text = item1.doctorName
            }
            address.text = item1.address
            timing.text = item1.time
            clinicNMae.text = item1.name
        } else if (item2 != null) {
            if (TextUtils.isEmpty(item2.doctorName)) {
                doctorNMae.text = "-"
            } else {
                // Doctor names carry a suffix in parentheses; substringBefore keeps the text
                // before the first "(" or the whole name if there is none.
                doctorNMae.text = item2.doctorName!!.substringBefore("(")
            }

            try {
                // The code is the text between the first "(" and the last character, e.g. "Dr
                // A(1)" gives "(1)", then "1", which shows "Less than 5 minutes". A name without
                // "(" makes indexOf return -1, substring throws, and the address row is hidden.
                val s = item2.doctorName!!.substring(item2.doctorName!!.indexOf("(", 0))
                val sA = s!!.substring(1, s.length - 1)

                waitTimeTxt.text = "Wait Time"
                var wait = ""
                wait = when (sA) {
                    "0" -> "Less than 2 minutes"
                    "1" -> "Less than 5 minutes"
                    "2" -> "Less than 10 minutes"
                    else -> "Approximately 15 minutes"
                }
                // The wait text reuses the address field, under the "Wait Time" label set above.
                address.text = wait
            } catch (e: Exception) {
                llAddress.visibility = View.GONE
                e.printStackTrace()
            }

            // Turns the clinic layout into a doctor layout: timing is hidden, the directions
            // button becomes video consult, and both consult buttons replace the okay button.
            llTiming.visibility = View.GONE
            clinicNMae.text = item2.doctorName!!.substringBefore("(")
            directionTxt.text = resources.getString(R.string.video_consult)
            okayTxt.text = resources.getString(R.string.cancel)
            phoneConsult.visibility = View.VISIBLE
            direction.visibility = View.VISIBLE
            okay.visibility = View.GONE
            // Not Available and OffLine doctors get no consult buttons, only okay, and the address
            // line is overwritten with a retry message.
            if (item2.status.equals("Not Available", ignoreCase = true) || item2.status.equals("OffLine", ignoreCase = true)) {
                direction.visibility = View.GONE
                phoneConsult.visibility = View.GONE
                okay.visibility = View.VISIBLE
            address.text = "Please try after some time!"
            }
        }

        okay.setOnClickListener { dialog.dismiss() }

        lay_close.setOnClickListener { dialog.dismiss() }

        // The phone button starts an AUDIO consult; it only acts when the item was a doctor.
        phoneConsult.setOnClickListener {
            dialog.dismiss()
            if (item2 != null) {
                startConsult(item2!!, "AUDIO")
            }
        }

        // For a clinic, the directions button opens a maps directions URL built from the clinic's
        // latitude and longitude through ACTION_VIEW. For a doctor, it starts a VIDEO consult.
        val clinic = item1
        direction.setOnClickListener {
            dialog.dismiss()
            if (clinic != null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?&daddr= " + clinic.latitude + "," + clinic.longitude))
                startActivity(intent)
            } else if (item2 != null) {
                startConsult(item2!!, "VIDEO")
            }
        }

        dialog.show()
    }

    /**
     * Sets up the screen in a fixed order: arguments, injection, then bounds loading, which needs
     * the injected factory. After that come the loading dialog, an optional one-time prompt and
     * the three toolbar buttons. The data loads themselves wait for onMapReady.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // A missing argument becomes "null" here, not null, which puts the fragment in all-doctors
        // mode.
        mDoctorId = arguments?.getString("doctorId").toString()
        mPatientId = arguments?.getString("patientId").toString()
        component.inject(this@LocationFragment)
        viewModel.getLatLongList()
        initializeLocationListener()
        // Starts empty so startConsult can run before consultations arrive; its loop then finds
        // nothing to block on.
        consultList = mutableListOf<UserConsultation>()
        // Logs the screen opening with a timestamp formatted as dd-MM-yyyy HH:mm:ss in Locale.US.
        fun setupEventLogger() {

            val eventLogTag = ArrayList<String>()
            val eventLogData = ArrayList<String>()

            eventLogTag.add("LocationFragment")
            val date = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(Calendar.getInstance().time)
            eventLogData.add(date)

            App.appLogger.eventLog("onCreateView", eventLogTag, eventLogData)
        }
        setupEventLogger()

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.activity_maplocation, container, false)
        // the doctor-map walk-through (HelpFragment) shows over the map until it has been closed once
        if (!App.appComponent.sharedPreferences().isCovidOverLayVerified) parentFragmentManager.beginTransaction()
            .add(R.id.frame_container, HelpFragment().apply { arguments = Bundle().apply { putString("type", "selectdoctor") } }).commit()
        // The map is a child fragment inside this layout; getMapAsync later calls onMapReady on
        // this fragment.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        dialog = context?.let { Utils.createDialog(it, resources.getString(R.string.map_ready)) }

        dialog!!.show()
        // Reset for each new view, so a recreated view fits the camera again and counts its
        // markers from zero.
        zoom = false
        mCount = 0
        // A one-time prompt: the extra is set back to false on the intent, so recreating the view
        // does not show it again. Passing 3 to consultDialog matches no branch, so OK only closes
        // the dialog.
        if (activity!!.intent?.hasExtra("symptomsActivityShowDialog")==true) {
            val showdialog: Boolean? = activity!!.intent?.getBooleanExtra("symptomsActivityShowDialog", false)
            if (showdialog != null) {
                if (showdialog) {
                    activity!!.intent.putExtra("symptomsActivityShowDialog", false)
                    val consultMsg = resources.getString(R.string.select_doctor)
                    consultDialog(consultMsg, 3)
                }
            }
        }

        val doctorsLay = view.findViewById(R.id.doctors) as LinearLayout
        val clinicLay = view.findViewById<LinearLayout>(R.id.clinic)
        val offlineDoctor = view.findViewById<LinearLayout>(R.id.offlinedoctors)
        // The tag holds the toggle state. "show" means clinics are not shown yet: tapping clears
        // the map and draws clinics only, and tapping again clears it and redraws the online
        // doctors.
        clinicLay.setTag("show")

        clinicLay.setOnClickListener {

            if (clinicLay.getTag() == "show") {
                mMap!!.clear()
                clinicLay.setBackgroundResource(R.drawable.greenlayshape)
                clinicLay.setTag("gone")
                addMarkerToMap(allClinicList)
            } else {
                mMap!!.clear()
                clinicLay.setBackgroundResource(R.drawable.circlelayshape)
                clinicLay.setTag("show")
                addDocMarkerToMap(onlineDoctorList)
            }
        }

        // With "offline", every doctor is drawn and offline = true stops the delayed online-only
        // redraw. Switching back clears the map and draws online doctors only.
        offlineDoctor.setTag("online")
        offlineDoctor.setOnClickListener {
            if (offlineDoctor.getTag() == "online") {
                offlineDoctor.setTag("offline")
                mMap!!.clear()
                offlineDoctor.setBackgroundResource(R.drawable.greenlayshape)
                offline = true
                addDocMarkerToMap(allDoctorList)
            } else {
                offlineDoctor.setBackgroundResource(R.drawable.circlelayshape)
                offlineDoctor.setTag("online")
                mMap!!.clear()
                offline = false
                addDocMarkerToMap(onlineDoctorList)
            }
        }

        // Swaps this fragment for the doctor list in the same container.
        doctorsLay.setOnClickListener {
            val fm = fragmentManager
            val ft = fm!!.beginTransaction()
            ft.replace(R.id.frame_container, DoctorsListFragment(), "doctorListFragment")
            ft.commit()
        }

        return view
    }

    // region Maps callbacks:

    override fun onMapReady(googleMap: GoogleMap?) {
        // Fails immediately if the map arrives null.
        mMap = googleMap ?: throw NullPointerException()
        // The timer runs on a background thread, so the work is posted to the main looper, because
        // LiveData.observe has to be called on the main thread.
        val task = object : TimerTask() {
            override fun run() {
                Handler(Looper.getMainLooper()).post(Runnable {
                    // Clinics are only fetched in all-doctors mode; a single-doctor view skips
                    // them.
                    if (mDoctorId.isEmpty() || mDoctorId == "null") {
                        viewModel.getClinicList()
                        initiatesAllClinicsDataListener()
                    }
                    viewModel.getDoctorList()
                    initiatesAllDoctorsDataListener()
                    viewModel.fetchConsultationFromRemote1()
                    initiateDataListener()

                })
            }
        }
        Timer().schedule(task, 200)
        // The blue my-location dot needs location permission already granted, or the maps library
        // throws SecurityException.
        mMap!!.isMyLocationEnabled = true
        val uiSettings = mMap!!.uiSettings
        uiSettings.isZoomControlsEnabled = true

        mMap!!.setOnMarkerClickListener(this)

    }

    /**
     * Returning true consumes the click, so the map's default info window and camera move do not
     * happen. An unknown marker gives null, and showDialog shows an empty popup.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        showDialog(eventMarkerMap[marker])
        return true
    }

    // endregion

    override fun onPause() {
        // Closes the loading dialog when the fragment pauses so it is not left showing.
        super.onPause()
        if (dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * Asks the user to register before consulting. OK reopens HomeActivityNew with the
     * registration flag and the doctor's name, id and consult type, then finishes this activity;
     * the dialog cannot be dismissed by tapping outside it.
     */
    private fun showRegistrationDialog(message: String, doctorName: String, doctorId: String, consultType: String) {
        val builder = context?.let { AlertDialog.Builder(it) }
        builder!!.setTitle(resources.getString(R.string.alert))
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(resources.getString(R.string.ok)) { arg0, arg1 ->
            var intent = Intent(context, HomeActivityNew::class.java)
            intent.putExtra("registration", true)
            intent.putExtra("doctorName", doctorName)
            intent.putExtra("doctorId", doctorId)
            intent.putExtra("consultType", consultType)
            startActivity(intent)
            activity?.finish()
        }
        builder.setNegativeButton(resources.getString(R.string.cancel)) { dialogInterface, _ -> dialogInterface.dismiss() }
        builder.show()
    }

    /**
     * Shown when startConsult finds a waiting consult with the same doctor.
     */
    private fun showWaitDialog() {
        val builder = context?.let { AlertDialog.Builder(it) }
        builder!!.setTitle(getString(R.string.alert))
        builder.setMessage(getString(R.string.consult_already_added))
        builder.setCancelable(false)

        builder.setNegativeButton(resources.getString(R.string.ok)) { dialogInterface, _ -> dialogInterface.dismiss() }
        builder.show()
    }


    /**
     * Blocks a second waiting consult with the same doctor, requires a complete verified profile,
     * then takes one of three routes. From the symptoms flow it creates the appointment directly;
     * with a patient id it opens PreConsultFragment; otherwise it restarts HomeActivityNew in
     * pre-consult mode.
     */
    private fun startConsult(doctorDetail: Doctor, consultType: String) {

        var consultFailed = false
        // Only a case-sensitive Waiting status for this doctor counts. Dates are compared by day:
        // both are formatted to MMM dd yyyy and parsed back, so the time is dropped. A consult
        // from yesterday is skipped, while one from today blocks. A date that fails to parse also
        // blocks.
        for (consultation in consultList) {
            if (consultation.doctorId == doctorDetail.doctorId && consultation.status.equals(Constants.ConsultCode.ConsultStatusCode.Waiting, ignoreCase = false)) {
                try {
                    @SuppressLint("SimpleDateFormat") val originalFormat = SimpleDateFormat("yyy-MM-dd hh:mm:ss", Locale.ENGLISH)
                    val targetFormat = SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH)
                    val dateTime = targetFormat.format(originalFormat.parse(consultation.dateAndTime))
                    val date31 = targetFormat.parse(dateTime)
                    val date2 = targetFormat.parse(targetFormat.format(Calendar.getInstance().time))
                    if (date2.after(date31)) {
                        consultFailed = false
                        continue
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                consultFailed = true
                break

            }
        }
        if (consultFailed) {
            showWaitDialog()
        } else {
            // The profile counts as complete when the user is verified, gender and date of birth
            // are non-empty, and at least one name part is non-empty; otherwise the registration
            // dialog is shown.
            if (App.appComponent.sharedPreferences().isUserVerified && App.appComponent.sharedPreferences().userGender!!.isNotEmpty() && App.appComponent.sharedPreferences().userDOB.length > 0
                    && (App.appComponent.sharedPreferences().userFirstName.length > 0 || App.appComponent.sharedPreferences().userLastName.length > 0 || App.appComponent.sharedPreferences().userMiddleName.length > 0)) {
                // From the symptoms flow, count is reset, the progress dialog is shown and the
                // chosen doctor is saved before the appointment is submitted.
                if (activity!!.intent?.hasExtra("symptomsActivity") == true) {
                    count=0
                    dialog1 = context?.let { Utils.createDialog(it,resources.getString(R.string.consultation_creation)) }
                    dialog1?.show()
                    App.appComponent.sharedPreferences().selectedDoctorName = doctorDetail.doctorName.toString()
                    App.appComponent.sharedPreferences().selectedDoctorId = doctorDetail.doctorId
                    count=doctorDetail.consultCount
                    initiatesAllDoctorsDataListener1(consultType)
                } else {
                    if (mPatientId.isNotEmpty() && mPatientId != "null") {
                        HomeActivityNew.Title.mheader.text = resources.getString(R.string.preConsult)
                        var args = Bundle()
                        args.putString("patientId", mPatientId)
                        args.putString("consultType", consultType)
                        App.appComponent.sharedPreferences().selectedDoctorName = doctorDetail.doctorName.toString()
                        App.appComponent.sharedPreferences().selectedDoctorId = doctorDetail.doctorId

                        var preConsultFragment = PreConsultFragment()
                        preConsultFragment.arguments = args

                        val fm = fragmentManager
                        val ft = fm!!.beginTransaction()
                        ft.replace(R.id.frame_container, preConsultFragment, "preConsultFragment")
                        ft.commit()
                    } else {
                        val intent = Intent(context, HomeActivityNew::class.java)
                        intent.putExtra("preConsult", true)
                        intent.putExtra("consultType", consultType)
                        App.appComponent.sharedPreferences().selectedDoctorName = doctorDetail.doctorName.toString()
                        App.appComponent.sharedPreferences().selectedDoctorId = doctorDetail.doctorId
                        startActivity(intent)
                        activity?.finish()
                    }


                }
            } else {
                showRegistrationDialog(resources.getString(R.string.reg_creation), doctorDetail.doctorName.toString(), doctorDetail.doctorId, consultType)
            }
        }

    }

    /**
     * Shows a non-cancelable alert. On OK, 0 clears the selected doctor and finishes the activity
     * with the exitConsult extra, 1 finishes with RESULT_OK, and any other value only closes the
     * alert.
     */
    fun consultDialog(message: String, aqv: Int) {
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(resources.getString(R.string.alert))
        builder.setCancelable(false)
        builder.setMessage(message)

        builder.setPositiveButton(resources.getString(R.string.ok)) { di, i ->

            when (aqv) {
                0 -> {
                    App.appComponent.sharedPreferences().selectedDoctorId = ""
                    App.appComponent.sharedPreferences().selectedDoctorName = ""
                    val intent = Intent()
                    intent.putExtra(resources.getString(R.string.exitConsult), true)
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }
                1 -> {
                    val intent = Intent()
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }
            }
        }
        builder.show()
    }

    companion object {
        const val TAG = "LocationFragment"

        /**
         * Creates the fragment without arguments, so mDoctorId becomes "null" and it opens in
         * all-doctors mode.
         */
        fun newInstance(): LocationFragment {
            return LocationFragment()
        }
    }
}
