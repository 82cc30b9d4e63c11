/*
 * On each broadcast it starts PushToServerService as a foreground service, but only while the
 * shared preferences report location tracking as enabled; otherwise the broadcast is ignored.
 */
package com.obtelin.patientAppAAR.screenModules.home.view.location_tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.obtelin.patientAppAAR.application.App

class AlarmReceiverForDataPush : BroadcastReceiver()
{

    override fun onReceive(context: Context, intent: Intent)
    {
        startPushToServerService(context)
    }

    private fun startPushToServerService(context: Context?)
    {
        if(!App.appComponent.sharedPreferences().isLocationTrackingEnabled){
            return
        }
        val intent = Intent(context, PushToServerService::class.java)
        ContextCompat.startForegroundService(context!!, intent)
    }
}
