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
import android.util.Log

import androidx.core.app.NotificationCompat

import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.constants.Constants

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Foreground service that uploads all stored location points in one request and then schedules its
 * next run with a one-shot alarm.
 */
class PushToServerService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    var isPushingInProgress = false
    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Goes foreground before any work. START_NOT_STICKY means the system does not restart it after
     * a kill, so the next run comes only from the alarm.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        startForeground()
        performDataPushService()
        return START_NOT_STICKY
    }


    /**
     * Channels exist only from API 26. Creating a channel that already exists has no effect, so
     * calling this on every start is harmless.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                CHANNEL_ID, "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(NotificationManager::class.java)
            manager!!.createNotificationChannel(serviceChannel)
        }
    }

    /**
     * Sends every stored row in one DTO. An empty table still sends a request, with an empty list.
     */
    private fun getDataFromDBandPushToServer() {
        val list =
            App.appComponent.appDatabase().locationTrackerDao().getLocationTrackerList()
        val serverlist: MutableList<UserGeoLocation> = ArrayList()
        val LTvar = LocationTrackerDto()
        for (data in list) {
            val locationVar = UserGeoLocation()
            locationVar.address = data.address
            locationVar.latitude = data.latitude
            locationVar.longitude = data.longitude
            locationVar.geoTimeStamp = data.timestamp
            serverlist.add(locationVar)
        }
        LTvar.userGeoLocationsList = serverlist
        LTvar.operatorId =
            App.appComponent.sharedPreferences().userId
        pushToServer(LTvar)
    }

    /**
     * When tracking is off, no alarm is set, so the push cycle ends here.
     */
    private fun performDataPushService() {
        if (App.appComponent.sharedPreferences().isLocationTrackingEnabled) {
            object : Thread() {
                override fun run() {
                    super.run()
                    isPushingInProgress = true
                    // enqueue returns at once, so the stop calls below run before the response
                    // arrives. The callbacks still run afterwards and schedule the next push.
                    getDataFromDBandPushToServer()
                    stopForeground(true)
                    stopSelf()
                }
            }.start()
        } else {
            stopForeground(true)
            stopSelf()
        }
    }

    private fun pushToServer(locationlist: LocationTrackerDto) {
        locationlist.operation = "PATIENT_TRACK"
        Log.v("PushToServer", "size: " + locationlist.userGeoLocationsList)
        (updateLocationList(locationlist) ?: throw NullPointerException()).enqueue(
            object : Callback<LocationTrackerDto> {
                override fun onFailure(
                    call: Call<LocationTrackerDto>,
                    t: Throwable
                ) {
                    stopServiceAndStartAlarmManager()
                }

                override fun onResponse(
                    call: Call<LocationTrackerDto>,
                    response: Response<LocationTrackerDto>
                ) {
                    // Stored rows are deleted and the next push scheduled only when svrResp.rId
                    // equals errorOK. A null body, a null svrResp or any other rId schedules
                    // nothing.
                    val dto = response.body()

                    if (dto != null)
                        try {
                            if ((dto).svrResp != null) {
                                if ((dto.svrResp ?: throw NullPointerException()).rId == Constants.SvrResp.errorOK
                                ) {
                                    Log.v("PushToServer", "successs...: ")
                                    // The delete runs on a new thread, off the callback thread.
                                    object : Thread() {
                                        override fun run() {
                                            super.run()
                                            App.appComponent.appDatabase()
                                                .locationTrackerDao().deleteAllLocationData()

                                            isPushingInProgress = false
                                            stopServiceAndStartAlarmManager()
                                        }
                                    }.start()
                                }
                            }
                        } catch (ex: Exception) {
                            stopServiceAndStartAlarmManager()
                        }
                }

            })
    }

    /**
     * This only schedules the alarm; startAlertForPushingData stops the service.
     */
    private fun stopServiceAndStartAlarmManager() {
        startAlertForPushingData(App.appComponent.sharedPreferences().timeIntervalToPushUserLocations)
    }

    // time is given in minutes
    private fun startAlertForPushingData(time: Int) {
        // The product is computed in Int and widened afterwards. For time = 15 it is 60 * 1000 *
        // 15 = 900000 ms; above 35791 it overflows.
        val interval: Long = (60 * 1000 * time).toLong()
        val intent = Intent(this, AlarmReceiverForDataPush::class.java)
        val alarmIntent = PendingIntent.getBroadcast(
            applicationContext,
            234324666,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager =
            getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The fixed request code identifies the same PendingIntent each time. Cancelling first
        // leaves only one alarm pending, and since set fires once, every run must reschedule.
        alarmManager.cancel(alarmIntent)
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + interval,
            alarmIntent
        )
        stopSelf()
    }

    private fun updateLocationList(locationTrackerDto: LocationTrackerDto): Call<LocationTrackerDto>? {
        return App.appComponent.homeApiService()
            .pushLocationDataToServer(locationTrackerDto)
    }


    private fun startForeground() {
        createNotificationChannel()
        val notificationIntent =
            Intent(this, LauncherActivity::class.java)
        val pendingIntent =
            PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("ObteLin")
            .setContentText("COVID-19 Location Tracker")
            .setSubText("dddd")
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.obtelin_ball)
            .build()


        // startForeground needs a non-zero notification id.
        startForeground(1, notification)

    }

    companion object {
        private val CHANNEL_ID = "ForegroundServiceChannel"
    }
}
