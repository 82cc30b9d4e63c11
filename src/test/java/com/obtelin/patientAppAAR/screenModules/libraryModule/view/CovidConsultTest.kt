package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.alert
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.home
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.popup
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.row
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.shown
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.signIn
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.tick
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.covidAnswers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.PatientServer

/** From the COVID risk dialog on to the doctor list and a consult booked on the evaluated appointment. */
@RunWith(RobolectricTestRunner::class)
class CovidConsultTest {
    private lateinit var server: PatientServer

    @Before
    fun setUp() {
        server = StandIn.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun riskDialogLeadsToAConsultOnTheEvaluatedAppointment() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        val prefs = App.appComponent.sharedPreferences()
        val covid = Robolectric.buildActivity(
            CovidActivityKot::class.java, Intent(app, CovidActivityKot::class.java).putExtra("patientId", prefs.userId)
        ).setup().get()
        // no symptoms, but every location-history answer a risk: the home's evaluation gives level 2
        val answers = (0 until 9).map { CovidSymptomDto(it + 1, "S$it", "0", "", "x", listOf(covidAnswers())) } +
            (0 until 3).map { CovidSymptomDto(10 + it, "H$it", "0", "", "", listOf(covidAnswers(4, "answer"))) }
        val check = home(Intent(app, HomeActivityNewLibraryModule::class.java).putExtra("coronaCheck", true)
            .putExtra("patientId", prefs.userId).putExtra("symptomsData", Gson().toJson(answers)))
        waitFor(tick) { check.isFinishing.takeIf { it } }
        val verdict = shadowOf(check).resultIntent
        val apptId = verdict.getStringExtra("apptId")!!

        shadowOf(covid).callOnActivityResult(0, Activity.RESULT_OK, verdict)
        alert { it == verdict.getStringExtra("covidResultMessage") }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val doctors = home(waitFor(tick) { shadowOf(covid).nextStartedActivity }).shown<DoctorsListFragment>()
        doctors.requireView().findViewById<RecyclerView>(R.id.doctorlist).row(0).performClick()
        popup().findViewById<View>(R.id.direction).performClick()

        alert { it == doctors.getString(R.string.video_appt_created) }
        assertEquals(apptId, server.requests("setDoctorForAppt").single()["appt_id"].asString)
        assertEquals("D101", server.consult(apptId)["doctorId"].asString)
        assertEquals(apptId, prefs.currentConsultApptID)
    }
}
