package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.PatientServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class HomeActivityNewTest {
    private lateinit var server: PatientServer

    @Before
    fun setUp() {
        server = StandIn.start()
        HomeComponentManager.destroyHomeComponent()
    }

    @After
    fun tearDown() = server.stop()

    /** The screen the home puts in its container for a launch extra (created, its view not yet built). */
    private fun screen(extra: String?): Fragment? {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivityNew::class.java)
        if (extra != null) intent.putExtra(extra, true)
        val home = Robolectric.buildActivity(HomeActivityNew::class.java, intent).create().get()
        home.supportFragmentManager.executePendingTransactions()
        return home.supportFragmentManager.findFragmentById(R.id.frame_container)
    }

    @Test
    fun opensOnTheWelcomePage() {
        // what Firebase's init provider does on a device
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build())
        }
        val home = Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.frame_container) is HomeFragment)
    }

    @Test
    fun eachExtraOpensItsScreen() {
        for ((extra, type) in listOf("patient" to "patient", "preConsult" to "preConsult",
                "viewprofile" to "viewprofile", "profile" to "profile")) {
            val list = screen(extra)
            assertTrue(extra, list is PatientlistFragment)
            assertEquals(type, list!!.requireArguments().getString("type"))
        }
        App.appComponent.sharedPreferences().userId = "P1"
        val profile = screen("registration1")
        assertTrue(profile is ProfileFragment)
        // the signed-in user's own profile, not the add-member form
        assertEquals(listOf("profile", "P1"), listOf("istype", "patientId").map { profile!!.requireArguments().getString(it) })
        assertTrue(screen("postHazard") is ReportHazardList)
    }
}
