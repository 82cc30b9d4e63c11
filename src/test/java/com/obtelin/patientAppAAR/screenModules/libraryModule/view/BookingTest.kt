package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.tap
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.tick
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.PatientServer

/** Pre-consult form, doctor list, audio/video booking, the mental-health path and the pending-booking guard. */
@RunWith(RobolectricTestRunner::class)
class BookingTest {
    private lateinit var server: PatientServer
    private val prefs get() = App.appComponent.sharedPreferences()

    @Before
    fun setUp() {
        server = StandIn.start()
    }

    @After
    fun tearDown() = server.stop()

    /** Signed in, the consult tile's form filled with a reason and sent: the doctor list it opens. */
    private fun doctorsAfterTheForm(): DoctorsListFragment {
        val home = home(signIn())
        waitFor(tick) { HomeActivityNewLibraryModule.patient.patientList.firstOrNull() }
        home.tap(R.id.addconsult)
        val form = home.shown<PreConsultFragmentLibraryModule>().requireView()
        form.findViewById<EditText>(R.id.reason_for_visit_et).setText("Headache")
        form.findViewById<View>(R.id.consult_submit_button).performClick()
        return home.shown()
    }

    private fun DoctorsListFragment.bookVideoWithTheFirst() {
        requireView().findViewById<RecyclerView>(R.id.doctorlist).row(0).performClick()
        popup().findViewById<View>(R.id.direction).performClick()
    }

    @Test
    fun videoConsultIsBookedWithTheChosenDoctor() {
        val doctors = doctorsAfterTheForm()
        waitFor(tick) { doctors.allDoctors.takeIf { it.size == 4 } }
        assertEquals(listOf("Online", "Available", "Busy", "Not Available"), doctors.allDoctors.map { it.status })

        doctors.bookVideoWithTheFirst()

        alert { it == doctors.getString(R.string.video_appt_created) }
        val apptId = prefs.currentConsultApptID
        val consult = server.consult(apptId)
        assertEquals(listOf("D101", "0001", "VIDEO"), listOf(consult["doctorId"].asString, consult["status"].asString, consult["appointmentType"].asString))
        assertTrue(prefs.pollingProcess)
        val db = App.appComponent.appDatabase()
        val (stored, medication) = Single.fromCallable {
            db.userConsultationDao().getConsultationListByPidForCorona(prefs.userId).single { it.consultationId == apptId } to
                db.medicationDao().getMedicationByIdForCovidCheck(apptId).single()
        }.subscribeOn(Schedulers.io()).blockingGet()
        assertEquals("Dr. Asha Rao(D101)", stored.doctorName)
        assertEquals("Headache", medication.reason)
    }

    @Test
    fun aDoctorNamedWithoutACodeIsShownByTheWholeName() {
        server.setDoctorName("D101", "Dr. Asha Rao")
        val doctors = doctorsAfterTheForm()
        waitFor(tick) { doctors.allDoctors.takeIf { it.size == 4 } }

        doctors.requireView().findViewById<RecyclerView>(R.id.doctorlist).row(0).performClick()

        assertEquals("Dr. Asha Rao", popup().findViewById<TextView>(R.id.doctorname).text.toString())
    }

    @Test
    fun noDoctorOnlineTellsTheStaff() {
        listOf("D101", "D102", "D103").forEach { server.setDoctorStatus(it, "OffLine") }

        val doctors = doctorsAfterTheForm()

        alert { it == doctors.getString(R.string.no_doctors_available) }
        val mail = waitFor(tick) { server.requests("sendEmailNotification").firstOrNull() }
        assertEquals(prefs.userId, mail["patientId"].asString)
    }

    @Test
    fun mentalHealthAnswersGoToAPsychiatrist() {
        val home = home(signIn())
        waitFor(tick) { HomeActivityNewLibraryModule.patient.patientList.firstOrNull() }
        home.tap(R.id.mentolhealth)
        val questions = home.shown<MentalHealthFragment>().requireView().findViewById<LinearLayout>(R.id.mcontainer)
        val answers = (0 until questions.childCount).map { i ->
            questions.getChildAt(i).findViewById<View>(if (i == 0) R.id.yes else R.id.no)
        }
        answers.forEach { it.performClick() }
        home.findViewById<View>(R.id.submit_button).performClick()
        val doctors = home.shown<DoctorsListFragment>()
        waitFor(tick) { doctors.allDoctors.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("D102", "D103"), doctors.allDoctors.map { it.doctorId })

        doctors.bookVideoWithTheFirst()

        alert { it == doctors.getString(R.string.video_appt_created) }
        val chat = server.consult(prefs.currentConsultApptID)["request"].asJsonObject["mentalhealthChatMap"].asJsonArray
        assertEquals(listOf("MQ1", "MQ2", "MQ3", "MQ4", "MQ5"), chat.map { it.asJsonObject["questionId"].asString })
        assertEquals(doctors.getString(R.string.yes), chat[0].asJsonObject["answer"].asString)
        assertEquals("D102", server.consult(prefs.currentConsultApptID)["doctorId"].asString)
    }

    @Test
    fun secondBookingWhileOneWaitsIsRefused() {
        val home = home(signIn())
        prefs.currentConsultApptID = "A1"

        home.tap(R.id.addconsult)

        alert { it == home.getString(R.string.appointmentpending_message) }
        assertTrue(home.shown<androidx.fragment.app.Fragment>() is HomeFragment)
    }
}
