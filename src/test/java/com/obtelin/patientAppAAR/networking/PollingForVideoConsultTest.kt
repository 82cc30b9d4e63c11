package com.obtelin.patientAppAAR.networking

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.Button
import com.google.gson.JsonParser
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.MyReceiver
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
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
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.PatientServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** A waiting consult is polled until the doctor starts or postpones it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PollingForVideoConsultTest {
    private lateinit var server: PatientServer
    private lateinit var apptId: String
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandIn.start()
        // a consult booked with the first seed doctor (booking is the doctor list's job)
        val booking = URL(server.baseUrl() + "regiterLiveConsultData").openConnection() as HttpURLConnection
        booking.doOutput = true
        booking.outputStream.use { it.write("""{"obtelinId":"P1","patientPartyId":"PP1","teleConsult":"true","doctorId":"D101"}""".toByteArray()) }
        apptId = JsonParser.parseString(booking.inputStream.reader().readText()).asJsonObject["appt_id"].asString
        val prefs = App.appComponent.sharedPreferences()
        prefs.currentConsultApptID = apptId
        prefs.currentConsultPatientID = "P1"
        prefs.pollingProcess = true
        PollingForVideoConsult().callAsynForVideoConsultUrl()
        // the consult waits: polling goes on
        waitFor(Duration.ofSeconds(5)) { server.requests("sendPatientVideoUrls").takeIf { it.size >= 2 } }
    }

    @After
    fun tearDown() = server.stop()

    private fun nextScreen() = waitFor(Duration.ofSeconds(5)) { shadowOf(app).nextStartedActivity }

    @Test
    fun startedConsultOpensThePopupAndTheVideoScreen() {
        server.startVideoConsult(apptId)

        val popup = nextScreen()
        assertEquals(ConsultPopUpActivity::class.java.name, popup.component!!.className)
        val consult = server.consult(apptId)
        assertEquals(consult["sessionId"].asString, OpenTokConfig.SESSION_ID)
        assertEquals(consult["tokenId"].asString, OpenTokConfig.TOKEN)
        assertEquals(consult["apiKey"].asInt.toString(), OpenTokConfig.API_KEY)

        val popupActivity = Robolectric.buildActivity(ConsultPopUpActivity::class.java, popup).setup().get()
        popupActivity.findViewById<Button>(R.id.consult_ok).performClick()
        val call = Robolectric.buildActivity(MainActivity::class.java, shadowOf(popupActivity).nextStartedActivity).setup().get()
        assertEquals("Session: " + consult["sessionId"].asString, call.sessionText.text.toString())
        assertEquals("Doctor: D101", call.doctorText.text.toString())
        call.endCallButton.performClick()
        assertTrue(call.isFinishing)
    }

    @Test
    fun aPollTheServerRefusesIsFollowedByTheNext() {
        server.refuseNext("sendPatientVideoUrls", 503)
        val refusedAt = server.requests("sendPatientVideoUrls").size
        waitFor(Duration.ofSeconds(5)) { server.requests("sendPatientVideoUrls").takeIf { it.size > refusedAt + 1 } }
        server.startVideoConsult(apptId)

        assertEquals(ConsultPopUpActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun aWaitingStatusBroadcastWhileJoiningTellsThePatientToWait() {
        val prefs = App.appComponent.sharedPreferences()
        prefs.pollingProcess = false
        prefs.currentConsultStatus = 1   // joining the call
        MyReceiver().onReceive(app, Intent("Obtelin").putExtra("obtelinData",
            """{"consultStatus":"0001","appt_Id":"$apptId","obtelinId":"P1","patientName":"Asha"}"""))

        assertTrue(nextScreen().getBooleanExtra("fcmstatuspostponed", false))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("Doctor Postponed Consultation", shadowOf(shadowOf(manager).allNotifications.last()).contentTitle)
    }

    @Test
    fun postponedConsultNotifiesAndReturnsHome() {
        server.setConsultStatus(apptId, "0012")

        val home = nextScreen()
        assertEquals(HomeActivityNewLibraryModule::class.java.name, home.component!!.className)
        assertTrue(home.getBooleanExtra("fcmstatuspostponed", false))
        val prefs = App.appComponent.sharedPreferences()
        assertEquals("", prefs.currentConsultApptID)
        assertFalse(prefs.pollingProcess)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("Doctor Postponed Consultation", shadowOf(shadowOf(manager).allNotifications.single()).contentTitle)
    }
}
