/*
 * Receives location update batches and takes the most recent fix from each result; the fix is held
 * only in a local, so nothing outside the callback changes.
 */
package com.obtelin.patientAppAAR.screenModules.home.view

import android.location.Location

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

internal class HomeLocationCallback : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        val lastLocation: Location = locationResult.lastLocation
    }
}
