package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.Manifest
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import standin.PatientServer
import java.util.Locale

/** The host opens Obtelin with a profile; the five server steps lead to the home screen. */
@RunWith(RobolectricTestRunner::class)
class ObtelinStartTest {
    private lateinit var server: PatientServer

    @Before
    fun setUp() {
        server = StandIn.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
        )
    }

    @After
    fun tearDown() = server.stop()

    private fun start(profile: String) = Robolectric.buildActivity(
        Obtelin::class.java,
        Intent(RuntimeEnvironment.getApplication(), Obtelin::class.java).putExtra("obtelinDto", profile)
    ).setup().get()

    private fun profile(name: String) = """{"gender":"Female","age":"30","name":"$name","mobileNumber":"9876543210",
        "instituteCode":"INST1","language":"English","fcmToken":"tok","basePackageName":"com.elsavex","address":"Pune"}"""

    /** The geocoder's answer for the device's fix. */
    @Implements(Geocoder::class)
    class PuneGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.ENGLISH).apply { setAddressLine(0, "12 MG Road, Pune"); locality = "Pune" })
    }

    @Test
    @Config(shadows = [PuneGeocoder::class])
    fun profileRunsTheChainToTheHomeScreen() {
        val obtelin = start(profile("Asha"))

        val next = waitFor { shadowOf(obtelin).nextStartedActivity }
        assertEquals(HomeActivityNewLibraryModule::class.java.name, next.component!!.className)
        val prefs = App.appComponent.sharedPreferences()
        assertTrue(prefs.isUserVerified && prefs.isUserModified)
        // the geocoded address and city that later consult requests send
        assertEquals(listOf("12 MG Road, Pune", "Pune"), listOf(prefs.storedLocationAddress, prefs.storedLocationCity))
        assertEquals("INST1", server.requests("getConfigForPatientApp").single()["state"].asString)
        // registered by the server, then updated with the profile's name and address
        val patient = server.patientByMobile("+91-9876543210")
        assertEquals(listOf("Asha", "Pune"), listOf(patient["firstName"].asString, patient["address"].asString))
        val stored = waitFor {
            App.appComponent.appDatabase().userDao().getUserList().blockingFirst().firstOrNull { it.address == "Pune" }
        }
        assertEquals(patient["PATIENTID"].asString, stored.userId)
        assertEquals("Asha", stored.firstName)
    }

    @Test
    fun profileWithoutNameIsRefused() {
        start(profile(""))

        assertEquals("Basic Information is missing..Please try after some time", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests("getConfigForPatientApp").isEmpty())
    }

    @Test
    fun startConsultGoesStraightHome() {
        val obtelin = Robolectric.buildActivity(
            Obtelin::class.java,
            Intent(RuntimeEnvironment.getApplication(), Obtelin::class.java).putExtra("startConsult", "yes")
        ).setup().get()

        assertEquals(HomeActivityNewLibraryModule::class.java.name, shadowOf(obtelin).nextStartedActivity.component!!.className)
        assertTrue(obtelin.isFinishing)
    }
}
