package com.obtelin.patientAppAAR.screenModules.home.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.MasterDataRequestModel
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.networking.FcmService
import com.obtelin.patientAppAAR.networking.Gallery
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow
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
import org.robolectric.annotation.GraphicsMode
import standin.PatientServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // real pictures for the crop screen
class ReportHazardTest {
    private lateinit var server: PatientServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val tick = Duration.ofMillis(50)

    @Before
    fun setUp() {
        server = StandIn.start()
        LibraryFlow.signIn()   // registers the patient and downloads the master data (hazard types)
        HomeComponentManager.destroyHomeComponent()
    }

    @After
    fun tearDown() = server.stop()

    private fun reports(): HomeActivityNew = Robolectric.buildActivity(HomeActivityNew::class.java,
        Intent(app, HomeActivityNew::class.java).putExtra("postHazard", true)).setup().get()

    private inline fun <reified T : Fragment> HomeActivityNew.shown(): T =
        waitFor(tick) { supportFragmentManager.findFragmentById(R.id.frame_container) as? T }

    private fun photo(file: File): File = file.apply {
        parentFile!!.mkdirs()
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun <T> off(work: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(work) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    /** A report the patient filed earlier, as the server holds it; returns its id. */
    private fun filed(): String = LibraryFlow.post(server.baseUrl() + "uploadByteImage", JsonObject().apply {
        addProperty("patientId", App.appComponent.sharedPreferences().userId)
        addProperty("problemType", "Open drain"); addProperty("description", "Uncovered drain")
        addProperty("latitude", "18.5"); addProperty("latlong", "73.8"); addProperty("status", "Open")
        add("imageBytes", com.google.gson.JsonArray().apply { add(1); add(2) })
    }.toString())["id"].asString

    /** The status shown for the list's first report, once the list holds [count] reports. */
    private fun ExpandableListView.firstStatus(count: Int = 1): String {
        val rows = waitFor(tick) { expandableListAdapter?.takeIf { it.groupCount == count } }
        return rows.getGroupView(0, false, null, this).findViewById<TextView>(R.id.description).text.toString()
    }

    @Test
    fun aPickedPhotoAtMyLocationIsReportedStoredAndListed() {
        // the hazard types of the server's master data, as the splash screen's download stores them
        val master = Gson().fromJson(LibraryFlow.post(server.baseUrl() + "getLanguageMasterDataForMobile",
            """{"instituteId":"INST1","mobileNumber":"9876543210"}"""), MasterDataRequestModel::class.java)
        off { App.appComponent.appDatabase().HazardMasterDao().insertHazzardList(master.hazardLanguageList!!) }
        val home = reports()
        home.shown<ReportHazardList>().requireView().findViewById<View>(R.id.add_report).performClick()
        val form = home.shown<ReportHazardFragment>().requireView()
        val types = form.findViewById<AppCompatSpinner>(R.id.spStatus)
        waitFor(tick) { types.adapter?.takeIf { it.count > 1 } }

        // the user's photo from the gallery, through the crop screen
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fragment = home.shown<ReportHazardFragment>()
        form.findViewById<View>(R.id.treportImage).performClick()
        Gallery.pickAndCrop(home, photo(File(app.cacheDir, "hazard_1.jpg")))
        val screen = shadowOf(home).apply { while (nextStartedActivity != null) Unit }
        // the fused location client (Play services, not here) hands the screen a fix through its callback
        val callback = ReportHazardFragment::class.java.getDeclaredField("mLocationCallback").apply { isAccessible = true }
        (callback.get(fragment) as LocationCallback).onLocationResult(
            LocationResult.create(listOf(Location("fused").apply { latitude = 18.52; longitude = 73.85 })))

        types.setSelection(1)
        form.findViewById<EditText>(R.id.loc_address).setText("MG Road, Pune")   // no geocoder here to fill it in
        form.findViewById<EditText>(R.id.tiEdesc).setText("Overflowing bin")
        form.findViewById<View>(R.id.btn_submit).performClick()

        val sent = waitFor(tick) { server.requests("uploadByteImage").firstOrNull() }
        assertEquals("Garbage", sent["problemType"].asString)
        assertEquals("18.52", sent["latitude"].asString)
        assertEquals("MG Road, Pune", sent["address"].asString)
        assertTrue(sent["imageBytes"].asJsonArray.size() > 0)
        val reopened = waitFor(tick) { generateSequence { screen.nextStartedActivity }.lastOrNull() }
        assertTrue(reopened.getBooleanExtra("postHazard", false))
        val stored = off { App.appComponent.appDatabase().reportHazardDao().getReportHazardList().blockingFirst().single() }
        assertEquals("Overflowing bin", stored.description)

        val list = Robolectric.buildActivity(HomeActivityNew::class.java, reopened).setup().get().shown<ReportHazardList>()
        assertEquals("Open", list.requireView().findViewById<ExpandableListView>(R.id.rvFaqs).firstStatus())
    }

    @Test
    fun aStatusTheServerChangesShowsWhenItsNotificationIsOpened() {
        val id = filed()
        assertEquals("Open", reports().shown<ReportHazardList>().requireView().findViewById<ExpandableListView>(R.id.rvFaqs).firstStatus())

        server.setHazardStatus(id, "Resolved")
        Robolectric.buildService(FcmService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@fcm").addData("hazard", "Resolved").build())
        val list = reports().shown<ReportHazardList>().requireView().findViewById<ExpandableListView>(R.id.rvFaqs)
        waitFor(tick) { list.takeIf { it.firstStatus() == "Resolved" } }
    }

    @Test
    fun theListStopsItsSpinnerWhenTheServerCantBeReached() {
        server.stop()
        val refresh = reports().shown<ReportHazardList>().requireView().findViewById<SwipeRefreshLayout>(R.id.report_refresh)
        waitFor(tick) { refresh.takeUnless { it.isRefreshing } }
    }

    @Test
    fun aTappedReportOpensReadOnly() {
        filed()
        val home = reports()
        val list = home.shown<ReportHazardList>().requireView().findViewById<ExpandableListView>(R.id.rvFaqs)
        list.firstStatus()
        list.expandableListAdapter.getChildView(0, 0, true, null, list).performClick()
        val form = home.shown<ReportHazardFragment>().requireView()
        assertEquals(View.GONE, form.findViewById<View>(R.id.btn_submit).visibility)
        assertFalse(form.findViewById<View>(R.id.tiEdesc).isEnabled)
        assertEquals("Uncovered drain", form.findViewById<TextView>(R.id.tiEdesc).text.toString())
        assertEquals("Open drain", form.findViewById<AppCompatSpinner>(R.id.spStatus).selectedItem)
    }
}
