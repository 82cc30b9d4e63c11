/*
 * Starts the GPSTracker service in the foreground on each broadcast, but only while location
 * tracking is enabled in the shared preferences. With tracking off it returns and does nothing.
 */
package com.obtelin.patientAppAAR.screenModules.home.view.location_tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.obtelin.patientAppAAR.application.App

class AlarmReceiverForGettingLocation : BroadcastReceiver()
{

    override fun onReceive(context: Context, intent: Intent)
    {
        startGPSService(context)
    }

    private fun startGPSService(context: Context?)
    {
        if(!App.appComponent.sharedPreferences().isLocationTrackingEnabled){
            return
        }

        val intent = Intent(context, GPSTracker::class.java)
        ContextCompat.startForegroundService(context!!, intent)
    }
}
