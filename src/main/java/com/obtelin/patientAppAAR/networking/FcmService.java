package com.obtelin.patientAppAAR.networking;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.ralbevio.mobile.push.sdk.messaging.MessagingManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtelin.patientAppAAR.R;
import com.obtelin.patientAppAAR.application.App;
import com.obtelin.patientAppAAR.application.AppPreferences;
import com.obtelin.patientAppAAR.commons.NewsDto;
import com.obtelin.patientAppAAR.commons.data.local.ConsultStatus;
import com.obtelin.patientAppAAR.constants.Constants;
import com.obtelin.patientAppAAR.screenModules.home.view.location_tracker.LocationTrackerFcm;
import com.obtelin.patientAppAAR.screenModules.home.view.location_tracker.LocationTrackerService;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.HomeActivityNewLibraryModule;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FcmService extends FirebaseMessagingService {

    private static final String TAG = "FCMService";

    /**
     * The action actually used for a successful token broadcast.
     */
    public static final String FCM_ACTION = "consultStart";
    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";
    public static final String REGISTRATION_ERROR = "RegistrationError";
    private static NotificationManagerCompat notificationManager;
    private static NotificationManagerCompat consultnotificationManager;
    /**
     * Static cache of the "consultId" preference. It is only meaningful right after
     * startConsultListActivity and is lost when the process dies.
     */
    public static ArrayList<String> mConsultId=new ArrayList<>();

    private void showNotification(ConsultStatus consultStatus) {

        if (consultStatus.getConsultStatus() != null) {
            NotificationCompat.Builder notificationBuilder;
            String channelId = "";
            String ticker = "";
            if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getSuccess())) {

                // On success the home screen is opened directly. Unlike the other outcomes, this
                // notification has no content intent.
                startConsultListActivity(consultStatus);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // One channel per obtelin id, e.g. id 42 gives "channelId42". Repeating the id
                // reuses the existing channel.
                channelId = "channelId" + consultStatus.getObtelinId() + "";
                createNotificationChannel(channelId, consultStatus.getPatientName());
                ticker = "Consultation Success";
                notificationBuilder = new NotificationCompat.Builder(App.appComponent.context(), channelId)
                        .setContentTitle("Consultation Success")
                        .setContentText("Patient Name : " + consultStatus.getPatientName())
                        .setSmallIcon(R.drawable.obtelin_ball)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);
            } else if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getPostponed())) {
                // Postponed and failed outcomes both open the home screen immediately and also
                // attach an intent to reopen it from the notification.
                startConsultListPostponed(consultStatus);
                Intent intent2 = new Intent(App.appComponent.context(), HomeActivityNewLibraryModule.class);

                intent2.putExtra("fcmstatuspostponed", true);
                intent2.putExtra("obtelin_id", consultStatus.getObtelinId());
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(App.appComponent.context(), 0, intent2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                channelId = "channelId" + consultStatus.getObtelinId() + "";
                createNotificationChannel(channelId, consultStatus.getPatientName());
                ticker = "Doctor Postponed Consultation";
                notificationBuilder = new NotificationCompat.Builder(App.appComponent.context(), channelId)
                        .setContentTitle("Doctor Postponed Consultation")
                        .setContentText("Patient Name : " + consultStatus.getPatientName())
                        .setSmallIcon(R.drawable.obtelin_ball)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setSound(defaultSoundUri);
            } else {
                startConsultListActivity1(consultStatus);
                Intent intent2 = new Intent(App.appComponent.context(), HomeActivityNewLibraryModule.class);

                intent2.putExtra("fcmstatus", true);
                intent2.putExtra("obtelin_id", consultStatus.getObtelinId());
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(App.appComponent.context(), 0, intent2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                channelId = "channelId" + consultStatus.getObtelinId() + "";
                createNotificationChannel(channelId, consultStatus.getPatientName());
                ticker = "Doctor Failed Consultation";
                String expandedMessage1 = "Patient Name : " + consultStatus.getPatientName() + "\n";
                // An unknown failure code leaves only the patient line in the message.
                if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getFailed_audio_video_issue())) {
                    expandedMessage1 += "Video/Audio quality is very poor";
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getFailed_doctor_cancelled())) {
                    expandedMessage1 += "Doctor cancelled";
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getFailed_internet_Not_Available())) {
                    expandedMessage1 += "Internet is not available";
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getFailed_patient_not_available())) {
                    expandedMessage1 += "Patient is not available";
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getFailed_power_outage())) {
                    expandedMessage1 += "Power Outage issue";
                }
                notificationBuilder = new NotificationCompat.Builder(App.appComponent.context(), channelId)
                        .setContentTitle("Doctor Failed Consultation")
                        .setContentText(expandedMessage1)
                        .setSmallIcon(R.drawable.obtelin_ball)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(expandedMessage1))
                        .setContentIntent(pendingIntent);
            }
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setTicker(ticker)
                    .setLargeIcon(BitmapFactory.decodeResource(App.appComponent.context().getResources(), R.drawable.obtelin_ball));
            // Every consultation outcome uses id 102, so a newer outcome replaces the older one.
            // Its initial value of 15 is never used for a notify.
            consultnotificationId1=102;
            //send notification
            consultnotificationManager = NotificationManagerCompat.from(App.appComponent.context());
            consultnotificationManager.notify(consultnotificationId1, notificationBuilder.build());
        }
    }

    private void startConsultListActivity(ConsultStatus consultStatus) {
        Intent intent = new Intent(App.appComponent.context(), HomeActivityNewLibraryModule.class);
        intent.putExtra("online", true);
        intent.putExtra("obtelin_id", consultStatus.getObtelinId());
        intent.putExtra("patientPartyId", consultStatus.getPatientPartyId());
        intent.putExtra("APPID", consultStatus.getAppt_Id());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // getArrayList is called twice here; both calls clear mConsultId, so it ends as the stored
        // ids plus this one. An id that is already stored is appended again.
        if(getArrayList("consultId")!=null){
            mConsultId.addAll(getArrayList("consultId"));
        }
        mConsultId.add(consultStatus.getAppt_Id());
        // Written with apply(), so the save finishes asynchronously. A read straight after it
        // still sees the new value through the same SharedPreferences instance.
        saveArrayList(mConsultId,"consultId");

        App.appComponent.context().startActivity(intent);
    }

    private void startConsultListActivity1(ConsultStatus consultStatus) {
        Intent intent = new Intent(App.appComponent.context(), HomeActivityNewLibraryModule.class);
        intent.putExtra("fcmstatus", true);
        intent.putExtra("obtelin_id", consultStatus.getObtelinId());
        intent.putExtra("patientPartyId", consultStatus.getPatientPartyId());
        intent.putExtra("APPID", consultStatus.getAppt_Id());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        App.appComponent.context().startActivity(intent);
    }

    private void startConsultListPostponed(ConsultStatus consultStatus) {

        Intent intent = new Intent(App.appComponent.context(), HomeActivityNewLibraryModule.class);
        intent.putExtra("fcmstatuspostponed", true);
        intent.putExtra("obtelin_id", consultStatus.getObtelinId());
        intent.putExtra("patientPartyId", consultStatus.getPatientPartyId());
        intent.putExtra("APPID", consultStatus.getAppt_Id());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        App.appComponent.context().startActivity(intent);
    }

    /**
     * Channels exist only on Android 8.0 and above. Below that, the channel id given to the
     * builder is ignored. On later calls with the same id, the system keeps the original
     * importance.
     */
    private void createNotificationChannel(String channelId, String m) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Every channel gets this name, including the hazard and news channels.
            CharSequence name = "Start Consultation ";
            String description = "Start Consultation with " + m;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = App.appComponent.context().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    // Override onNewToken to get new token when the existing token is refreshed by FCM
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The push SDK hears of the new token too, so its server gets it with the registration.
        MessagingManager.reportToken(this, token);
        // In the host app the patient module's graph exists only once Obtelin has opened (it then
        // takes the token from the host and from Firebase); a token that comes before is the SDK's
        // alone instead of a crash.
        if (App.appComponent != null) {
            registerFCM(token);
        }
    }

    // Override onMsgReceived to receive the FCM push.
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // The push SDK's pushes carry their notification in "alert" (NotificationsUtility); the
        // SDK gets them with the push data as the intent's extras, as its own receiver would.
        if (message.getData().get("alert") != null) {
            MessagingManager.handleReceivedMassages(this, message.toIntent());
            return;
        }

        if (message.getData().get("newstrack") != null) {
            String newsJson = message.getData().get("newstrack");
            if (newsJson != null && newsJson.length() > 0) {

                try {
                    startNewsTrackingNotification(new Gson().fromJson(newsJson, NewsDto.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        if(message.getData().get("locationtrack")!=null){
            String dataJson = message.getData().get("locationtrack");
            if (dataJson != null && dataJson.length() > 0) {

                try {
                    startLocationTrackingService(new Gson().fromJson(dataJson, LocationTrackerFcm.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        String data = null;
        if (message.getData().get("data") != null) {
            data = message.getData().get("data");
        } else if (message.getData().get("hazard") != null) {
            data = message.getData().get("hazard");
            // A hazard payload also falls through to the ConsultStatus parse below. If that parse
            // throws, the catch only logs, so the hazard notification still stands.
            showHazardNotification(data);
        } else {
            data = message.getNotification().getBody();
        }

        if (data != null && data.length() > 0) {
            try {
                Log.d(TAG, "data: " + data);

                // The catch covers both malformed JSON and anything thrown while notifying, so one
                // bad push never escapes this method.
                notifyTabMode(new Gson().fromJson(data, ConsultStatus.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Waiting, in-process, empty and null statuses all mean a consultation is starting and take
     * the background path. Every other status is an outcome and is shown as a notification.
     */
    private void notifyTabMode(ConsultStatus consultStatus) {

        if (consultStatus.getConsultStatus() != null
                && !consultStatus.getConsultStatus().equalsIgnoreCase("")
                && !consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getWaiting())
                && !consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getVideo_Consult_InProcess())) {
            showNotification(consultStatus);
        } else {
            // Runs off the main thread because of the Room lookup. Each push gets its own new
            // single-thread executor.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(() -> {
                Object consultationDto = null;
                if (consultStatus.getAppt_Id() != null && consultStatus.getAppt_Id().length() > 0) {
                    consultationDto = com.obtelin.patientAppAAR.application.App.appComponent.appDatabase().userConsultationDao()
                            .getConsultationById1(consultStatus.getAppt_Id());
                }


                // The start flow runs only for an appointment that exists in the local database. A
                // missing or empty appointment id skips it without any notice.
                if (consultationDto != null) {
                    OpenTokConfig.API_KEY = String.valueOf(consultStatus.getApiKey());
                    OpenTokConfig.SESSION_ID = consultStatus.getSessionId();
                    // CR and LF are removed from the token, so a value sent as "ab\r\ncd" is
                    // stored as "abcd".
                    OpenTokConfig.TOKEN = consultStatus.getTokenId().replaceAll("\n", "").replaceAll("\r", "");
                    AudioManager am = (AudioManager) App.appComponent.context().getSystemService(Context.AUDIO_SERVICE);
                    // A running call takes precedence over starting the consultation
                    if (am.getMode() == AudioManager.MODE_IN_CALL || am.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                        // Set before the broadcast so that receivers of "consult_cancel" can read
                        // which appointment was dropped.
                        Constants.apptId=consultStatus.getAppt_Id();
                        Intent intent = new Intent("consult_cancel");
                        LocalBroadcastManager.getInstance(App.appComponent.context()).sendBroadcast(intent);

                    } else {

                            // The popup is started at once, and the notification below is a way
                            // back to it.
                            startConsultationPopupActivity(consultStatus);
                            Intent intent = new Intent(App.appComponent.context(), ConsultPopUpActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("docId", consultStatus.getDoctorId());
                            intent.putExtra("obtelinId", consultStatus.getObtelinId());
                            intent.putExtra("appointmentId", consultStatus.getAppt_Id());
                            intent.putExtra("patientPartyId", consultStatus.getPatientPartyId());
                            intent.putExtra("patientName", consultStatus.getPatientName());
                            PendingIntent pendingIntent = PendingIntent.getActivity(App.appComponent.context(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            String channelId = "channelId1" + "";
                            createNotificationChannel(channelId, consultStatus.getPatientName());
                            String ticker = "Start Consultation";
                            String title = "Start Consultation";
                            String message = "Patient Name : " + consultStatus.getPatientName();
                            // Ongoing, so it can't be swiped away. setTimeoutAfter(10000) removes
                            // it after 10 seconds on Android 8.0 and above.
                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(App.appComponent.context(), channelId)
                                    .setOngoing(true)
                                    .setContentTitle(title)
                                    .setContentText(message)
                                    .setSmallIcon(R.drawable.obtelin_ball)
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setContentIntent(pendingIntent)
                                    .setTicker(ticker)
                                    .setWhen(0)
                                    .setTimeoutAfter(10000)
                                    .setLargeIcon(BitmapFactory.decodeResource(App.appComponent.context().getResources(), R.drawable.obtelin_ball));
                            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(App.appComponent.context());
                            // Id 1 is shared with the news notification, so each of these replaces
                            // the other.
                            notificationManager.notify(1, notificationBuilder.build());
                        }
                }
            });
            executorService.shutdown();

        }
    }

    private void createAlertDialog(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Do you want to exit ?"); //Message here
        alert.setTitle("Alert !"); //Dialog title here
        alert.setCancelable(false); //allow cancel of dialog or not
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dia, int which) {
                dia.cancel();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();

    }

    private void startConsultationPopupActivity(ConsultStatus consultStatus) {
        Intent i = new Intent(App.appComponent.context(), ConsultPopUpActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("docId", consultStatus.getDoctorId());
        i.putExtra("obtelinId", consultStatus.getObtelinId());
        i.putExtra("appointmentId", consultStatus.getAppt_Id());
        i.putExtra("patientPartyId", consultStatus.getPatientPartyId());
        i.putExtra("patientName", consultStatus.getPatientName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        App.appComponent.context().startActivity(i);
    }

    private void startHomePageActivity() {
        Intent i = new Intent(App.appComponent.context(), HomeActivityNewLibraryModule.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        App.appComponent.context().startActivity(i);
    }




    private void registerFCM(String token) {
        // The token is stored before the broadcast, so it is saved even when the error path is
        // taken.
        App.appComponent.sharedPreferences().setFcmToken(token);
        Intent registrationComplete = null;
        try {
            Log.w("GCMRegIntentService", "token received");
            LoggerFile.log(token);
            registrationComplete = new Intent(REGISTRATION_SUCCESS);
            // setAction replaces the action given to the constructor, so the success broadcast
            // goes out as FCM_ACTION ("consultStart"), not REGISTRATION_SUCCESS.
            registrationComplete.setAction(FCM_ACTION);
            registrationComplete.putExtra("token", token);
        } catch (Exception e) {
            Log.w("GCMRegIntentService", "Registration error");
            registrationComplete = new Intent(REGISTRATION_ERROR);
        }
        //Send broadcast
        LocalBroadcastManager.getInstance(App.appComponent.context()).sendBroadcast(registrationComplete);
    }

    private void showHazardNotification(String title) {
        String message;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The hazard text becomes part of the channel id, e.g. "X" gives "channelIdX". Each
        // distinct text creates another channel.
        String channelId = "channelId" + title + "";
        createNotificationChannel(channelId, title);
        String ticker = "Report Status";
        message = "Status: " + title;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(App.appComponent.context(), channelId)
                .setContentTitle("Report Status")
                .setContentText(message)
                .setSmallIcon(R.drawable.obtelin_ball)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setTicker(ticker)
                .setLargeIcon(BitmapFactory.decodeResource(App.appComponent.context().getResources(), R.drawable.obtelin_ball));
        // Id 101 marks a shown hazard notification. removeNotification checks for it.
        notificationId = 101;
        notificationManager = NotificationManagerCompat.from(App.appComponent.context());
        notificationManager.notify(notificationId, notificationBuilder.build());

    }

    /**
     * Returns true only once per hazard notification, since notificationId is reset to 0 after
     * cancelling. Static state, so it is lost with the process.
     */
    public static boolean removeNotification() {
        if (notificationId == 101){
            notificationManager.cancel(notificationId);
            notificationId = 0;
            return true;
        }
        return false;
    }


    private void startLocationTrackerService() {
        Intent intent=new Intent(App.appComponent.context(), LocationTrackerService.class);
        ContextCompat.startForegroundService(this, intent);
    }

    private void startLocationTrackingService(LocationTrackerFcm locationFcm) {
        if(locationFcm!=null){
            boolean isTrackable = locationFcm.isLocationTrack();
            AppPreferences preferences=App.Companion.getAppComponent().sharedPreferences();
            // The flag is saved even when it is false. A false value does not stop a tracking
            // service that is already running.
            preferences.setLocationTrackingFlag(isTrackable);

            String message="Start Tracking:"+isTrackable+"\n" +
                    " Gather Gps Interval:"+locationFcm.getLocationGatheringTimeInterval()+"\n" +
                    " Location PushTime:"+locationFcm.getLocationPushingTimeInterval();
            // Intervals are saved and the foreground service is started only when tracking is on.
            if(isTrackable){
                preferences.setTimeIntervalToGetLocationInPrefs(locationFcm.getLocationGatheringTimeInterval());
                preferences.setTimeIntervalToPushUserLocations(locationFcm.getLocationPushingTimeInterval());
                startLocationTrackerService();
            }
        }

    }

    private void startNewsTrackingNotification(NewsDto newsDto) {
        NotificationCompat.Builder notificationBuilder;
        // A link makes tapping the notification open it with ACTION_VIEW. Without a link, the
        // notification has no tap action.
        if(newsDto.getLink()!=null && newsDto.getLink().length()>0){
            String link = newsDto.getLink();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            PendingIntent pendingIntent = PendingIntent.getActivity(App.appComponent.context(), 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // All news pushes share the channel "channelId10".
            String channelId = "channelId" + 10 + "";
            createNotificationChannel(channelId, "News");
            notificationBuilder = new NotificationCompat.Builder(App.appComponent.context(), channelId)
                    .setOngoing(false)
                    .setContentTitle("Info")
                    .setContentText(newsDto.getMessage())
                    .setSmallIcon(R.drawable.obtelin_ball)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent);
        }else {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String channelId = "channelId" + 10 + "";
            createNotificationChannel(channelId, "News");
            notificationBuilder = new NotificationCompat.Builder(App.appComponent.context(), channelId)
                    .setOngoing(false)
                    .setContentTitle("Info")
                    .setContentText(newsDto.getMessage())
                    .setSmallIcon(R.drawable.obtelin_ball)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        notificationBuilder
                .setTicker("Info")
                .setWhen(0)
                .setLargeIcon(BitmapFactory.decodeResource(App.appComponent.context().getResources(), R.drawable.obtelin_ball));
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(App.appComponent.context());
        // Id 1 is shared with the start-consultation notification, so news replaces it.
        notificationManager.notify(1, notificationBuilder.build());
    }
    public static void saveArrayList(ArrayList<String> list, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.appComponent.context());
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Clears the static mConsultId before reading, so a caller that does mConsultId.addAll(result)
     * ends with exactly the stored list. An absent key reads as "", which Gson turns into null.
     */
    public static ArrayList<String> getArrayList(String key){
        if(mConsultId.size()>0){
            mConsultId.clear();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.appComponent.context());
        Gson gson = new Gson();
        String json = prefs.getString(key,"");
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        return gson.fromJson(json, type);
    }

    private static int notificationId = 0;
    private static int consultnotificationId1=15;

}
