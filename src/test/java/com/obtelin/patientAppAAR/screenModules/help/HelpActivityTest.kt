package com.obtelin.patientAppAAR.screenModules.help

import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.commons.data.local.HelpImage
import com.obtelin.patientAppAAR.networking.TestServer
import com.obtelin.patientAppAAR.networking.TestServer.Companion.waitFor
import com.obtelin.patientAppAAR.screenModules.splash.SplashScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/** Issue 10: a help page shows its text and the help image, fetched once and kept on the device. */
@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {
    private lateinit var server: TestServer
    private var imageRequests = 0

    @Before
    fun setUp() {
        server = TestServer()
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        server.reply("viewPersonalImage") { imageRequests++; png }
        SplashScreenActivity.help.helpImageList = listOf(HelpImage("Covid2", "help/covid2.png"))
    }

    @After
    fun tearDown() = server.stop()

    private fun open() = Robolectric.buildActivity(
        HelpActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), HelpActivity::class.java).putExtra("type", "location")
    ).setup().get()

    @Test
    fun locationHelpShowsItsTextAndKeepsItsImage() {
        val first = open()
        assertEquals(first.getString(R.string.title_COVID2), first.findViewById<TextView>(R.id.help_title).text.toString())
        val kept = File(Environment.getExternalStorageDirectory(), "ObteLin/Help/Covid2")
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            kept.takeIf { it.length() > 0 }
        }
        assertEquals(1, imageRequests)
        assertEquals("personalImageUrl=help/covid2.png", server.bodies["viewPersonalImage"])

        // opened again, the page shows the kept image without fetching it
        val second = open()
        waitFor { second.findViewById<ImageView>(R.id.image).drawable }
        assertEquals(1, imageRequests)
        assertNotNull(second.findViewById<ImageView>(R.id.image).drawable)
    }
}
