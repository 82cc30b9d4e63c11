package com.obtelin.patientAppAAR.screenModules.home.view.location_tracker

import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.google.firebase.messaging.RemoteMessage
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.networking.FcmService
import com.obtelin.patientAppAAR.networking.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import standin.PatientServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LocationTrackingTest {
    private lateinit var server: PatientServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandIn.start()
        App.appComponent.sharedPreferences().userId = "P7"
    }

    @After
    fun tearDown() = server.stop()

    /** Runs the service the app asked the system to start last, as the system would. */
    private fun <T : Service> runStarted(type: Class<T>) {
        val intent = shadowOf(app).nextStartedService
        assertEquals(type.name, intent.component!!.className)
        Robolectric.buildService(type, intent).create().startCommand(0, 1)
    }

    private fun rows() = App.appComponent.appDatabase().locationTrackerDao().getLocationTrackerList()

    private fun <T> background(work: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(work) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    /** The device reports a fix; the gathering alarm fires and GPSTracker stores it. */
    private fun gather(lat: Double, lng: Double, time: Long, expectedRows: Int) {
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; this.time = time })
        AlarmReceiverForGettingLocation().onReceive(app, Intent())
        runStarted(GPSTracker::class.java)
        StandIn.waitFor { background { rows() }.takeIf { it.size == expectedRows } }
    }

    private fun trackingPush() {
        val push = RemoteMessage.Builder("sender@fcm").addData("locationtrack",
            """{"locationTrack":true,"locationGatheringTimeInterval":15,"locationPushingTimeInterval":30}""").build()
        Robolectric.buildService(FcmService::class.java).create().get().onMessageReceived(push)
        runStarted(LocationTrackerService::class.java)
    }

    @Test
    fun pushedFixesReachTheServerAndLeaveTheTable() {
        trackingPush()
        assertEquals(15, App.appComponent.sharedPreferences().timeIntervalToGetLocationFromPrefs)
        runStarted(GPSTracker::class.java)   // the first fix, taken when tracking starts (none yet)
        gather(18.52, 73.85, 1_000L, 1)
        gather(18.53, 73.86, 2_000L, 2)

        AlarmReceiverForDataPush().onReceive(app, Intent())
        runStarted(PushToServerService::class.java)

        val points = StandIn.waitFor { server.track("P7").takeIf { it.size() == 2 } }
        assertEquals("18.52", points[0].asJsonObject["latitude"].asString)
        assertEquals("73.86", points[1].asJsonObject["longitude"].asString)
        StandIn.waitFor { background { rows() }.takeIf { it.isEmpty() } }
    }

    @Test
    fun serverErrorKeepsTheRows() {
        gather(18.52, 73.85, 1_000L, 1)
        server.stop()

        AlarmReceiverForDataPush().onReceive(app, Intent())
        runStarted(PushToServerService::class.java)

        // the failed push re-arms its alarm and keeps the fix for the next one
        StandIn.waitFor { shadowOf(app.getSystemService(android.app.AlarmManager::class.java)).nextScheduledAlarm }
        assertEquals(1, background { rows() }.size)
    }
}
