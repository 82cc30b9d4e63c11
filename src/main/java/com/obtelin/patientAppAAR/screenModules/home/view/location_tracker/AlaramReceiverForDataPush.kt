/*
 * Starts PushToServerService in the foreground on every broadcast it receives, without checking
 * the tracking preference, and passes a fixed "inputExtra" text. A null context fails at the !!
 * before the service is started.
 */
package com.obtelin.patientAppAAR.screenModules.home.view.location_tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.util.Log

import androidx.core.content.ContextCompat

class AlaramReceiverForDataPush : BroadcastReceiver() {
    var mp: MediaPlayer? = null
    override fun onReceive(context: Context, intent: Intent) {
        Log.v("ALARAMTest", "calling alaram....")
        startService(context)
    }

    fun startService(context: Context?) {
        val serviceIntent = Intent(context, PushToServerService::class.java)
        serviceIntent.putExtra("inputExtra", "Foreground Service Example in Android")
        ContextCompat.startForegroundService(context!!, serviceIntent)
    }
}
