/*
 * Polls a consultation endpoint about every five seconds for the appointment stored in shared
 * preferences and reacts to the status it returns. callAsynForVideoConsultUrl waits, checks that
 * an appointment id is stored and polling is on, then calls startPolling, whose Retrofit callback
 * schedules the next round; the loop runs until the end-of-consult branch clears those
 * preferences. An in-process status with a session, token and key opens the call screen and posts
 * a start notification once. A return to waiting after that, or the end of the consult, goes
 * through showNotification, which opens the home screen with a status extra and posts a
 * notification. Static fields hold the notification manager, its id and a list of appointment ids
 * saved as JSON in the default preferences.
 */
package com.obtelin.patientAppAAR.networking;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtelin.patientAppAAR.R;
import com.obtelin.patientAppAAR.application.App;
import com.obtelin.patientAppAAR.commons.data.local.ConsultStatus;
import com.obtelin.patientAppAAR.constants.Constants;
import com.obtelin.patientAppAAR.screenModules.libraryModule.view.HomeActivityNewLibraryModule;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ctx and are belong to each instance, while the notification fields and mConsultId are static and
 * shared by every instance and by the static helpers.
 */
public class PollingForVideoConsult {

    // Members
    int are = 0;
    /**
     * Set to the context from App.appComponent on every callAsynForVideoConsultUrl call and handed
     * to startPolling, which starts the call screen from it.
     */
    Context ctx;
    /**
     * Assigned only in showNotification, so it stays null until the first status notification has
     * been posted; before that, removeConsultNotification1 cancels nothing and returns false.
     */
    private static NotificationManagerCompat consultnotificationManager;
    /**
     * Holds 15 while no status notification is tracked and 102 once showNotification has posted
     * one; removeConsultNotification acts only on 102 and puts 15 back.
     */
    private static int consultnotificationId = 15;
    /**
     * Public and static, so every caller shares it; getArrayList empties it as a side effect and
     * startConsultListActivity refills it before saving.
     */
    public static ArrayList<String> mConsultId = new ArrayList<>();

