package com.obtelin.patientAppAAR.screenModules.home.view

import android.content.Intent
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.networking.StandIn
import com.obtelin.patientAppAAR.networking.StandIn.waitFor
import com.obtelin.patientAppAAR.screenModules.home.di.HomeComponentManager
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.LibraryFlow
import androidx.lifecycle.ViewModelProvider
import com.obtelin.patientAppAAR.screenModules.home.viewModel.HomeViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.PatientServer
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClinicMapTest {
    private lateinit var server: PatientServer
    private val markers = mutableListOf<LatLng>()

    @Before
    fun setUp() {
        server = StandIn.start()
        LibraryFlow.signIn()
        HomeComponentManager.destroyHomeComponent()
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

    @Test
    fun theMapShowsTheServersDoctorsAndClinics() {
        BitmapDescriptorFactory.zza(playServices(com.google.android.gms.internal.maps.zze::class.java))
        CameraUpdateFactory.zza(playServices(ICameraUpdateFactoryDelegate::class.java))
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(HomeActivityNew::class.java,
            Intent(app, HomeActivityNew::class.java).putExtra("symptomsActivity", true)).setup().get()
        val map = waitFor { home.supportFragmentManager.fragments.filterIsInstance<LocationFragment>().firstOrNull() }
        map.onMapReady(GoogleMap(playServices(IGoogleMapDelegate::class.java)))
        // the home's refresh of the clinics and doctors (nothing in the stand-alone home calls it yet)
        ViewModelProvider(home, home.viewModelFactory)[HomeViewModel::class.java].refreshClinicList()

        // every doctor is drawn, then the map narrows to those online (D101-D103)
        val online = setOf(LatLng(18.52, 73.85), LatLng(18.53, 73.86), LatLng(18.51, 73.84))
        waitFor(Duration.ofMillis(100)) { markers.toSet().takeIf { it == online } }
        map.requireView().findViewById<View>(R.id.clinic).performClick()
        assertEquals(listOf(LatLng(18.52, 73.85), LatLng(18.53, 73.86)), markers)
    }
}
