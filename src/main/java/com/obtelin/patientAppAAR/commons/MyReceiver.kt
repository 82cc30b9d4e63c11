/*
 * Turns a consultation-status broadcast into app state changes, screens and notifications.
 * onReceive first rebuilds the app-wide objects (context, dependency component, sync manager,
 * string library) and re-registers a fresh receiver for the "Obtelin" action, then parses the JSON
 * payload into a ConsultStatus and hands it to notifyTabMode. notifyTabMode reads and writes the
 * shared preferences pollingProcess, currentConsultApptID, currentConsultPatientID and
 * currentConsultStatus, which act as a small state machine across broadcasts. Depending on that
 * state it starts the consultation pop-up, restarts polling, or clears the state and calls
 * showNotification, which opens a home screen and posts a result notification. Every helper
 * reaches the system through App.appComponent, so initApp must run before any of them.
 */
package com.obtelin.patientAppAAR.commons

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.ice.restring.Restring
import com.ice.restring.RestringConfig
import com.obtelin.patientAppAAR.R
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.ConsultStatus
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.di.component.DaggerAppComponent
import com.obtelin.patientAppAAR.di.module.AppModule
import com.obtelin.patientAppAAR.networking.ConsultPopUpActivity
import com.obtelin.patientAppAAR.networking.FcmService
import com.obtelin.patientAppAAR.networking.OpenTokConfig
import com.obtelin.patientAppAAR.networking.PollingForVideoConsult
import com.obtelin.patientAppAAR.networking.dataSynk.SynkManager
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.HomeActivityNewLibraryModule

import java.util.concurrent.Executors

/**
 * The onReceive parameter named context shadows the context property, hence the suppression.
 */
@Suppress("NAME_SHADOWING")
class MyReceiver : BroadcastReceiver() {
    /**
     * Holds the raw JSON of the last broadcast that carried the extra; it is only overwritten when
     * the extra is present, so on a reused instance it keeps the previous payload otherwise.
     */
    var data = ""
    /**
     * Set afresh in each branch of showNotification just before it posts.
     */
    private var consultNotificationManager: NotificationManagerCompat? = null
    /**
     * Starts at 15 but is set to 102 before every result notification, so each success, postponed
     * or failed notification replaces the previous one.
     */
    private var consultNotificationId = 15
    /**
     * Kept so initApp, which takes no parameters, can reach the receiving context.
     */
    private var context: Context? = null

