package com.obtelin.patientAppAAR.screenModules.libraryModule.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.home
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.popup
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.post
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.row
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.shown
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.signIn
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.tap
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.tick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.PatientServer
import java.io.File

/** The consultation history refreshed from the server, a consult's details and its prescription PDF. */
@RunWith(RobolectricTestRunner::class)
class ConsultationHistoryTest {
    private lateinit var server: PatientServer

    @Before
    fun setUp() {
        server = StandIn.start()
    }

    @After
    fun tearDown() = server.stop()

    /** Signed in, a consult the doctor has finished, the consult tile opened and its list swiped: the first row. */
    private fun historyRow(): Pair<HomeActivityNewLibraryModule, View> {
        val home = home(signIn())
        val pid = App.appComponent.sharedPreferences().userId
        val apptId = post(server.baseUrl() + "regiterLiveConsultData",
            """{"localId":"$pid","obtelinId":"$pid","doctorId":"D101","prescription":{"reason":"Cough"}}""")["appt_id"].asString
        server.setConsultStatus(apptId, "0000")
        waitFor(tick) { HomeActivityNewLibraryModule.patient.patientList.firstOrNull() }
        home.tap(R.id.consult)
        val history = home.shown<ConsultationFragment1>().requireView()
        pull(history.findViewById(R.id.consult_refresh))
        val list = history.findViewById<RecyclerView>(R.id.consultlist)
        list.row(0)
        // what the refresh fetched is stored, and the list is built again from the store: let it settle
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        return home to list.row(0)
    }

    /** The user's pull: the spinner shows and SwipeRefreshLayout hands its listener the refresh. */
    private fun pull(swipe: SwipeRefreshLayout) {
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun aPullWithNoConsultsOnTheServerEndsWithTheEmptyHistory() {
        val home = home(signIn())
        waitFor(tick) { HomeActivityNewLibraryModule.patient.patientList.firstOrNull() }
        home.tap(R.id.consult)
        val swipe = home.shown<ConsultationFragment1>().requireView().findViewById<SwipeRefreshLayout>(R.id.consult_refresh)
        waitFor(tick) { swipe.takeIf { !it.isRefreshing } }
        pull(swipe)

        waitFor(tick) { server.requests("getPreviousConsultsForMobile").takeIf { it.isNotEmpty() } }
        waitFor(tick) { swipe.takeIf { !it.isRefreshing } }
    }

    @Test
    fun swipeBringsTheServersConsultIntoTheHistory() {
        val (_, row) = historyRow()

        assertEquals("Dr. Asha Rao(D101)", row.findViewById<TextView>(R.id.tv_doctor_name).text.toString())
        row.performClick()
        assertEquals("Cough", popup().findViewById<TextView>(R.id.ex_reason).text.toString())
    }

    @Test
    fun prescriptionIsDownloadedAndOpenedThroughTheFileProvider() {
        val (home, row) = historyRow()
        row.performClick()

        popup().findViewById<View>(R.id.pdfdownload).performClick()

        val viewer = waitFor(tick) { shadowOf(home).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("application/pdf", viewer.type)
        assertEquals("com.elsavex.provider", viewer.data!!.authority)
        // kept in the app's own folder, not in shared storage
        val saved = File(home.getExternalFilesDir(null), "PatientApp/" + viewer.data!!.lastPathSegment)
        assertTrue(saved.readText(Charsets.ISO_8859_1).startsWith("%PDF"))
    }
}
