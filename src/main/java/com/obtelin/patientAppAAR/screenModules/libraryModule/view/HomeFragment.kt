/*
 * Builds the home screen of the patient module: it loads a clinic image and a logo from files on
 * external storage, sets the welcome and middle texts from shared preferences, and wires six
 * feature cards. The profile, COVID, mental health, consultation, document and new-consultation
 * cards all check the same profile gate first: the user must be verified and have a gender, date
 * of birth and first name saved. Users who fail the gate are sent to the profile form. Otherwise
 * the card routes to a feature screen when exactly one patient is in
 * HomeActivityNewLibraryModule.patient.patientList, or to the patient list otherwise. Screens are
 * swapped into R.id.frame_container, and the activity's header text is set before each swap. The
 * COVID card and the pending-appointment dialog read Room DAOs on a plain thread and post the
 * result back to the main looper.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.GsonBuilder
import com.obtelin.patientApp.screenModules.home.view.DocumentListFragment
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto

import java.io.File
import java.util.Locale

/**
 * Every swap replaces R.id.frame_container and sets HomeActivityNewLibraryModule.Title.mheader, so
 * the host activity must provide both before any card is tapped.
 */
class HomeFragment : Fragment() {
    lateinit var mClinic_img: ImageView
    lateinit var mClinic_img1: ImageView
    var primaryBaseContext: Context? = null
    private lateinit var privacy: TextView
    /**
     * The fragments are created once for each HomeFragment instance and reused on every tap; each
     * route overwrites their arguments Bundle before the replace.
     */
    private val consultationFragment = ConsultationFragment1()
    private val profileFragment = ProfileFragment()
    private val patientlistFragment = PatientlistFragment()
    private val mentalHealthFragment = MentalHealthFragment()
    private val preConsultFragment = PreConsultFragmentLibraryModule()
    private val documentListFragment = DocumentListFragment()
    /**
     * File.mkdir returns false when the folder already exists, and that result is ignored, so
     * repeated calls are harmless. The Logo File is returned even if it could not be created; a
     * later decode then finds nothing.
     */
    private fun checkDir1(): File {
        val dir = File(Environment.getExternalStorageDirectory().toString(), "PCMC")
        dir.mkdir()
        val logo = File(dir, "Logo")
        logo.mkdir()
        return logo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // The directory is resolved before inflation so the image paths below can be built from
        // it.
        val dirpath = checkDir1().path
        val rootView = inflater.inflate(
            R.layout.activity_welcome_1center_1bottom,
            container,
            false
        )
        // The file names come from string resources plus ".png". BitmapFactory.decodeFile returns
        // null for a missing or undecodable file, and setImageBitmap(null) leaves the view without
        // an image instead of failing.
        val imagePathc = dirpath + "/" + resources.getString(R.string.c) + ".png"
        val imagePathb = dirpath + "/" + resources.getString(R.string.b) + ".png"
        rootView.findViewById<ImageView>(R.id.clinic_img)
            .setImageBitmap(BitmapFactory.decodeFile(imagePathc))
        rootView.findViewById<ImageView>(R.id.logo)
            .setImageBitmap(BitmapFactory.decodeFile(imagePathb))
        // mClinic_img points at the same view that already received the decoded bitmap above.
        mClinic_img = rootView.findViewById(R.id.clinic_img)
        mClinic_img1 = rootView.findViewById(R.id.clinic_img2)
        // A null or empty institute name falls back to the generic welcome string.
        val userInstituteName = App.appComponent.sharedPreferences().userInstituteName
        val welcome: TextView = rootView.findViewById(R.id.welcome)
        if (!userInstituteName.isNullOrEmpty()) {
            welcome.text = App.appComponent.sharedPreferences().userInstituteName
        } else {
            welcome.text = resources.getString(R.string.welcome)
        }
        // The service line is hidden with GONE instead of INVISIBLE, so the layout closes the gap
        // when no text is saved.
        val middleTextName = App.appComponent.sharedPreferences().middleTextName
        if (!middleTextName.isNullOrEmpty()) {
            rootView.findViewById<TextView>(R.id.tvservice).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tvservice).text =
                App.appComponent.sharedPreferences().middleTextName
        } else {
            rootView.findViewById<TextView>(R.id.tvservice).visibility = View.GONE
        }