    companion object {
        /**
         * The one receiver instance currently registered for the "Obtelin" action; initApp
         * unregisters it before registering a new one, so registrations do not pile up across
         * broadcasts.
         */
        internal var registeredReceiver: MyReceiver? = null
    }
    /**
     * The payload is read from the "obtelinData" extra as JSON. A parse or handling failure is
     * printed and the broadcast is otherwise ignored.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // Must be stored before initApp, which reads it to set App.mContext and to register the
        // receiver.
        this.context = context
        // Runs before the payload is handled because notifyTabMode and every helper go through
        // App.appComponent, which initDI builds here.
        initApp()
        if (intent != null) {
            Log.d("info", intent.getStringExtra("obtelinData") ?: "")
        }
        if (intent != null) {
            if (intent.hasExtra("obtelinData")) {
                // The non-null assertion throws if the extra exists but is not a string or is
                // null; hasExtra alone does not rule that out.
                data = intent.getStringExtra("obtelinData")!!
            }
        }
        // An empty payload skips all handling, so a broadcast without data changes no state and
        // shows nothing.
        if (data.isNotEmpty()) {
            try {
                // Fields missing from the JSON come out as null in ConsultStatus; notifyTabMode
                // treats a null consultStatus as one of the statuses that may start a
                // consultation.
                val consultStatus = Gson().fromJson(data, ConsultStatus::class.java)
                notifyTabMode(consultStatus)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every channel gets the same display name; only the description carries the patient name, and
     * channelIdStr decides whether an existing channel is reused.
     */
    private fun createNotificationChannel(channelIdStr: String, patientName: String) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = "Start Consultation "
            val description = "Start Consultation with $patientName"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel_status = NotificationChannel(channelIdStr, name, importance)
            channel_status.description = description
            // Register the channel with the system; we can't change the importance
            // or other notification behaviors after this
            val notificationManager = App.appComponent.context().getSystemService(
                NotificationManager::class.java
            )
            // Creating a channel whose id already exists does not make a second channel; the
            // system keeps the original importance, so only the texts can change.
            notificationManager!!.createNotificationChannel(channel_status)
        }
    }


    private fun initApp() {
        // Uses the application context so the stored reference does not tie App to a short-lived
        // receiver context.
        App.mContext = context?.applicationContext
        // Order matters: initDI needs App.mContext, and initSyncManager and Restring.init both
        // need the component initDI builds.
        initDI()
        initStetho()
        initSyncManager()
        // persist(false) keeps any strings the library holds in memory only.
        Restring.init(
            App.appComponent.context(),
            RestringConfig.Builder().persist(false).build()
        )
        // A new instance is registered on every broadcast, so the dynamically registered receiver
        // is always the one from the latest onReceive.
        val receiver = MyReceiver()
        val intentFilter = IntentFilter("Obtelin")
        try {
            // Unregistering a receiver that is no longer registered throws; the catch prints it
            // and registration continues.
            registeredReceiver?.let { context?.applicationContext?.unregisterReceiver(it) }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // RECEIVER_NOT_EXPORTED limits this "Obtelin" registration to broadcasts sent from within
        // this app.
        context?.applicationContext?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                it.registerReceiver(receiver, intentFilter)
            }
            // Only recorded when there was a context to register with, so a null context leaves
            // the previous reference in place.
            registeredReceiver = receiver
        }
    }

    /**
     * Builds a new component on every broadcast and replaces App.appComponent; the assertion
     * throws if onReceive was given a null context.
     */
    private fun initDI() {
        val appComponent = DaggerAppComponent.builder()
            .appModule(AppModule(App.mContext!!))
            .build()
        App.appComponent = appComponent
    }

    private fun initStetho() {
    }

    private fun initSyncManager() {
        // Gives the sync manager the preferences from the component just built.
        SynkManager.init(App.appComponent.sharedPreferences())
    }


    /**
     * The whole method does nothing while pollingProcess is true. Otherwise, with a pending
     * appointment (id not empty) and currentConsultStatus 0, a null, empty, Waiting or in-process
     * status starts the join flow. With no pending appointment, or one already in status 1,
     * Waiting restarts polling and any other status clears the state. Example: stored id "A1",
     * status 0, incoming Success matches none of the inner statuses and the branches below belong
     * to the outer check, so nothing happens.
     */
    private fun notifyTabMode(consultStatus: ConsultStatus) {
        if (!App.appComponent.sharedPreferences()
                .pollingProcess
        ) { // no polling in progress
            // currentConsultStatus 0 means no join is under way; the join flow sets it to 1, so a
            // second start broadcast cannot reach this branch until it is reset.
            if ((App.appComponent.sharedPreferences().currentConsultApptID != "" && App.appComponent.sharedPreferences().currentConsultStatus == 0)) {
                // The nullable String equals with ignoreCase accepts a null receiver, so the
                // explicit null test and the comparisons agree on null.
                if (consultStatus.consultStatus == null || consultStatus.consultStatus.equals(
                        "",
                        ignoreCase = true
                    )
                    || consultStatus.consultStatus.equals(
                        Constants.ConsultCode.ConsultStatusCode.Waiting,
                        ignoreCase = true
                    )
                    || consultStatus.consultStatus.equals(
                        Constants.ConsultCode.ConsultStatusCode.Video_Consult_InProcess,
                        ignoreCase = true
                    )
                ) {
                    // The database lookup and everything that depends on it run on this background
                    // thread, so onReceive returns before any of it finishes.
                    val executorService = Executors.newSingleThreadExecutor()
                    val finalConsultStatus = consultStatus
                    executorService.execute {
                        var appointment: UserConsultation? = null
                        // A null or empty appointment id leaves appointment null, and the
                        // broadcast then does nothing.
                        if (finalConsultStatus.appt_Id != null && finalConsultStatus.appt_Id.length > 0) {
                            appointment =
                                App.appComponent.appDatabase().userConsultationDao()
                                    .getConsultationById1(finalConsultStatus.appt_Id)
                        }
                        // Only appointments already in the local database lead to a call; an
                        // unknown appt_Id is dropped silently.
                        if (appointment != null) {
                            // The session values are written into shared static fields before the
                            // pop-up starts, so the call screen can read them from there.
                            OpenTokConfig.API_KEY = finalConsultStatus.apiKey.toString()
                            OpenTokConfig.SESSION_ID = finalConsultStatus.sessionId
                            // Carriage returns and line feeds are stripped so a token sent with
                            // line breaks arrives as one unbroken string.
                            OpenTokConfig.TOKEN = finalConsultStatus.tokenId.replace("\n", "").replace("\r", "")
                            val audioManager = App.appComponent.context()
                                .getSystemService(Context.AUDIO_SERVICE) as AudioManager

                            /**
                             * While the device is in a call or in communication mode the patient
                             * can't join a new consultation, so this consultation is cancelled.
                             */
                            if (audioManager.mode == AudioManager.MODE_IN_CALL || audioManager.mode == AudioManager.MODE_IN_COMMUNICATION) {
                                // Stored in Constants so whatever handles "consult_cancel" can
                                // tell which appointment was refused; the broadcast itself carries
                                // no extras.
                                Constants.apptId = finalConsultStatus.appt_Id

                                // Use this Intent broadcaster to broadcast local broadcasts using LocalBroadcastManager
                                val intent = Intent("consult_cancel")

                                // send the broadcast using LocalBroadcastManager.
                                LocalBroadcastManager.getInstance(App.appComponent.context())
                                    .sendBroadcast(intent)
                            } else { // other than communication mode we can  follow consultation
                                // Marks the join as under way; the Waiting branch below checks for
                                // this 1 to know the patient had been joining.
                                App.appComponent.sharedPreferences().currentConsultStatus = 1
                                // The pop-up is started directly, and the notification below
                                // carries an intent with the same extras as a second way in.
                                startConsultationPopupActivity(finalConsultStatus)

                                val intent =
                                    Intent(App.appComponent.context(), ConsultPopUpActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent.putExtra("docId", finalConsultStatus.doctorId)
                                intent.putExtra("obtelinId", finalConsultStatus.obtelinId)
                                intent.putExtra("appointmentId", finalConsultStatus.appt_Id)
                                intent.putExtra("patientPartyId", finalConsultStatus.patientPartyId)
                                intent.putExtra("patientName", finalConsultStatus.patientName)
                                // Request code 0 with FLAG_ONE_SHOT lets the notification open the
                                // pop-up once; FLAG_IMMUTABLE is required for PendingIntents on
                                // recent Android versions.
                                val pendingIntent = PendingIntent.getActivity(
                                    App.appComponent.context(),
                                    0 /* Request code */,
                                    intent,
                                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                                )
                                val defaultSoundUri =
                                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                                // This fixed id is shared by every start notification, unlike the
                                // per-patient ids in showNotification.
                                val channelIdStr = "channelId1"

                                val patientName = finalConsultStatus.patientName
                                // The API check here and in showNotification repeats the one
                                // inside createNotificationChannel, so the method body is only
                                // entered where channels exist.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    createNotificationChannel(channelIdStr, patientName)
                                }

                                // The notification is ongoing so the user cannot swipe it away,
                                // and setTimeoutAfter(10000) removes it after 10 seconds on
                                // Android versions that support timeouts, bounding how long the
                                // join offer stays up.
                                val notificationBuilder =
                                    NotificationCompat.Builder(App.appComponent.context(), channelIdStr)
                                        .setOngoing(true)
                                        .setContentTitle("Start Consultation")
                                        .setContentText("Patient Name : " + finalConsultStatus.patientName)
                                        .setSmallIcon(R.drawable.obtelin_ball)
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                                        .setContentIntent(pendingIntent)
                                        .setTicker("Start Consultation")
                                        .setWhen(0)
                                        .setTimeoutAfter(10000)
                                        .setLargeIcon(
                                            BitmapFactory.decodeResource(
                                                App.appComponent.context().resources,
                                                R.drawable.obtelin_ball
                                            )
                                        )

                                val notificationManager =
                                    NotificationManagerCompat.from(App.appComponent.context())

                                /**
                                 * The video consultation notification uses the fixed id 1.
                                 */
                                notificationManager.notify(1, notificationBuilder.build())

                                // Set after the notification so later broadcasts return at once
                                // from this method while polling runs.
                                App.appComponent.sharedPreferences().pollingProcess = true
                                val consult = PollingForVideoConsult()
                                consult.callAsynForVideoConsultUrl()
                            }
                        }
                    }
                    // shutdown lets the one queued task finish but accepts no more, so the thread
                    // ends when the task does.
                    executorService.shutdown()
                }
            } else if (consultStatus.consultStatus.equals(
                    Constants.ConsultCode.ConsultStatusCode.Waiting,
                    ignoreCase = true
                )
            ) { //waiting status
                // A status of 1 means the join flow had started; going back to Waiting resets it
                // to 0 and notifies, and showNotification shows Waiting with the postponed screen
                // and text.
                if (App.appComponent.sharedPreferences()
                        .currentConsultStatus == 1
                ) { //CurrentStatus is "joining the call"
                    App.appComponent.sharedPreferences()
                        .currentConsultStatus = 0
                    showNotification(consultStatus)
                }
                // Polling restarts in every Waiting case here, whether or not a notification was
                // shown.
                App.appComponent.sharedPreferences()
                    .pollingProcess = true
                val consult = PollingForVideoConsult()
                consult.callAsynForVideoConsultUrl()
            } else { // POSTPONED , SUCCESS , FAILED
                // Clearing the id and resetting the status to 0 means a later broadcast cannot
                // enter the join branch until a new appointment id is stored elsewhere.
                App.appComponent.sharedPreferences().currentConsultApptID = ""
                App.appComponent.sharedPreferences().currentConsultPatientID = ""
                App.appComponent.sharedPreferences().pollingProcess = false
                App.appComponent.sharedPreferences().currentConsultStatus = 0
                showNotification(consultStatus)
            }
        }
    }

    /**
     * Handles three cases by status: Success, then Postponed or Waiting, then all others as
     * failures. Each opens a home screen right away and posts a notification with id 102 on a
     * per-patient channel. A null status shows nothing.
     */
    private fun showNotification(consultStatus: ConsultStatus) {
        if (consultStatus.consultStatus != null) {
            val notificationBuilder: NotificationCompat.Builder
            if (consultStatus.consultStatus.equals(
                    Constants.ConsultCode.ConsultStatusCode.Success,
                    ignoreCase = true
                )
            ) {
                // The screen opens before the notification is posted, and this notification has no
                // content intent, so tapping it only dismisses it.
                startConsultListActivity(consultStatus)
                val defaultSoundUri =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                // Result channels are per patient. A obtelinId of 42 gives the channel id
                // "channelId42", while the start notification always uses "channelId1".
                val channelIdStr = "channelId" + consultStatus.obtelinId
                val patientName = consultStatus.patientName
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createNotificationChannel(channelIdStr, patientName)
                }
                notificationBuilder =
                    NotificationCompat.Builder(App.appComponent.context(), channelIdStr)
                        .setContentTitle("Consultation Success")
                        .setContentText("Patient Name : " + consultStatus.patientName)
                        .setSmallIcon(R.drawable.obtelin_ball)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setTicker("Consultation Success")
                        .setLargeIcon(
                            BitmapFactory.decodeResource(
                                App.appComponent.context().resources,
                                R.drawable.obtelin_ball
                            )
                        )
                // Written to the fields so all three branches post under the same id and replace
                // each other.
                this.consultNotificationId = 102
                consultNotificationManager =
                    NotificationManagerCompat.from(App.appComponent.context())
                consultNotificationManager!!.notify(
                    consultNotificationId,
                    notificationBuilder.build()
                )

            } else if (consultStatus.consultStatus.equals(
                    Constants.ConsultCode.ConsultStatusCode.Postponed,
                    ignoreCase = true
                ) || consultStatus.consultStatus.equals(
                    Constants.ConsultCode.ConsultStatusCode.Waiting,
                    ignoreCase = true
                )
            ) {
                // Postponed, or waiting again after joining (as the polling tells it): the
                // postponed list screen is opened right away. The notification's content
                // intent opens the same home screen again, with fewer extras.
                startConsultListPostponed(consultStatus)
                // Unlike startConsultListPostponed, this intent carries no patientPartyId or APPID
                // extras.
                val intent =
                    Intent(App.appComponent.context(), HomeActivityNewLibraryModule::class.java)
                intent.putExtra("fcmstatuspostponed", true)
                intent.putExtra("obtelin_id", consultStatus.obtelinId)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                // Request code 0 is shared with the other PendingIntents here; with identical
                // intents and a request code, the system can return the same PendingIntent.
                val pendingIntent = PendingIntent.getActivity(
                    App.appComponent.context(),
                    0 /* Request code */,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
                val defaultSoundUri =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val channelIdStr = "channelId" + consultStatus.obtelinId
                val patientName = consultStatus.patientName
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createNotificationChannel(channelIdStr, patientName)
                }
                notificationBuilder =
                    NotificationCompat.Builder(App.appComponent.context(), channelIdStr)
                        .setContentTitle("Doctor Postponed Consultation")
                        .setContentText("Patient Name : " + consultStatus.patientName)
                        .setSmallIcon(R.drawable.obtelin_ball)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setSound(defaultSoundUri)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setTicker("Doctor Postponed Consultation")
                        .setLargeIcon(
                            BitmapFactory.decodeResource(
                                App.appComponent.context().resources,
                                R.drawable.obtelin_ball
                            )
                        )
                consultNotificationId = 102
                consultNotificationManager =
                    NotificationManagerCompat.from(App.appComponent.context())
                consultNotificationManager!!.notify(
                    consultNotificationId,
                    notificationBuilder.build()
                )


            } else {
                // Any status other than Success, Postponed or Waiting lands here, including
                // failure codes not listed below.
                startConsultListActivity1(consultStatus)
                val intent =
                    Intent(App.appComponent.context(), HomeActivityNewLibraryModule::class.java)
                intent.putExtra("fcmstatus", true)
                intent.putExtra("obtelin_id", consultStatus.obtelinId)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val pendingIntent = PendingIntent.getActivity(
                    App.appComponent.context(),
                    0 /* Request code */,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
                val defaultSoundUri =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val channelIdStr = "channelId" + consultStatus.obtelinId
                val patientName = consultStatus.patientName
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createNotificationChannel(channelIdStr, patientName)
                }
                // The patient line ends with a newline so a reason can follow on a second line.
                // Example: failed_doctor_cancelled for patient Asha gives "Patient Name :
                // Asha\nDoctor cancelled"; an unknown status keeps only the first line plus the
                // newline.
                var description = "Patient Name : " + consultStatus.patientName + "\n"
                description =
                    if (consultStatus.consultStatus.equals(
                            Constants.ConsultCode.ConsultStatusCode.failed_audio_video_issue,
                            ignoreCase = true
                        )
                    ) {

                        description + "Video/Audio quality is very poor"

                    } else if (consultStatus.consultStatus.equals(
                            Constants.ConsultCode.ConsultStatusCode.failed_doctor_cancelled,
                            ignoreCase = true
                        )
                    ) {

                        description + "Doctor cancelled"


                    } else if (consultStatus.consultStatus.equals(
                            Constants.ConsultCode.ConsultStatusCode.failed_internet_Not_Available,
                            ignoreCase = true
                        )
                    ) {

                        description + "Internet is not available"


                    } else if (consultStatus.consultStatus.equals(
                            Constants.ConsultCode.ConsultStatusCode.failed_patient_not_available,
                            ignoreCase = true
                        )
                    ) {
                        description + "Patient is not available"


                    } else if (consultStatus.consultStatus.equals(
                            Constants.ConsultCode.ConsultStatusCode.failed_power_outage,
                            ignoreCase = true
                        )
                    ) {

                        description + "Power Outage issue"


                    } else description
                // BigTextStyle shows both lines when the notification is expanded; the collapsed
                // text shows only the start of the description.
                notificationBuilder = NotificationCompat.Builder(
                    App.appComponent.context(),
                    channelIdStr
                )
                    .setContentTitle("Doctor Failed Consultation")
                    .setContentText(description)
                    .setSmallIcon(R.drawable.obtelin_ball)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(description))
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setTicker("Doctor Failed Consultation")
                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            App.appComponent.context().resources,
                            R.drawable.obtelin_ball
                        )
                    )
                // Same id 102 as the other result notifications, so a failure replaces an earlier
                // success or postponed notice.
                this.consultNotificationId = 102
                this.consultNotificationManager =
                    NotificationManagerCompat.from(App.appComponent.context())
                consultNotificationManager!!.notify(
                    consultNotificationId,
                    notificationBuilder.build()
                )

            }
        }
    }

    /**
     * The "online" flag tells the home screen this is a successful consult. Before opening it, the
     * appointment id is added to the list of consult ids in FcmService and the list is saved back
     * under "consultId".
     */
    private fun startConsultListActivity(consultStatus: ConsultStatus) {
        val intent =
            Intent(App.appComponent.context(), HomeActivityNewLibraryModule::class.java)
        intent.putExtra("online", true)
        intent.putExtra("obtelin_id", consultStatus.obtelinId)
        intent.putExtra("patientPartyId", consultStatus.patientPartyId)
        intent.putExtra("APPID", consultStatus.appt_Id)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The saved list is merged into the in-memory list first, so the save below keeps earlier
        // ids as well as this one.
        if (FcmService.getArrayList("consultId") != null) {
            FcmService.mConsultId.addAll(FcmService.getArrayList("consultId"))
        }
        FcmService.mConsultId.add(consultStatus.appt_Id)
        FcmService.saveArrayList(FcmService.mConsultId, "consultId")

        App.appComponent.context().startActivity(intent)
    }

    /**
     * Same as startConsultListActivity but flagged "fcmstatus" and without touching the saved
     * consult id list; used for failures.
     */
    private fun startConsultListActivity1(consultStatus: ConsultStatus) {
        val intent =
            Intent(App.appComponent.context(), HomeActivityNewLibraryModule::class.java)
        intent.putExtra("fcmstatus", true)
        intent.putExtra("obtelin_id", consultStatus.obtelinId)
        intent.putExtra("patientPartyId", consultStatus.patientPartyId)
        intent.putExtra("APPID", consultStatus.appt_Id)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        App.appComponent.context().startActivity(intent)
    }

    /**
     * Flagged "fcmstatuspostponed" for the postponed or waiting case; otherwise built the same way
     * as the failure intent.
     */
    private fun startConsultListPostponed(consultStatus: ConsultStatus) {
        val intent =
            Intent(App.appComponent.context(), HomeActivityNewLibraryModule::class.java)
        intent.putExtra("fcmstatuspostponed", true)
        intent.putExtra("obtelin_id", consultStatus.obtelinId)
        intent.putExtra("patientPartyId", consultStatus.patientPartyId)
        intent.putExtra("APPID", consultStatus.appt_Id)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        App.appComponent.context().startActivity(intent)
    }

    /**
     * Passes the doctor, obtelin, appointment, patient party id and patient name extras that the
     * join notification also carries, so both entry points give the pop-up the same data.
     */
    private fun startConsultationPopupActivity(consultStatus: ConsultStatus) {
        val intent = Intent(App.appComponent.context(), ConsultPopUpActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("docId", consultStatus.doctorId)
        intent.putExtra("obtelinId", consultStatus.obtelinId)
        intent.putExtra("appointmentId", consultStatus.appt_Id)
        intent.putExtra("patientPartyId", consultStatus.patientPartyId)
        intent.putExtra("patientName", consultStatus.patientName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) //In case of sending intent from non activity you must add
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK) //Use in case of single Activity instance
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) //Search of right Activity instance
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, which is
        // set above.
        App.appComponent.context().startActivity(intent)
    }
}
