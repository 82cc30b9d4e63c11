package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.Manifest
import android.content.Intent
import com.google.gson.JsonParser
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LocalServer.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Issue 3: the host opens Obtelin with a profile; the five server steps lead to the home screen. */
@RunWith(RobolectricTestRunner::class)
class ObtelinStartTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer()
        server.reply("getConfigForPatientApp") {
            """{"sRsp":{"rId":0,"msg":"ok"},"instId":"INST1","instName":"City Clinic","serverUrl":"${server.url}"}"""
        }
        server.reply("verifyMobileSms") {
            """{"response":{"errorCode":"200","errorMessage":""},"data":{"patientId":"P1","patientPartyId":"PP1","localId":"L1"}}"""
        }
        server.reply("patientLoginService") {
            """{"responseMessage":"success","familyId":"F1","patientList":[{"kushalamId":"P1","partyId":"PP1",
               "localId":"L1","firstName":"Asha","profileGender":"Female","dateOfBirth":"01 Jan 1990","relationship":"Self"}]}"""
        }
        // answers with the patient as the app sent it
        server.reply("editPatientBasicDetailsService") { body ->
            val sent = JsonParser.parseString(body).asJsonObject
            sent.addProperty("PATIENTID", "P1")
            """{"response":"SUCCESS","patientObj":$sent}"""
        }
        server.reply("getLanguageMasterDataForMobile") { """{"sRes":{"rId":0}}""" }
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

    @Test
    fun profileRunsTheChainToTheHomeScreen() {
        val obtelin = start(profile("Asha"))

        val next = waitFor { shadowOf(obtelin).nextStartedActivity }
        assertEquals(HomeActivityNewLibraryModule::class.java.name, next.component!!.className)
        val prefs = App.appComponent.sharedPreferences()
        assertTrue(prefs.isUserVerified && prefs.isUserModified)
        assertEquals("+91-9876543210", prefs.mobileNumber)
        assertEquals("INST1", JsonParser.parseString(server.bodies["getConfigForPatientApp"]).asJsonObject["state"].asString)
        // stored by the verification, then updated with the profile's address
        val stored = waitFor {
            App.appComponent.appDatabase().userDao().getUserList().blockingFirst().firstOrNull { it.address == "Pune" }
        }
        assertEquals("P1", stored.userId)
        assertEquals("Asha", stored.firstName)
    }

    @Test
    fun profileWithoutNameIsRefused() {
        start(profile(""))

        assertEquals("Basic Information is missing..Please try after some time", ShadowToast.getTextOfLatestToast())
        assertNull(server.bodies["getConfigForPatientApp"])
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