    /**
     * Each call builds a channel with the fixed name "Start Consultation " and a description
     * naming the patient, and registers it with the system notification manager.
     */
    private void createNotificationChannel(final String channelId, final String mPatientName) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= 26) {
            String description = "Start Consultation with " + mPatientName;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, "Start Consultation ", importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = App.appComponent.context().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * On the stored NotificationManagerCompat, cancelAll removes every notification this app has
     * posted, including the start notification with id 1 posted through a separate manager in
     * startPolling. The return value only says whether the manager existed.
     */
    public static boolean removeConsultNotification1() {
        if (PollingForVideoConsult.consultnotificationManager != null) {
            PollingForVideoConsult.consultnotificationManager.cancelAll();
            return true;
        }
        return false;

    }

    /**
     * Cancels only the status notification posted by showNotification, and only while the id still
     * reads 102; a second call returns false because the id has been reset to 15.
     */
    public static boolean removeConsultNotification() {
        if (PollingForVideoConsult.consultnotificationId == 102) {
            PollingForVideoConsult.consultnotificationManager.cancel(PollingForVideoConsult.consultnotificationId);
            PollingForVideoConsult.consultnotificationId = 15;
            return true;
        }
        return false;

    }


    /**
     * The list is stored as one JSON string under the key, for example ["A1","B2"] under
     * "consultId".
     */
    public static void saveArrayList(ArrayList<String> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.appComponent.context());
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a getArrayList call right after this sees the new list.
        editor.apply();     // This line is IMPORTANT !!!
    }

    /**
     * Clears the shared mConsultId before reading, so a caller that adds the returned list to
     * mConsultId does not end up with entries left from an earlier call.
     */
    public static ArrayList<String> getArrayList(String key) {
        if (mConsultId.size() > 0) {
            mConsultId.clear();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.appComponent.context());
        Gson gson = new Gson();
        // With no stored value the default empty string is parsed, and Gson returns null for empty
        // input, which is why startConsultListActivity checks the result for null.
        String json = prefs.getString(key, "");
        return gson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }


    /**
     * Chooses a screen and a notification text from the consult status; inProgressStatus forces
     * the postponed branch for any status that is not success.
     */
    private void showNotification(ConsultStatus consultStatus, boolean inProgressStatus) {

        // With no status there is nothing to decide on, so no screen is opened and no notification
        // is posted.
        if (consultStatus.getConsultStatus() != null) {

            Uri soundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder mBuilder = null;
            String channelId = "";
            String title = "";
            String text = "";
            String tickerText = "";

            // Success is tested first, so a success status takes this branch even when
            // inProgressStatus is true. From the waiting branch of startPolling the status is
            // waiting and inProgressStatus is true, so it reaches the postponed branch.
            if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getSuccess())) {

                // On Success
                startConsultListActivity(consultStatus);

                // show notification
                channelId = "channelId" + consultStatus.getObtelinId();
                // The channel id is built from the obtelin id, so each consult gets its own
                // channel, for example "channelId" followed by that id.
                createNotificationChannel(channelId, consultStatus.getPatientName());
                title = "Consultation Success";
                text = "Patient Name : " + consultStatus.getPatientName();
                tickerText = "Consultation Success";
                mBuilder = new NotificationCompat.Builder(App.appComponent.context(), channelId)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setSmallIcon(R.drawable.obtelin_ball)
                        .setAutoCancel(true)
                        .setSound(soundUri);

            } else if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getPostponed()) || inProgressStatus) {

                // on postponed
                startConsultListPostponed(consultStatus);

                // show notification
                channelId = "channelId" + consultStatus.getObtelinId();
                createNotificationChannel(channelId, consultStatus.getPatientName());
                title = "Doctor Postponed Consultation";
                text = "Patient Name : " + consultStatus.getPatientName();
                tickerText = "Doctor Postponed Consultation";
                // The success notification has no timeout; the postponed and failed ones dismiss
                // themselves after 10000 ms, that is ten seconds.
                mBuilder = new NotificationCompat.Builder(App.appComponent.context(), channelId)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setSmallIcon(R.drawable.obtelin_ball)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setTimeoutAfter(10000);

            } else {

                // on failed start failed screen with reason
                startConsultListActivity1(consultStatus);

                // show notification with reason as text
                channelId = "channelId" + consultStatus.getObtelinId();
                createNotificationChannel(channelId, consultStatus.getPatientName());
                title = "Doctor Failed Consultation";

                // Each known failure code adds its own reason on a second line; any other status
                // reaching this branch shows only the patient name followed by a newline.
                if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getFailed_audio_video_issue())) {
                    text = "Patient Name : " + consultStatus.getPatientName() + "\n" + "Video/Audio quality is very poor";
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getFailed_doctor_cancelled())) {
                    text = "Patient Name : " + consultStatus.getPatientName() + "\n" + "Doctor cancelled";
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getFailed_internet_Not_Available())) {
                    text = "Patient Name : " + consultStatus.getPatientName() + "\n" + "Internet is not available";
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getFailed_patient_not_available())) {
                    text = "Patient Name : " + consultStatus.getPatientName() + "\n" + "Patient is not available";
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getFailed_power_outage())) {
                    text = "Patient Name : " + consultStatus.getPatientName() + "\n" + "Power Outage issue";
                } else {
                    text = "Patient Name : " + consultStatus.getPatientName() + "\n";
                }

                tickerText = "Doctor Failed Consultation";

                // BigTextStyle lets the expanded notification show both lines of the reason text
                // instead of one truncated line.
                mBuilder = new NotificationCompat.Builder(App.appComponent.context(), channelId)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setSmallIcon(R.drawable.obtelin_ball)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(text))
                        .setTimeoutAfter(10000);

            }

            // Set Priority
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // Ticket Bar Text
            mBuilder.setTicker(tickerText);

            // The large icon is decoded from the same drawable used as the small icon.
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(App.appComponent.context().getResources(),
                    R.drawable.obtelin_ball));


            // A fixed id means each new status notification replaces the previous one, and
            // removeConsultNotification can find it through this value.
            PollingForVideoConsult.consultnotificationId = 102;
            // The manager is kept statically so that removeConsultNotification and
            // removeConsultNotification1 can cancel through it later.
            PollingForVideoConsult.consultnotificationManager = NotificationManagerCompat
                    .from(App.appComponent.context());
            PollingForVideoConsult.consultnotificationManager.notify(PollingForVideoConsult.consultnotificationId, mBuilder.build());

        }

    }

    /**
     * Opens the home screen with the "online" extra and records the appointment id in the saved
     * "consultId" list before starting the activity.
     */
    private void startConsultListActivity(ConsultStatus consultStatus) {
        Intent intent = new Intent(App.appComponent.context(), HomeActivityNewLibraryModule.class);
        intent.putExtra("online", true);
        intent.putExtra("obtelin_id", consultStatus.getObtelinId());
        intent.putExtra("patientPartyId", consultStatus.getPatientPartyId());
        intent.putExtra("APPID", consultStatus.getAppt_Id());
        intent.putExtra("patientName", consultStatus.getPatientName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Together with FLAG_ACTIVITY_NEW_TASK, CLEAR_TASK removes the activities already in the
        // task, so the home screen becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // getArrayList runs twice here and each call clears mConsultId first, so the second result
        // is added to an empty list. Example: stored ["A"] and appointment "B" give mConsultId
        // ["A","B"], which is then saved.
        if (getArrayList("consultId") != null) {
            mConsultId.addAll(getArrayList("consultId"));
        }
        // No duplicate check is made, so an appointment that succeeds twice is stored twice.
        mConsultId.add(consultStatus.getAppt_Id());
        saveArrayList(mConsultId, "consultId");
        App.appComponent.context().startActivity(intent);
    }

    /**
     * Opens the home screen with the "fcmstatus" extra for a failed consult; unlike the success
     * path it records nothing in the "consultId" list.
     */
    private void startConsultListActivity1(ConsultStatus consultStatus) {
        Intent intent = new Intent(App.appComponent.context(), HomeActivityNewLibraryModule.class);
        intent.putExtra("fcmstatus", true);
        intent.putExtra("obtelin_id", consultStatus.getObtelinId());
        intent.putExtra("patientPartyId", consultStatus.getPatientPartyId());
        intent.putExtra("APPID", consultStatus.getAppt_Id());
        intent.putExtra("patientName", consultStatus.getPatientName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        App.appComponent.context().startActivity(intent);
    }

    /**
     * Opens the home screen with the "fcmstatuspostponed" extra and the same consult details as
     * the other two screens.
     */
    private void startConsultListPostponed(ConsultStatus consultStatus) {
        Intent intent = new Intent(App.appComponent.context(), HomeActivityNewLibraryModule.class);
        intent.putExtra("fcmstatuspostponed", true);
        intent.putExtra("obtelin_id", consultStatus.getObtelinId());
        intent.putExtra("patientPartyId", consultStatus.getPatientPartyId());
        intent.putExtra("APPID", consultStatus.getAppt_Id());
        intent.putExtra("patientName", consultStatus.getPatientName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        App.appComponent.context().startActivity(intent);
    }


    /**
     * Schedules one poll five seconds later; startPolling's callbacks call back here, which forms
     * the polling loop.
     */
    public void callAsynForVideoConsultUrl() {

        ctx = App.appComponent.context();
        // new Handler() binds to the calling thread's Looper and needs one; the calls from the
        // Retrofit callbacks run on Android's main thread, which has one.
        final android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(() -> {
            new Thread(() -> {
                // This is the stop condition of the loop: once the appointment id is cleared or
                // the polling flag is false, no further request is made.
                if (!App.appComponent.sharedPreferences().getCurrentConsultApptID().equals("")
                        && App.appComponent.sharedPreferences().getPollingProcess()) {
                    startPolling(ctx);
                }
            }).start();

        }, 5000);

    }

    /**
     * Sends the stored appointment and patient ids and handles the reply asynchronously through
     * the Retrofit callback.
     */
    public void startPolling(Context context) {
        ConsultStatus input = new ConsultStatus();
        // The patient id is sent in the institute id field, and the reply's institute id is later
        // compared with that same stored patient id.
        input.setInstituteId(App.appComponent.sharedPreferences().getCurrentConsultPatientID());
        input.setAppt_Id(App.appComponent.sharedPreferences().getCurrentConsultApptID());
        App.appComponent.homeApiService().getConsultationVideoUrl("sendPatientVideoUrls", input).enqueue(new Callback<ConsultStatus>() {
            @Override
            public void onFailure(Call<ConsultStatus> call, Throwable t) {
                // A failed request is retried after the usual five seconds with no limit on
                // attempts, as long as the preferences still allow polling.
                callAsynForVideoConsultUrl();
            }

            @Override
            public void onResponse(Call<ConsultStatus> call, Response<ConsultStatus> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        try {
                            // Serialising the body and parsing it back gives a separate
                            // ConsultStatus copy built from the body's fields.
                            ConsultStatus consultResponse = gson.fromJson(gson.toJson(response.body()), ConsultStatus.class);
                            if (consultResponse != null) {
                                // Only a reply whose rId equals the are field, zero unless
                                // changed, is acted on; any other value goes straight to the next
                                // poll.
                                if (consultResponse.getsRsp().getrId() == are) {

                                    String currentApptId = App.appComponent.sharedPreferences().getCurrentConsultApptID();
                                    String currentPatientId = App.appComponent.sharedPreferences().getCurrentConsultPatientID();

                                    // All ids must be present and match the stored ones and the
                                    // status must be in process. If any part fails, the reply
                                    // falls to the next test, so mismatched ids with a non-waiting
                                    // status are handled as a finished consult.
                                    if (consultResponse.getAppt_Id() != null && consultResponse.getAppt_Id().length() > 0
                                            && consultResponse.getInstituteId() != null && consultResponse.getInstituteId().length() > 0
                                            && currentApptId.length() > 0 && currentPatientId.length() > 0
                                            && consultResponse.getAppt_Id().equalsIgnoreCase(currentApptId)
                                            && consultResponse.getInstituteId().equalsIgnoreCase(currentPatientId)
                                            && consultResponse.getConsultStatus()
                                            .equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getVideo_Consult_InProcess())) {


                                        // Status 1 marks that the call screen was already opened
                                        // for this consult, so later in-process replies every five
                                        // seconds do not open it again.
                                        if (App.appComponent.sharedPreferences().getCurrentConsultStatus() != 1) {
                                            if (consultResponse.getSessionId() != null
                                                    && consultResponse.getSessionId().length() > 0) {
                                                if (consultResponse.getTokenId() != null && consultResponse.getTokenId().length() > 0) {
                                                    // The API key is numeric here, and zero counts as
                                                    // missing, so nothing is launched and the consult
                                                    // status stays unchanged.
                                                    if (consultResponse.getApiKey() != 0) {
                                                        // The flag is set before the screen opens, so the
                                                        // next poll sees 1 even if starting the activity is
                                                        // slow.
                                                        App.appComponent.sharedPreferences().setCurrentConsultStatus(1);
                                                        OpenTokConfig.SESSION_ID = consultResponse.getSessionId();
                                                        // Line feeds and carriage returns are stripped from
                                                        // the token, so a value sent across several lines
                                                        // becomes one string.
                                                        OpenTokConfig.TOKEN = consultResponse.getTokenId().replaceAll("\n", "").replaceAll("\r", "");
                                                        OpenTokConfig.API_KEY = String.valueOf(consultResponse.getApiKey());

                                                        // The direct launch and the notification tap open
                                                        // the same activity with different extra keys
                                                        // (doc_id/docId, obtelin_id/obtelinId,
                                                        // app_id/appointmentId,
                                                        // patient_party_id/patientPartyId). Only the tap
                                                        // intent carries patientName.
                                                        Intent intent = new Intent(context, ConsultPopUpActivity.class);
                                                        // NEW_TASK lets the activity start from a context
                                                        // that is not an Activity; CLEAR_TOP reuses an
                                                        // existing instance already in the task.
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.putExtra("doc_id", consultResponse.getDoctorId());
                                                        intent.putExtra("obtelin_id", consultResponse.getObtelinId());
                                                        intent.putExtra("app_id", consultResponse.getAppt_Id());
                                                        intent.putExtra("patient_party_id", consultResponse.getPatientPartyId());
                                                        context.startActivity(intent);

                                                        Intent intent1 = new Intent(App.appComponent.context(), ConsultPopUpActivity.class);
                                                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent1.putExtra("docId", consultResponse.getDoctorId());
                                                        intent1.putExtra("obtelinId", consultResponse.getObtelinId());
                                                        intent1.putExtra("appointmentId", consultResponse.getAppt_Id());
                                                        intent1.putExtra("patientPartyId", consultResponse.getPatientPartyId());
                                                        intent1.putExtra("patientName", consultResponse.getPatientName());
                                                        // Request code 0 with FLAG_ONE_SHOT means the tap
                                                        // intent can be sent only once; FLAG_IMMUTABLE stops
                                                        // its extras from being changed by the sender.
                                                        PendingIntent pendingIntent = PendingIntent.getActivity(App.appComponent.context(), 0, intent1,
                                                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                                                        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                                        // Unlike the status notifications, the start
                                                        // notification always uses the channel "channelId1",
                                                        // whatever the consult.
                                                        String channelId = "channelId" + 1;
                                                        createNotificationChannel(channelId, consultResponse.getPatientName());
                                                        String title = "Start Consultation";
                                                        String text = "Patient Name : " + consultResponse.getPatientName();
                                                        String tickerText = "Start Consultation";
                                                        // The notification is ongoing, so the user cannot
                                                        // swipe it away, yet it still times out after ten
                                                        // seconds and closes when tapped.
                                                        NotificationCompat.Builder notification = new NotificationCompat.Builder(App.appComponent.context(), channelId)
                                                                .setOngoing(true)
                                                                .setContentTitle(title)
                                                                .setContentText(text)
                                                                .setSmallIcon(R.drawable.obtelin_ball)
                                                                .setAutoCancel(true)
                                                                .setSound(soundUri)
                                                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                                                .setContentIntent(pendingIntent)
                                                                .setTicker(tickerText)
                                                                .setWhen(0)
                                                                .setTimeoutAfter(10000)
                                                                .setLargeIcon(BitmapFactory.decodeResource(App.appComponent.context().getResources(),
                                                                        R.drawable.obtelin_ball));

                                                        NotificationManagerCompat notificationManager = NotificationManagerCompat
                                                                .from(App.appComponent.context());
                                                        // Id 1 is separate from the status id 102 and is not
                                                        // tracked in the static fields;
                                                        // removeConsultNotification1 clears it only once the
                                                        // static manager exists.
                                                        notificationManager.notify(1, notification.build());
                                                    }
                                                }
                                            }
                                        }
                                    } else if (!consultResponse.getConsultStatus()
                                            .equalsIgnoreCase(Constants.ConsultCode.ConsultStatusCode.getWaiting())) {
                                        // consultation has ended: reset state and stop polling
                                        if (!App.appComponent.sharedPreferences().getCurrentConsultApptID().equalsIgnoreCase("")) {
                                            // Clearing the appointment id and turning polling off
                                            // makes the check in callAsynForVideoConsultUrl fail,
                                            // and the return below skips rescheduling, so the loop
                                            // ends here.
                                            removeConsultNotification1();
                                            App.appComponent.sharedPreferences().setCurrentConsultApptID("");
                                            App.appComponent.sharedPreferences().setCurrentConsultPatientID("");
                                            App.appComponent.sharedPreferences().setPollingProcess(false);
                                            App.appComponent.sharedPreferences().setCurrentConsultStatus(0);
                                            // inProgressStatus is false, so the reply's own status
                                            // picks the success, postponed or failed screen and
                                            // text.
                                            showNotification(consultResponse, false);
                                        }
                                        // Returning here also covers an appointment id that is
                                        // already empty, where nothing is reset and no
                                        // notification is shown.
                                        return;
                                    } else if (App.appComponent.sharedPreferences().getCurrentConsultStatus() == 1) {
                                        removeConsultNotification1();
                                        App.appComponent.sharedPreferences().setCurrentConsultStatus(0);
                                        showNotification(consultResponse, true);
                                    }

                                }
                                // Any reply that did not end the consult, including a non-matching
                                // rId, schedules the next poll.
                                callAsynForVideoConsultUrl();
                            }
                            // Returning here keeps the fallback call at the end of onResponse from
                            // scheduling a second poll for the same reply.
                            return;
                        } catch (Exception e) {
                            // fall through and poll again
                        }
                    }
                }
                // Runs after an exception, for example a null consult status or sRsp, and after an
                // unsuccessful HTTP status, so a bad response is simply polled again.
                callAsynForVideoConsultUrl();
            }
        });
    }
}
