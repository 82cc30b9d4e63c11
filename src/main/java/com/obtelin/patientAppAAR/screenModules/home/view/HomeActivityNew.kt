package com.obtelin.patientAppAAR.screenModules.home.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.bumptech.glide.RequestManager
import com.ice.restring.Restring
import com.obtelin.patientAppAAR.HelpActivity1
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponent
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModelFactory

import javax.inject.Inject

/**
 * Home of the stand-alone app: the drawer shell of MainActivityNew with a header and
 * R.id.frame_container that the home fragments replace. The screens that start it name their
 * destination with an extra: "patient" (COVID check of a family member), "registration1" (complete
 * the user's own profile), "registration" (complete it, then book with doctorName/doctorId/consultType),
 * "preConsult" (pick the patient of a consult), "postHazard" (the hazard reports), "viewprofile" /
 * "profile" (the family profiles), "symptomsActivity" (the map, to book the symptom checker's
 * consult); without one it shows the welcome page.
 */
class HomeActivityNew : AppCompatActivity() {

    object Title {
        lateinit var mheader: TextView
    }

    @Inject
    lateinit var viewModelFactory: HomeViewModelFactory

    @Inject
    lateinit var glideRequestManager: RequestManager

    private val component: HomeComponent by lazy { HomeComponentProvider() }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Restring.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        setContentView(R.layout.activity_mainnew)
        Title.mheader = findViewById(R.id.header)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        findViewById<ImageView>(R.id.menu).setOnClickListener { drawerLayout.openDrawer(GravityCompat.START) }

        when {
            intent.getBooleanExtra("patient", false) -> showPatientList("patient", R.string.patient)
            intent.getBooleanExtra("registration1", false) -> showProfile(false)
            intent.getBooleanExtra("registration", false) -> showProfile(true)
            intent.getBooleanExtra("preConsult", false) -> showPatientList("preConsult", R.string.patient)
            intent.getBooleanExtra("postHazard", false) -> {
                Title.mheader.text = getString(R.string.report)
                showFragment(ReportHazardList())
            }
            intent.getBooleanExtra("viewprofile", false) -> showPatientList("viewprofile", R.string.profile)
            intent.getBooleanExtra("profile", false) -> showPatientList("profile", R.string.profile)
            intent.hasExtra("symptomsActivity") -> showFragment(LocationFragment().apply {
                arguments = Bundle().apply { putString("patientId", intent.getStringExtra("patientId")) }
            })
            else -> {
                showWelcome()
                // the help tour shows until it has been seen once (again after a language change)
                if (!App.appComponent.sharedPreferences().isCovidOverLayVerified) startActivity(Intent(this, HelpActivity1::class.java))
            }
        }
    }

    override fun onBackPressed() {
        // The fragments replace each other, so Back goes to the welcome page first and asks before
        // leaving from there.
        when {
            supportFragmentManager.backStackEntryCount > 0 -> super.onBackPressed()
            supportFragmentManager.findFragmentById(R.id.frame_container) !is HomeFragment -> showWelcome()
            else -> AlertDialog.Builder(this)
                .setMessage(getString(R.string.exit_app))
                .setPositiveButton(getString(R.string.ok)) { _, _ -> finish() }
                .setNegativeButton(getString(R.string.cancel), ExitCancelClickListener)
                .show()
        }
    }

    private fun showWelcome() {
        Title.mheader.text = App.appComponent.sharedPreferences().userInstituteName
        showFragment(HomeFragment())
    }

    private fun showPatientList(type: String, title: Int) {
        Title.mheader.text = getString(title)
        showFragment(PatientlistFragment().apply { arguments = Bundle().apply { putString("type", type) } })
    }

    /** The signed-in user's own profile (as the library home opens it); "register" would add a member. */
    private fun showProfile(bookAfter: Boolean) {
        Title.mheader.text = getString(R.string.profile)
        showFragment(ProfileFragment().apply {
            arguments = Bundle().apply {
                putString("istype", "profile")
                putString("patientId", App.appComponent.sharedPreferences().userId)
                putBoolean("registration", bookAfter)
            }
        })
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit()
    }
}
