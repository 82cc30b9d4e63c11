package com.obtelin.patientAppAAR

import android.widget.TextView
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.screenModules.home.view.HomeActivityNew
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.PatientServer

/** The home screen shows the help tour until it has been seen once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class HelpActivity1Test {
    private lateinit var server: PatientServer

    @Before
    fun setUp() {
        server = StandIn.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun homeShowsTheHelpTourUntilItIsSeen() {
        val home = Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        val tour = shadowOf(home).nextStartedActivity
        assertEquals(HelpActivity1::class.java.name, tour.component!!.className)

        val pages = Robolectric.buildActivity(HelpActivity1::class.java, tour).setup()
        val first = pages.get().supportFragmentManager.fragments.first()
        assertEquals(pages.get().getString(R.string.title_patientlList),
            first.requireView().findViewById<TextView>(R.id.help_title).text.toString())
        pages.pause().stop().destroy()
        assertTrue(App.appComponent.sharedPreferences().isCovidOverLayVerified)

        val again = Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        assertNull(shadowOf(again).nextStartedActivity)
    }
}
