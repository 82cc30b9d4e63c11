package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.RequestManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ice.restring.Restring
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.utils.CoronaRiskCalculator
import com.obtelin.patientAppAAR.networking.Outcome
import com.obtelin.patientAppAAR.screenModules.home.view.CountScale
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponent
import com.obtelin.patientAppAAR.screenModules.libraryModule.di.LibraryComponentManager
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModel
import com.obtelin.patientAppAAR.screenModules.libraryModule.viewModel.LibraryViewModelFactory
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto

import javax.inject.Inject

/**
 * Home of the patient module: a header and R.id.frame_container that the library fragments
 * replace. It keeps the family list that the fragments read, and routes its launch extras:
 * "coronaCheck" evaluates the COVID answers and returns the verdict to CovidActivityKot,
 * "symptomsActivity" opens the doctor list, push extras ("online", "fcmstatus",
 * "fcmstatuspostponed") open the consultations, "viewprofile"/"profile" the family list,
 * anything else the home tiles.
 */
class HomeActivityNewLibraryModule : AppCompatActivity() {

    object Title {
        lateinit var mheader: TextView
    }

    object patient {
        val patientList: ArrayList<User> = ArrayList()
    }

    @Inject
    lateinit var viewModelFactory: LibraryViewModelFactory

    @Inject
    lateinit var glideRequestManager: RequestManager

    private val component: LibraryComponent by lazy { LibraryComponentManager.libraryComponent() }

    private var restored = false

    private val viewModel: LibraryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(LibraryViewModel::class.java)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Restring.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restored = savedInstanceState != null
        component.inject(this)
        setContentView(R.layout.activity_home_library_module)
        Title.mheader = findViewById(R.id.header)
        Title.mheader.text = App.appComponent.sharedPreferences().userInstituteName

        viewModel.userListOutcome.observe(this, Observer { outcome ->
            if (outcome is Outcome.Success) {
                patient.patientList.clear()
                patient.patientList.addAll(outcome.data)
            }
        })
        viewModel.getUserList()

        when {
            intent.hasExtra("coronaCheck") -> evaluateCovidAnswers()
            intent.hasExtra("symptomsActivity") -> showFragment(DoctorsListFragment().apply {
                arguments = Bundle().apply {
                    putString("patientId", intent.getStringExtra("patientId"))
                    putString("from", "covid")
                    putInt("covidResult", intent.getIntExtra("covidResult", 0))
                    putSerializable("covidsymptomsSelectedItemList", covidAnswers())
                    putSerializable("patientData", patientData())
                }
            })
            intent.hasExtra("online") || intent.hasExtra("fcmstatus") || intent.hasExtra("fcmstatuspostponed") ->
                showFragment(ConsultationFragment1().apply {
                    arguments = Bundle().apply {
                        putString("patientId", intent.getStringExtra("obtelin_id")
                            ?: App.appComponent.sharedPreferences().currentConsultPatientID)
                    }
                })
            // ProfileFragment returns here after saving a profile or a new member
            intent.hasExtra("viewprofile") || intent.hasExtra("profile") -> showFragment(PatientlistFragment().apply {
                arguments = Bundle().apply { putString("type", "viewprofile") }
            })
            else -> showFragment(HomeFragment())
        }
        // a consult just booked (DoctorsListFragment): the waiting-room videos play while it waits
        if (intent.getStringExtra("consulthome") == "completed") startActivity(Intent(this, VideoViewActivity::class.java))
    }

    override fun onBackPressed() {
        // The fragments replace each other without a back stack, so Back returns to the tiles
        // first and leaves from there.
        if (supportFragmentManager.findFragmentById(R.id.frame_container) !is HomeFragment && !intent.hasExtra("coronaCheck")) {
            Title.mheader.text = App.appComponent.sharedPreferences().userInstituteName
            showFragment(HomeFragment())
        } else {
            super.onBackPressed()
        }
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit()
    }

    private fun covidAnswers(): ArrayList<CovidSymptomDto> =
        Gson().fromJson(intent.getStringExtra("symptomsData"), object : TypeToken<ArrayList<CovidSymptomDto>>() {}.type)
            ?: ArrayList()

    private fun patientData(): ArrayList<User> =
        intent.getStringExtra("patientData")?.let {
            Gson().fromJson<ArrayList<User>>(it, object : TypeToken<ArrayList<User>>() {}.type)
        } ?: ArrayList()

    /**
     * Scores the nine symptoms (scale, duration code) and the three location-history answers with
     * CoronaRiskCalculator, registers the check with the server and hands its verdict back as
     * covidResult / covidResultValue / apptId / covidResultMessage.
     */
    private fun evaluateCovidAnswers() {
        val answers = covidAnswers()
        val scaleList = answers.take(9).map { dto ->
            CountScale().apply {
                scaleValue = dto.scale
                durationType = dto.durationCode
            }
        }
        val historyList = answers.drop(9).map { it.answerList[0].answerId.toString() }
        val risk = CoronaRiskCalculator().calculateRisk(scaleList, historyList)
        viewModel.userConsultationUpdateOutcome.observe(this, Observer { outcome ->
            when (outcome) {
                is Outcome.Success -> {
                    // The repository packs "apptId#covidResult#alertMessage".
                    val parts = outcome.data.split("#")
                    val message = parts.getOrElse(2) { "" }
                    setResult(Activity.RESULT_OK, Intent()
                        .putExtra("covidResult", true)
                        .putExtra("covidResultValue", parts.getOrElse(1) { risk.toString() })
                        .putExtra("apptId", parts[0])
                        .putExtra("covidResultMessage", if (message == "null") "" else message))
                    finish()
                }
                is Outcome.Failure -> {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                else -> {
                }
            }
        })
        if (!restored) viewModel.saveConsultation1(
            arrayListOf(), arrayListOf(), answers, risk, 1, "",
            intent.getStringExtra("patientId") ?: App.appComponent.sharedPreferences().userId,
            "", "", resources.configuration.locales.get(0).language, resources
        )
    }
}
