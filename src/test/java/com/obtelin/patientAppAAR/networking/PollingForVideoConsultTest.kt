package com.obtelin.patientAppAAR.networking

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.networking.TestServer.Companion.waitFor
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.HomeActivityNewLibraryModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Issue 8: a waiting consult is polled until the doctor starts or postpones it. */
@RunWith(RobolectricTestRunner::class)
class PollingForVideoConsultTest {
    private lateinit var server: TestServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestServer()
        val prefs = App.appComponent.sharedPreferences()
        prefs.currentConsultApptID = "A1"
        prefs.currentConsultPatientID = "P1"
        prefs.pollingProcess = true
        prefs.currentConsultStatus = 0
        prefs.selectedDoctorName = "Dr Rao"
    }

    @After
    fun tearDown() = server.stop()

    /** The n-th poll is answered with the n-th status (the last one repeats). */
    private fun consultReplies(vararg statuses: String) {
        var n = 0
        server.reply("sendPatientVideoUrls") { body ->
            assertTrue(body.contains("\"appt_Id\":\"A1\""))
            val status = statuses[minOf(n++, statuses.size - 1)]
            """{"sRsp":{"rId":0},"appt_Id":"A1","instituteId":"P1","consultStatus":"$status","sessionId":"S1",
           "tokenId":"T1\r\n","apiKey":4711,"doctorId":"D1","obtelinId":"O1","patientPartyId":"PP1","patientName":"Asha"}"""
        }
    }

    private fun poll(): Intent {
        PollingForVideoConsult().callAsynForVideoConsultUrl()
        return waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            shadowOf(app).nextStartedActivity
        }
    }

    @Test
    fun startedConsultOpensThePopupAndTheVideoScreen() {
        consultReplies("0001", "0013")

        val popup = poll()
        assertEquals(ConsultPopUpActivity::class.java.name, popup.component!!.className)
        assertEquals("D1", popup.getStringExtra("doc_id"))
        assertEquals("S1", OpenTokConfig.SESSION_ID)
        assertEquals("T1", OpenTokConfig.TOKEN)
        assertEquals("4711", OpenTokConfig.API_KEY)
        assertEquals(1, App.appComponent.sharedPreferences().currentConsultStatus)

        val popupActivity = Robolectric.buildActivity(ConsultPopUpActivity::class.java, popup).setup().get()
        popupActivity.findViewById<Button>(R.id.consult_ok).performClick()
        val video = shadowOf(popupActivity).nextStartedActivity
        val call = Robolectric.buildActivity(MainActivity::class.java, video).setup().get()
        assertEquals("Session: S1", call.sessionText.text.toString())
        assertEquals("Doctor: Dr Rao", call.doctorText.text.toString())
        call.endCallButton.performClick()
        assertTrue(call.isFinishing)
    }

    @Test
    fun postponedConsultNotifiesAndReturnsHome() {
        consultReplies("0012")

        val home = poll()
        assertEquals(HomeActivityNewLibraryModule::class.java.name, home.component!!.className)
        assertTrue(home.getBooleanExtra("fcmstatuspostponed", false))
        val prefs = App.appComponent.sharedPreferences()
        assertEquals("", prefs.currentConsultApptID)
        assertFalse(prefs.pollingProcess)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Doctor Postponed Consultation", shadowOf(notification).contentTitle)
    }
}
