package com.obtelin.patientAppAAR.screenModules.home.view

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.commons.data.local.Clinic
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.alert
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.popup
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.row
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow.tick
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
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ClinicMapTest {
    private lateinit var server: PatientServer
    private val markers = mutableListOf<LatLng>()

    @Before
    fun setUp() {
        server = StandIn.start()
        LibraryFlow.signIn()
        HomeComponentManager.destroyHomeComponent()
        BitmapDescriptorFactory.zza(playServices(com.google.android.gms.internal.maps.zze::class.java))
        CameraUpdateFactory.zza(playServices(ICameraUpdateFactoryDelegate::class.java))
    }

    @After
    fun tearDown() = server.stop()

    /** Stand-in for the Play services side of the map (which can't run here): it keeps the markers drawn. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> playServices(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
        when {
            m.name == "addMarker" -> markers.add((args[0] as MarkerOptions).position)
            m.name == "clear" -> markers.clear()
        }
        when {
            m.returnType.isInterface && m.name != "asBinder" -> playServices(m.returnType)
            m.returnType == Boolean::class.javaPrimitiveType -> false
            m.returnType == Int::class.javaPrimitiveType -> 0
            m.returnType == Float::class.javaPrimitiveType -> 0f
            else -> null
        }
    } as T

    private fun home(intent: Intent = Intent(RuntimeEnvironment.getApplication(), HomeActivityNew::class.java)) =
        Robolectric.buildActivity(HomeActivityNew::class.java, intent).setup().get()

    /** The map that [home] shows (other than [old]), once Play services hands it its GoogleMap. */
    private fun mapOf(home: HomeActivityNew, old: LocationFragment? = null): LocationFragment {
        val map = waitFor(tick) {
            home.supportFragmentManager.fragments.filterIsInstance<LocationFragment>().firstOrNull { it !== old && it.view != null }
        }
        map.onMapReady(GoogleMap(playServices(IGoogleMapDelegate::class.java)))
        return map
    }

    /** The stand-alone home's "view nearby" opens the map. */
    private fun nearby(): LocationFragment {
        val welcome = home()
        waitFor(tick) { welcome.findViewById<View>(R.id.view_nearby) }.performClick()
        return mapOf(welcome)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> LocationFragment.field(name: String) =
        LocationFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    /** Taps the marker drawn for [doctorId], as the map does when a user touches it. */
    private fun LocationFragment.tapDoctor(doctorId: String) {
        val drawn = field<Map<Marker, Any>>("eventMarkerMap")
        onMarkerClick(waitFor(tick) { drawn.entries.firstOrNull { (it.value as? Doctor)?.doctorId == doctorId }?.key })
    }

    @Test
    fun theMapShowsTheServersDoctorsAndClinics() {
        val map = nearby()

        // every doctor is drawn, then the map narrows to those online (D101-D103)
        val online = setOf(LatLng(18.52, 73.85), LatLng(18.53, 73.86), LatLng(18.51, 73.84))
        waitFor(tick) { markers.toSet().takeIf { it == online } }
        map.requireView().findViewById<View>(R.id.clinic).performClick()
        assertEquals(listOf(LatLng(18.52, 73.85), LatLng(18.53, 73.86)), markers)
        // a clinic's popup offers no audio consult (only a doctor's does)
        map.onMarkerClick(map.field<Map<Marker, Any>>("eventMarkerMap").entries.first { it.value is Clinic }.key)
        assertEquals(View.GONE, popup().findViewById<View>(R.id.phoneConsult).visibility)
    }

    @Test
    fun aDoctorsMarkerBooksAConsultAndASecondWhileItWaitsIsRefused() {
        val map = nearby()
        map.tapDoctor("D101")
        popup().findViewById<View>(R.id.direction).performClick()

        // on to the patient and the pre-consult form, whose submit books the consult with that doctor
        val form = home(waitFor(tick) { shadowOf(map.requireActivity()).nextStartedActivity })
        waitFor(tick) { form.findViewById<RecyclerView>(R.id.patientlist) }.row(0).performClick()
        waitFor(tick) { form.findViewById<View>(R.id.consult_submit_button) }.performClick()
        alert { it == form.getString(R.string.doctor_alert) }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val booked = server.consult(waitFor(tick) { server.requests("setDoctorForAppt").singleOrNull() }["appt_id"].asString)
        assertEquals(listOf("D101", "VIDEO"), listOf(booked["doctorId"].asString, booked["appointmentType"].asString))

        // while it waits, the map refuses a second consult with that doctor
        val again = nearby()
        waitFor(tick) { again.field<List<UserConsultation>>("consultList").takeIf { it.isNotEmpty() } }
        again.tapDoctor("D101")
        popup().findViewById<View>(R.id.phoneConsult).performClick()
        alert { it == again.getString(R.string.consult_already_added) }
        assertEquals(1, server.requests("regiterLiveConsultData").size)
    }

    @Test
    fun theDoctorListPutsThoseOnlineFirstAndATapShowsThatDoctorOnTheMap() {
        server.setDoctorStatus("D101", "Not Available")
        val map = nearby()
        val home = map.requireActivity() as HomeActivityNew
        // those online, once the map has narrowed to them
        waitFor(tick) { markers.toSet().takeIf { it == setOf(LatLng(18.53, 73.86), LatLng(18.51, 73.84)) } }

        map.requireView().findViewById<View>(R.id.doctors).performClick()
        val list = waitFor(tick) { home.findViewById<RecyclerView>(R.id.doctorlist) }
        assertEquals(listOf("Dr. Vikram Shah", "Dr. Meera Iyer", "Dr. Asha Rao", "Dr. Rahul Das"),
            (0..3).map { list.row(it).findViewById<TextView>(R.id.patientname).text.toString() })
        markers.clear()
        list.row(3).performClick()

        mapOf(home, map)
        waitFor(tick) { markers.takeIf { it == listOf(LatLng(18.50, 73.87)) } }
    }
}
