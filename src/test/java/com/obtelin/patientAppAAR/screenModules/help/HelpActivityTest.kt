package com.obtelin.patientAppAAR.screenModules.help

import android.content.Intent
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.HelpImage
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import com.obtelin.patientAppAAR.screenModules.splash.SplashScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import standin.PatientServer
import java.io.File
import java.time.Duration

/** A help page shows its text and the help image, fetched once and kept on the device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class HelpActivityTest {
    private lateinit var server: PatientServer

    @Before
    fun setUp() {
        server = StandIn.start()
        // as the splash keeps it from the master data
        SplashScreenActivity.help.helpImageList = listOf(HelpImage("Covid2", "help/Covid2.png"))
    }

    @After
    fun tearDown() {
        server.stop()
        // Glide keeps one engine per process; the next test's app gets its own
        Glide.tearDown()
    }

    private fun open(type: String = "location") = Robolectric.buildActivity(
        HelpActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), HelpActivity::class.java).putExtra("type", type)
    ).setup().get()

    @Test
    fun locationHelpShowsItsTextAndKeepsItsImage() {
        val first = open()
        assertEquals(first.getString(R.string.title_COVID2), first.findViewById<TextView>(R.id.help_title).text.toString())
        val kept = File(Environment.getExternalStorageDirectory(), "ObteLin/Help/Covid2")
        waitFor(Duration.ofSeconds(1)) { kept.takeIf { it.length() > 0 } }
        assertEquals("help/Covid2.png", server.requests("viewPersonalImage").single()["personalImageUrl"].asString)

        // opened again, the page shows the kept image without fetching it
        val second = open()
        waitFor { second.findViewById<ImageView>(R.id.image).drawable }
        assertEquals(1, server.requests("viewPersonalImage").size)
    }

    @Test
    fun symptomAndLanguageHelpShowTheirTextAndImage() {
        SplashScreenActivity.help.helpImageList =
            listOf(HelpImage("Covid1", "help/Covid1.png"), HelpImage("LanguageSelection", "help/LanguageSelection.png"))
        for ((type, title, image) in listOf(
            Triple("symptom", R.string.title_COVID1, "Covid1"),
            Triple("language", R.string.title_languageSelection, "LanguageSelection")
        )) {
            val page = open(type)
            assertEquals(page.getString(title), page.findViewById<TextView>(R.id.help_title).text.toString())
            waitFor(Duration.ofSeconds(1)) { page.findViewById<ImageView>(R.id.image).drawable }
            assertEquals("help/$image.png", server.requests("viewPersonalImage").last()["personalImageUrl"].asString)
            assertTrue(File(Environment.getExternalStorageDirectory(), "ObteLin/Help/$image").length() > 0)
        }
    }
}