        // The four-part profile gate here is repeated verbatim in every card, and its else branch
        // always opens profileFragment with istype "profile" and the logged-in userId. A change to
        // the rule has to be made in each listener.
        rootView.findViewById<CardView>(R.id.profile).setOnClickListener {
            if (App.appComponent.sharedPreferences().isUserVerified &&
                App.appComponent.sharedPreferences().userGender.isNotEmpty() &&
                App.appComponent.sharedPreferences().userDOB.isNotEmpty() &&
                App.appComponent.sharedPreferences().userFirstName.isNotEmpty()
            ) {
                // The profile card always goes to the patient list with type "viewprofile", even
                // when only one patient exists.
                HomeActivityNewLibraryModule.Title.mheader.text =
                    resources.getString(R.string.patient)
                val bundle = Bundle()
                bundle.putString("type", "viewprofile")
                patientlistFragment.arguments = bundle
                // fragmentManager is nullable once the fragment is detached; the safe calls turn a
                // late tap into a no-op instead of a crash.
                val fragmentTransaction: FragmentTransaction?
                fragmentTransaction = fragmentManager?.beginTransaction()
                fragmentTransaction?.replace(
                    R.id.frame_container,
                    patientlistFragment,
                    "patientListFragment"
                )
                fragmentTransaction?.commit()
            } else {
                HomeActivityNewLibraryModule.Title.mheader.text =
                    resources.getString(R.string.profile)
                val bundle = Bundle()
                // The profile form is keyed to the logged-in user (userId from preferences), not
                // to a patient picked from the list.
                bundle.putString("istype", "profile")
                bundle.putString(
                    "patientId",
                    App.appComponent.sharedPreferences().userId
                )
                profileFragment.arguments = bundle
                val fragmentTransaction: FragmentTransaction?
                fragmentTransaction = fragmentManager?.beginTransaction()
                fragmentTransaction?.replace(
                    R.id.frame_container,
                    profileFragment,
                    "profileFragment"
                )
                fragmentTransaction?.commit()
            }

        }
        // With a single patient, the COVID card first looks for a previous symptom check and asks
        // before starting a new one. With several patients, it sends the user to the patient list
        // with type "patient1".
        rootView.findViewById<CardView>(R.id.covid).setOnClickListener {
            if (App.appComponent.sharedPreferences()
                    .isUserVerified && App.appComponent.sharedPreferences().userGender.isNotEmpty() && App.appComponent.sharedPreferences().userDOB.isNotEmpty() &&
                App.appComponent.sharedPreferences().userFirstName.isNotEmpty()
            ) {
                // Only a list of size exactly 1 takes this branch, which is why patientList[0] can
                // be read inside the thread and in goToCovidActivity.
                if (HomeActivityNewLibraryModule.patient.patientList.size == 1) {
                    // database lookups run off the main thread, the result is handled on the main looper
                    Thread {
                        var date: String? = ""
                        var symptomList: List<CovidSymptomDto>? = null
                        // The second argument is passed as the literal string "null", not a Kotlin
                        // null.
                        val covidSymptomDtos: List<Medication>? =
                            App.appComponent.appDatabase().medicationDao().getMedicationByIdForCovidCheck1(
                                HomeActivityNewLibraryModule.patient.patientList[0]!!.userId, "null"
                            )
                        // The consultation IDs of all matching medication rows are collected so
                        // that one query can fetch their consultations. Duplicate IDs are kept as
                        // they are.
                        if (!covidSymptomDtos.isNullOrEmpty()) {
                            val consultationIdList: MutableList<String> = ArrayList()
                            for (pic in covidSymptomDtos)
                                consultationIdList.add(pic.consultationId)
                            if (consultationIdList.isNotEmpty()) {
                                val consultationListByPidForCorona =
                                    App.appComponent.appDatabase().userConsultationDao()
                                        .getConsultationListByPidForCorona1(consultationIdList)
                                if (!consultationListByPidForCorona.isNullOrEmpty()) {
                                    // sortedByDescending orders by the natural order of
                                    // dateAndTime, and [0] takes the largest. For example, with
                                    // values "a" and "b", "b" is picked. The list is known to be
                                    // non-empty from the check just above.
                                    val latestTest = consultationListByPidForCorona.sortedByDescending { it.dateAndTime }[0]
                                    for (i in covidSymptomDtos.indices) {
                                        // Only the latest entry of the consultation list is
                                        // matched. The first medication row with the same
                                        // consultationId supplies the symptom list and the date.
                                        if (covidSymptomDtos[i].consultationId
                                            == latestTest.consultationId
                                        ) {
                                            date = latestTest.dateAndTime
                                            symptomList = covidSymptomDtos[i].listOfCovidSymptomDto
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        // The view-touching work is posted to the main looper because the lookups
                        // ran on a background thread. date and symptomList are captured after the
                        // thread has finished writing them.
                        Handler(Looper.getMainLooper()).post {
                            val ctx = context ?: return@post
                            if (covidSymptomDtos != null && covidSymptomDtos.size > 0 &&
                                symptomList != null && symptomList.size > 0 && date != null
                            ) {
                                // Nothing is shown if the fragment has been detached by the time
                                // the background query finishes.
                                createAlertDialog(
                                    ctx.resources.getString(R.string.covid_last_conducted_test) + "  " + date,
                                    ctx,
                                    symptomList
                                )
                            } else {
                                // With no earlier check found, or an empty symptom list, the COVID
                                // screen opens directly with no prompt.
                                goToCovidActivity()
                            }
                        }
                    }.start()
                } else {
                    // The type string is the only difference between the patient-list routes that
                    // the cards open.
                    HomeActivityNewLibraryModule.Title.mheader.text =
                        resources.getString(R.string.patient)
                    val bundle = Bundle()
                    bundle.putString("type", "patient1")
                    patientlistFragment.arguments = bundle
                    val fragmentTransaction: FragmentTransaction?
                    fragmentTransaction = fragmentManager?.beginTransaction()
                    fragmentTransaction?.replace(
                        R.id.frame_container,
                        patientlistFragment,
                        "patientListFragment"
                    )
                    fragmentTransaction?.commit()
                }

            } else {
                HomeActivityNewLibraryModule.Title.mheader.text =
                    resources.getString(R.string.profile)
                val bundle = Bundle()
                bundle.putString("istype", "profile")
                bundle.putString(
                    "patientId",
                    App.appComponent.sharedPreferences().userId
                )
                profileFragment.arguments = bundle
                val fragmentTransaction: FragmentTransaction?
                fragmentTransaction = fragmentManager?.beginTransaction()
                fragmentTransaction?.replace(
                    R.id.frame_container,
                    profileFragment,
                    "profileFragment"
                )
                fragmentTransaction?.commit()
            }
        }
        rootView.findViewById<CardView>(R.id.mentolhealth).setOnClickListener {
            if (App.appComponent.sharedPreferences().isUserVerified &&
                App.appComponent.sharedPreferences().userGender.isNotEmpty() &&
                App.appComponent.sharedPreferences().userDOB.isNotEmpty() &&
                App.appComponent.sharedPreferences().userFirstName.isNotEmpty()
            ) {
                // With a single patient the mental health screen opens directly; otherwise the
                // patient list opens with type "mentolhealth".
                if (HomeActivityNewLibraryModule.patient.patientList.size == 1) {
                    HomeActivityNewLibraryModule.Title.mheader.text =
                        resources.getString(R.string.Mental_Health)
                    // The patient is wrapped in a one-element list and sent as JSON under
                    // "patientData". The receiver must read it with getString and parse a list,
                    // not a single User.
                    val object5 = ArrayList<User?>()
                    object5.add(HomeActivityNewLibraryModule.patient.patientList[0])
                    // The date format must match the one used wherever this JSON is parsed;
                    // goToCovidActivity uses the same pattern.
                    val gson = GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create()
                    val bundle = Bundle()
                    bundle.putString("patientData", gson.toJson(object5))
                    bundle.putString("type", "mentolhealth")
                    bundle.putString(
                        "patientId",
                        HomeActivityNewLibraryModule.patient.patientList[0]!!.userId
                    )
                    mentalHealthFragment.arguments = bundle
                    val fragmentTransaction: FragmentTransaction?
                    fragmentTransaction = fragmentManager?.beginTransaction()
                    fragmentTransaction?.replace(
                        R.id.frame_container,
                        mentalHealthFragment,
                        "mentalHealthFragment"
                    )
                    fragmentTransaction?.commit()
                } else {
                    HomeActivityNewLibraryModule.Title.mheader.text =
                        resources.getString(R.string.patient)
                    val bundle = Bundle()
                    bundle.putString("type", "mentolhealth")
                    patientlistFragment.arguments = bundle
                    val fragmentTransaction: FragmentTransaction?
                    fragmentTransaction = fragmentManager?.beginTransaction()
                    fragmentTransaction?.replace(
                        R.id.frame_container,
                        patientlistFragment,
                        "patientListFragment"
                    )
                    fragmentTransaction?.commit()
                }

            } else {
                HomeActivityNewLibraryModule.Title.mheader.text =
                    resources.getString(R.string.profile)
                val bundle = Bundle()
                bundle.putString("istype", "profile")
                bundle.putString(
                    "patientId",
                    App.appComponent.sharedPreferences().userId
                )
                profileFragment.arguments = bundle
                val fragmentTransaction: FragmentTransaction?
                fragmentTransaction = fragmentManager?.beginTransaction()
                fragmentTransaction?.replace(
                    R.id.frame_container,
                    profileFragment,
                    "profileFragment"
                )
                fragmentTransaction?.commit()
            }
        }
        rootView.findViewById<CardView>(R.id.consult).setOnClickListener {
            if (App.appComponent.sharedPreferences().isUserVerified && App.appComponent.sharedPreferences()
                    .userGender.isNotEmpty() && App.appComponent.sharedPreferences().userDOB.isNotEmpty() &&
                App.appComponent.sharedPreferences().userFirstName.isNotEmpty()
            ) {
                // With a single patient, the consultation history opens directly; otherwise the
                // patient list opens with type "consult".
                if (HomeActivityNewLibraryModule.patient.patientList.size == 1) {
                    if (context != null) {
                        // For Urdu or Arabic the header reads name, hyphen, label; for other
                        // languages it reads label, " of ", name. For example, a patient named
                        // Asha gives "Asha-<label>" versus "<label> of Asha". The language is
                        // compared to the localized resource strings with exact equality.
                        HomeActivityNewLibraryModule.Title.mheader.text =
                            if ((App.appComponent.sharedPreferences().savedLanguage == resources.getString(
                                    R.string.urdu
                                ) ||
                                        App.appComponent.sharedPreferences().savedLanguage == resources.getString(
                                    R.string.arabic
                                ))
                            )
                                HomeActivityNewLibraryModule.patient.patientList[0]!!.firstName + "-" + resources.getString(
                                    R.string.consultations
                                )
                            else
                                resources.getString(R.string.consultations) + " of " + HomeActivityNewLibraryModule.patient.patientList[0]!!.firstName
                    }
                    val bundle = Bundle()
                    bundle.putString(
                        "patientId",
                        HomeActivityNewLibraryModule.patient.patientList[0]!!.userId
                    )
                    val object7 = ArrayList<User?>()
                    object7.add(HomeActivityNewLibraryModule.patient.patientList[0])
                    // Unlike the mental health route, patientData is sent here as a Serializable
                    // ArrayList. The receiver must use getSerializable, and User must be
                    // serializable when the Bundle is saved.
                    bundle.putSerializable("patientData", object7)
                    // A fresh ConsultationFragment1 is created on each tap. fragmentManager!!
                    // throws if the fragment is already detached when the tap arrives.
                    ConsultationFragment1().also {
                        it.arguments = bundle
                        fragmentManager!!.beginTransaction().run {
                            replace(R.id.frame_container, it, "consultationFragment")
                            commit()
                        }
                    }
                } else {
                    HomeActivityNewLibraryModule.Title.mheader.text =
                        resources.getString(R.string.patient)
                    val bundle = Bundle()
                    bundle.putString("type", "consult")
                    patientlistFragment.arguments = bundle
                    val fragmentTransaction: FragmentTransaction?
                    fragmentTransaction = fragmentManager?.beginTransaction()
                    fragmentTransaction?.replace(
                        R.id.frame_container,
                        patientlistFragment,
                        "patientListFragment"
                    )
                    fragmentTransaction?.commit()
                }

            } else {
                HomeActivityNewLibraryModule.Title.mheader.text =
                    resources.getString(R.string.profile)
                val bundle = Bundle()
                bundle.putString("istype", "profile")
                bundle.putString(
                    "patientId",
                    App.appComponent.sharedPreferences().userId
                )
                profileFragment.arguments = bundle
                val fragmentTransaction: FragmentTransaction?
                fragmentTransaction = fragmentManager?.beginTransaction()
                fragmentTransaction?.replace(
                    R.id.frame_container,
                    profileFragment,
                    "profileFragment"
                )
                fragmentTransaction?.commit()
            }
        }
        // Document upload needs no patient selection, so it skips the patient-count check and only
        // applies the profile gate.
        rootView.findViewById<CardView>(R.id.uploaddocument).setOnClickListener {
            if (App.appComponent.sharedPreferences()
                    .isUserVerified && App.appComponent.sharedPreferences().userGender.isNotEmpty() && App.appComponent.sharedPreferences().userDOB.isNotEmpty() &&
                App.appComponent.sharedPreferences().userFirstName.isNotEmpty()
            ) {
                HomeActivityNewLibraryModule.Title.mheader.text =
                    resources.getString(R.string.upload_doc)
                // This route uses fragmentManager!!, while most others use safe calls.
                val fragmentTransaction: FragmentTransaction =
                    fragmentManager!!.beginTransaction()
                fragmentTransaction.replace(
                    R.id.frame_container,
                    documentListFragment,
                    "documentListFragment"
                )
                fragmentTransaction.commit()
            } else {
                HomeActivityNewLibraryModule.Title.mheader.text =
                    resources.getString(R.string.profile)
                val bundle = Bundle()
                bundle.putString("istype", "profile")
                bundle.putString(
                    "patientId",
                    App.appComponent.sharedPreferences().userId
                )
                profileFragment.arguments = bundle
                val fragmentTransaction: FragmentTransaction?
                fragmentTransaction = fragmentManager?.beginTransaction()
                fragmentTransaction?.replace(
                    R.id.frame_container,
                    profileFragment,
                    "profileFragment"
                )
                fragmentTransaction?.commit()
            }

       }
        // Before any profile check, a non-empty currentConsultApptID blocks a new consultation,
        // and the pending-appointment dialog is shown instead.
        rootView.findViewById<CardView>(R.id.addconsult).setOnClickListener {
            // TextUtils.isEmpty treats both null and "" as no pending appointment.
            if (TextUtils.isEmpty(App.appComponent.sharedPreferences().currentConsultApptID)) {
                if (App.appComponent.sharedPreferences().isUserVerified && App.appComponent.sharedPreferences()
                        .userGender.isNotEmpty() && App.appComponent.sharedPreferences().userDOB.isNotEmpty() &&
                    App.appComponent.sharedPreferences().userFirstName.isNotEmpty()
                ) {
                    // The same one-patient rule applies: the pre-consultation form opens directly,
                    // otherwise the patient list opens with type "preConsult".
                    if (HomeActivityNewLibraryModule.patient.patientList.size == 1) {
                        HomeActivityNewLibraryModule.Title.mheader.text =
                            resources.getString(R.string.preConsult)
                        val bundle = Bundle()
                        val object6 = ArrayList<User?>()
                        object6.add(HomeActivityNewLibraryModule.patient.patientList[0])
                        bundle.putString(
                            "patientId",
                            HomeActivityNewLibraryModule.patient.patientList[0]!!.userId
                        )
                        // patientData is sent as a Serializable list here too, matching the
                        // consultation route and not the JSON form.
                        bundle.putSerializable("patientData", object6)
                        preConsultFragment.arguments = bundle
                        val fragmentTransaction: FragmentTransaction?
                        fragmentTransaction = fragmentManager?.beginTransaction()
                        fragmentTransaction?.replace(
                            R.id.frame_container,
                            preConsultFragment,
                            "preConsultFragment"
                        )
                        fragmentTransaction?.commit()
                    } else {
                        HomeActivityNewLibraryModule.Title.mheader.text =
                            resources.getString(R.string.patient)
                        val bundle = Bundle()
                        bundle.putString("type", "preConsult")
                        patientlistFragment.arguments = bundle
                        val fragmentTransaction: FragmentTransaction?
                        fragmentTransaction = fragmentManager?.beginTransaction()
                        fragmentTransaction?.replace(
                            R.id.frame_container,
                            patientlistFragment,
                            "patientListFragment"
                        )
                        fragmentTransaction?.commit()
                    }

                } else {
                    HomeActivityNewLibraryModule.Title.mheader.text =
                        resources.getString(R.string.profile)
                    val bundle = Bundle()
                    bundle.putString("istype", "profile")
                    bundle.putString(
                        "patientId",
                        App.appComponent.sharedPreferences().userId
                    )
                    profileFragment.arguments = bundle
                    val fragmentTransaction: FragmentTransaction?
                    fragmentTransaction = fragmentManager?.beginTransaction()
                    fragmentTransaction?.replace(
                        R.id.frame_container,
                        profileFragment,
                        "profileFragment"
                    )
                    fragmentTransaction?.commit()
                }
            } else {
                // This is the no-argument overload, which shows the pending appointment's doctor
                // and patient names.
                createAlertDialog()
            }
        }


        // Firebase is initialized only while a context is attached. getInstance below still runs
        // either way.
        context?.let { FirebaseApp.initializeApp(it) }
        val instanceId = FirebaseInstanceId.getInstance()
        // The token fetch runs on each view creation and overwrites fcmToken each time it
        // succeeds. A failed task returns early, so the stored token keeps its previous value.
        instanceId.instanceId.addOnCompleteListener { task ->
            if (!task.isSuccessful) return@addOnCompleteListener
            // A successful task is expected to carry a result; the !! throws on the main thread
            // otherwise.
            val newToken = task.result!!.token
            App.appComponent.sharedPreferences().fcmToken = newToken
            Log.i("Welcome", "FCM token received")
        }

        return rootView
    }

    /**
     * Builds and shows the dialog right away with an empty custom title. The names are looked up
     * in the background and written into that same TextView when they arrive, so the title fills
     * in while the dialog is already on screen.
     */
    private fun createAlertDialog() {
        val builder = AlertDialog.Builder(context)
        val titleTextView = TextView(context)
        // The doctor name is found by the saved appointment ID and the patient name by the saved
        // patient ID. Both reads are Room queries, so they stay off the main thread.
        Thread {
            val docName = App.appComponent.appDatabase().userConsultationDao().getDoctorName(
                App.appComponent.sharedPreferences().currentConsultApptID
            )
            val patientName = App.appComponent.appDatabase().userDao().getPatientName(
                App.appComponent.sharedPreferences().currentConsultPatientID
            )

            // The context check guards the resources lookup; if the fragment has been detached,
            // the title stays empty.
            Handler(Looper.getMainLooper()).post {
                if (context == null) return@post
                titleTextView.text = resources.getString(R.string.appointmentpending_title) +
                        "\n\n" + resources.getString(R.string.patient_name) + ": " + patientName +
                        "\n" + resources.getString(R.string.doctorName) + ": " + docName
            }
        }.start()
        // The title view is styled and attached synchronously, before the background lookup has
        // finished.
        titleTextView.setPadding(10, 15, 10, 5)
        titleTextView.gravity = Gravity.CENTER
        titleTextView.setTextColor(Color.parseColor("#535353"))
        titleTextView.textSize = 18f
        builder.setCustomTitle(titleTextView)
        val pendingMessage = resources.getString(R.string.appointmentpending_message)
        builder.setMessage(pendingMessage)
        // The dialog cannot be dismissed by back or an outside tap; only the OK button, whose
        // listener is empty, closes it.
        builder.setCancelable(false)
        builder.setNegativeButton(resources.getString(R.string.ok)) { dialog, which -> }
        builder.show()
    }

    /**
     * Shows a confirmation with the last test date: OK continues to the COVID screen, while Cancel
     * only closes the dialog. The context parameter shadows the fragment's own context; the caller
     * passes the value it already checked for null.
     */
    @SuppressLint("SetTextI18n")
    fun createAlertDialog(
        message: String,
        context: Context?,
        list: List<CovidSymptomDto>
    ) {
        val builder = AlertDialog.Builder(context)
        val titleTextView = TextView(context)
        titleTextView.text =
            context!!.resources.getString(R.string.alert)
        titleTextView.setPadding(10, 10, 10, 10)
        titleTextView.gravity = Gravity.CENTER
        titleTextView.setTextColor(Color.parseColor("#46C38B"))
        titleTextView.textSize = 25f
        builder.setCustomTitle(titleTextView)
        builder.setMessage(message + "  " + context.resources.getString(R.string.do_you_want_to_continue))
        builder.setCancelable(false)
        // The positive button leads to goToCovidActivity, which finishes the host activity, so
        // confirming leaves this screen for good.
        builder.setPositiveButton(context.resources.getString(R.string.ok)) { dialog, which -> goToCovidActivity() }
        builder.setNegativeButton(resources.getString(R.string.cancel)) { dialog, which -> }
        builder.show()
    }


    /**
     * Opens the COVID activity for the first patient in the shared list and then finishes the host
     * activity, so back does not return here. It relies on the list being non-empty, which the
     * single-patient check before both call sites ensures.
     */
    fun goToCovidActivity() {
        val intent = Intent(context, CovidActivityKot::class.java)
        val bundle = Bundle()
        val object2 = ArrayList<User?>()
        // The patient is sent twice: as a JSON one-element list under "patientData" and as a bare
        // ID under "patientId". The boolean "fromPatientList" is set to true even on this direct
        // route.
        object2.add(HomeActivityNewLibraryModule.patient.patientList[0])
        intent.putExtra(
            "patientData",
            GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create().toJson(object2)
        )
        intent.putExtra(
            "patientId",
            HomeActivityNewLibraryModule.patient.patientList[0]!!.userId
        )
        intent.putExtra("fromPatientList", true)
        context?.startActivity(intent)
        // finish is called after startActivity so the new screen is already queued when the host
        // closes. The safe calls make both steps no-ops once the fragment is detached.
        activity?.finish()
    }

    /**
     * Asks for confirmation. OK starts HomeActivityNewLibraryModule with the extra "registration1"
     * set to true; Cancel only closes the dialog.
     */
    private fun showRegistrationDialog(message: String, context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(resources.getString(R.string.alert))
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(resources.getString(R.string.ok)) { dialog, which ->
            val intent = Intent(
                context,
                HomeActivityNewLibraryModule::class.java
            )
            intent.putExtra("registration1", true)
            startActivity(intent)
        }
        builder.setNegativeButton(resources.getString(R.string.cancel)) { dialog, which -> }
        builder.show()
    }


    /**
     * Maps the saved language name to a locale and returns a context whose resources use that
     * locale. The names are compared case-insensitively against localized string resources read
     * from the application context.
     */
    private fun updateBaseContextLocale(context: Context): Context {
        val language = App.appComponent.sharedPreferences().savedLanguage
        // English is the default, used when nothing is saved or the saved name matches none of the
        // nine entries; the first match in the chain wins.
        var locale1 = Locale("en")
        if (language != null && language.equals(
                App.appComponent.context().getString(R.string.english),
                true
            )
        ) {
            locale1 = Locale("en")
        } else if (language != null && language.equals(
                App.appComponent.context().getString(R.string.hindi),
                true
            )
        ) {
            locale1 = Locale("hi")
        } else if (language != null && language.equals(
                App.appComponent.context().getString(R.string.assamese),
                true
            )
        ) {
            locale1 = Locale("as")
        } else if (language != null && language.equals(
                App.appComponent.context().getString(R.string.bangla),
                true
            )
        ) {
            locale1 = Locale("bn")
        } else if (language != null && language.equals(
                App.appComponent.context().getString(R.string.kannada),
                true
            )
        ) {
            locale1 = Locale("kn")
        } else if (language != null && language.equals(
                App.appComponent.context().getString(R.string.tamil),
                true
            )
        ) {
            locale1 = Locale("ta")
        } else if (language != null && language.equals(
                App.appComponent.context().getString(R.string.marathi),
                true
            )
        ) {
            locale1 = Locale("mr")
        } else if (language != null && language.equals(
                App.appComponent.context().getString(R.string.arabic),
                true
            )
        ) {
            locale1 = Locale("ar")
        } else if (language != null && language.equals(
                App.appComponent.context().getString(R.string.urdu),
                true
            )
        ) {
            locale1 = Locale("ur")
        }
        // Locale.setDefault changes the JVM-wide default, which affects formatting everywhere in
        // the process, not only the returned context.
        Locale.setDefault(locale1)
        // On Android N and later a new configuration context is returned. Older versions change
        // the given context's resources in place and return that same context.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResourcesLocale(context, locale1)
        } else updateResourcesLocaleLegacy(
            context,
            locale1
        )
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResourcesLocale(context: Context, locale: Locale): Context {
        val configuration = context.resources.configuration
        val displayMetrics = context.resources.displayMetrics
        // On API 17 and later, configuration.setLocale plus createConfigurationContext builds a
        // separate Context. The configuration object taken from the input context's resources is
        // changed along the way.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
            context.createConfigurationContext(configuration)
        } else {
            configuration.locale = locale
            context.resources.updateConfiguration(
                configuration,
                displayMetrics
            )
            context
        }
    }

    /**
     * updateConfiguration rewrites the live configuration of the given context's resources. Every
     * holder of that Resources object sees the new locale immediately, and the same context is
     * returned.
     */
    private fun updateResourcesLocaleLegacy(context: Context, locale: Locale): Context {
        val configuration = context.resources.configuration
        val displayMetrics = context.resources.displayMetrics
        configuration.locale = locale
        context.resources.updateConfiguration(configuration, displayMetrics)
        return context
    }
}
