/*
 * Logs each broadcast and then starts LocationTrackerService in the foreground if the shared
 * preferences say location tracking is enabled. When tracking is off, the broadcast produces only
 * the log line and no service is started.
 */
package com.obtelin.patientAppAAR.screenModules.home.view.location_tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.content.ContextCompat

import com.obtelin.patientAppAAR.application.App

class BootReceiverForLocationDataPush : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.v("BootReceiverTest", "boot Received")
        startLocationTrackerService(context)
    }

    private fun startLocationTrackerService(context: Context?) {
        if(!App.appComponent.sharedPreferences().isLocationTrackingEnabled){
            return
        }

        val intent1 = Intent(context, LocationTrackerService::class.java)
        ContextCompat.startForegroundService(context!!, intent1)
    }
}
