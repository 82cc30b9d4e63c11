package com.obtelin.patientAppAAR.screenModules.home.view.location_tracker

import android.annotation.SuppressLint
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.IBinder
import android.util.Log


import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.LocationTrackerData

import java.util.Locale

/**
 * Takes one fix for the location tracker (started by AlarmReceiverForGettingLocation and
 * LocationTrackerService): the newest last-known location of the device's providers, with its
 * address from Geocoder, stored as a LocationTrackerData row of the user for PushToServerService.
 */
class GPSTracker : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startTrackerForeground(2)
        val location = lastLocation()
        object : Thread() {
            override fun run() {
                if (location != null) {
                    store(location)
                }
                stopForeground(true)
                stopSelf()
            }
        }.start()
        return START_NOT_STICKY
    }

    @SuppressLint("MissingPermission")
    private fun lastLocation(): Location? {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return try {
            locationManager.getProviders(true)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        } catch (e: SecurityException) {
            Log.v("GPSTracker", "no location permission")
            null
        }
    }

    private fun store(location: Location) {
        val address = try {
            Geocoder(this, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull()?.getAddressLine(0) ?: ""
        } catch (e: Exception) {
            ""
        }
        val prefs = App.appComponent.sharedPreferences()
        App.appComponent.appDatabase().locationTrackerDao().insertLocationTrackerData(
            LocationTrackerData(prefs.userId, address, location.latitude.toString(),
                location.longitude.toString(), location.time.toString())
        )
        prefs.setLocationCapturedTime(location.time)
    }
}
