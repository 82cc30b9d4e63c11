package com.obtelin.patientAppAAR.screenModules.home.view.location_tracker

import android.app.AlarmManager
import android.app.LauncherActivity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App

/**
 * Started by the "locationtrack" push and after a reboot. While tracking is on it takes a first fix
 * (GPSTracker), repeats that every timeIntervalToGetLocationFromPrefs minutes through
 * AlarmReceiverForGettingLocation, and arms the first push of the gathered fixes
 * (AlarmReceiverForDataPush, which PushToServerService re-arms after each push). With tracking off
 * it cancels both alarms.
 */
class LocationTrackerService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startTrackerForeground(1)
        val prefs = App.appComponent.sharedPreferences()
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val gatherIntent = PendingIntent.getBroadcast(applicationContext, GATHER_REQUEST_CODE,
            Intent(this, AlarmReceiverForGettingLocation::class.java), PendingIntent.FLAG_IMMUTABLE)
        // Same request code as PushToServerService's alarm, so either one replaces the other.
        val pushIntent = PendingIntent.getBroadcast(applicationContext, PUSH_REQUEST_CODE,
            Intent(this, AlarmReceiverForDataPush::class.java), PendingIntent.FLAG_IMMUTABLE)
        alarmManager.cancel(gatherIntent)
        alarmManager.cancel(pushIntent)
        if (prefs.isLocationTrackingEnabled) {
            val gatherEvery = 60L * 1000 * prefs.timeIntervalToGetLocationFromPrefs
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + gatherEvery,
                gatherEvery, gatherIntent)
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 60L * 1000 * prefs.timeIntervalToPushUserLocations, pushIntent)
            ContextCompat.startForegroundService(this, Intent(this, GPSTracker::class.java))
        }
        stopForeground(true)
        stopSelf()
        return START_NOT_STICKY
    }

    companion object {
        private const val GATHER_REQUEST_CODE = 234324665
        private const val PUSH_REQUEST_CODE = 234324666
    }
}

/** Runs a location tracking service in the foreground with the tracker's notification. */
internal fun Service.startTrackerForeground(id: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel(TRACKER_CHANNEL_ID, "Foreground Service Channel", NotificationManager.IMPORTANCE_DEFAULT))
    }
    val pendingIntent = PendingIntent.getActivity(this, 0, Intent(this, LauncherActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
    val notification: Notification = NotificationCompat.Builder(this, TRACKER_CHANNEL_ID)
        .setContentTitle("ObteLin")
        .setContentText("COVID-19 Location Tracker")
        .setContentIntent(pendingIntent)
        .setSmallIcon(R.drawable.obtelin_ball)
        .build()
    startForeground(id, notification)
}

private const val TRACKER_CHANNEL_ID = "ForegroundServiceChannel"
