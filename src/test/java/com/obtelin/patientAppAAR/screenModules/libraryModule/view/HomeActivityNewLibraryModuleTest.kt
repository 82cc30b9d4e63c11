package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import standin.PatientServer
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.covidAnswers
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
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

@RunWith(RobolectricTestRunner::class)
class HomeActivityNewLibraryModuleTest {
    private lateinit var server: PatientServer

    @Before
    fun setUp() {
        server = StandIn.start()
    }

    @After
    fun tearDown() = server.stop()

    private fun home(intent: Intent.() -> Unit = {}) = Robolectric.buildActivity(
        HomeActivityNewLibraryModule::class.java,
        Intent(RuntimeEnvironment.getApplication(), HomeActivityNewLibraryModule::class.java).apply(intent)
    ).setup().get()

    @Test
    fun opensOnTheTilesWithTheFamilyList() {
        val user = User("P1", "+91-9876543210", "PP1", "INST1", "Asha", "Rao", "", "01 Jan 1990", 30,
            "", "Pune", "Female", "", "F1", "Self", 0.0, 0.0)
        Completable.fromAction { App.appComponent.appDatabase().userDao().upsertUser(user) }
            .subscribeOn(Schedulers.io()).blockingAwait()

        val home = home()

        assertTrue(home.supportFragmentManager.findFragmentById(R.id.frame_container) is HomeFragment)
        assertEquals("Asha", waitFor { HomeActivityNewLibraryModule.patient.patientList.firstOrNull() }.firstName)
    }

    /** Nine symptoms (scale, duration code) and three location-history answer ids, as CovidActivityKot sends them. */
    private fun answers(scales: List<String>, codes: List<String>, history: List<Int>): String = Gson().toJson(
        (0 until 9).map { CovidSymptomDto(it + 1, "S$it", scales[it], "", codes[it], listOf(covidAnswers())) } +
            history.mapIndexed { i, id -> CovidSymptomDto(10 + i, "H$i", "0", "", "", listOf(covidAnswers(id, "answer"))) }
    )

    private fun evaluate(symptoms: String): Intent {
        val home = home {
            putExtra("coronaCheck", true)
            putExtra("patientId", "P1")
            putExtra("symptomsData", symptoms)
        }
        waitFor { home.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(home).resultCode)
        return shadowOf(home).resultIntent
    }

    @Test
    fun coronaCheckReturnsEachRiskLevel() {
        val none = List(9) { "0" }
        val noCode = List(9) { "x" }
        assertEquals("0", evaluate(answers(none, noCode, listOf(0, 0, 0))).getStringExtra("covidResultValue"))

        val three = listOf("5", "5", "5") + List(6) { "0" }
        val long = listOf("C", "C", "C") + List(6) { "x" }
        val exposed = evaluate(answers(three, long, listOf(2, 0, 0)))
        assertEquals("1", exposed.getStringExtra("covidResultValue"))
        val consult = server.consult(exposed.getStringExtra("apptId"))
        assertEquals(1, consult["covidResult"].asInt)
        assertEquals("You may have been exposed: watch your symptoms", exposed.getStringExtra("covidResultMessage"))

        assertEquals("2", evaluate(answers(none, noCode, listOf(4, 4, 4))).getStringExtra("covidResultValue"))
    }

    @Test
    fun symptomsResultOpensTheDoctorList() {
        val home = home {
            putExtra("symptomsActivity", true)
            putExtra("patientId", "P1")
            putExtra("apptID", "A1")
            putExtra("covidResult", 1)
            putExtra("symptomsData", "[]")
        }
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.frame_container) is DoctorsListFragment)
    }
}
