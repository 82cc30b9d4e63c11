/*
 * Receives location updates from Google Play services and reads the most recent fix out of each
 * result it is given.
 */
package com.obtelin.patientAppAAR.screenModules.splash

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class SplashLocationCallback : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        val location = locationResult.lastLocation
    }
}
