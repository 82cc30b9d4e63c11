/*
 * Holds the active push messaging service for the SDK and routes its events. A static map links
 * each configured service kind to an implementation, and setMessagingServiceImpl copies the match
 * into a shared static field that starts as a silent placeholder; initialiseComponents then
 * initialises it, and only after that do register and getServiceName reach a real service.
 * Incoming messages pass through location checks, notification settings and feedback broadcasts,
 * while reportToken stores changed tokens under MESSAGING_SYNC and may queue a registration
 * update.
 */
package co.ralbevio.mobile.push.sdk.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.api.Constants;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.MceSdkConfiguration;
import co.ralbevio.mobile.push.sdk.api.MessagingService;
import co.ralbevio.mobile.push.sdk.location.LocationManager;
import co.ralbevio.mobile.push.sdk.location.LocationPreferences;
import co.ralbevio.mobile.push.sdk.messaging.fcm.Fcm;
import co.ralbevio.mobile.push.sdk.messaging.gcm.Gcm;
import co.ralbevio.mobile.push.sdk.notification.NotificationsUtility;
import co.ralbevio.mobile.push.sdk.registration.RegistrationClientImpl;
import co.ralbevio.mobile.push.sdk.registration.RegistrationIntentService;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MessagingManager implements SdkTags {

    /**
     * Lock that reportToken holds around its read, compare and write of the stored token, so
     * concurrent reports cannot interleave.
     */
    public static final Object MESSAGING_SYNC = new Object();

    private static final String TAG = "MessagingManager";
    /**
     * Filled with fcm and gcm at class load; registerCustomMessagingService adds the custom entry.
     */
    private static final Map<MceSdkConfiguration.MessagingService, MessagingService> NAME_TO_MESSAGING_SERVICE = new HashMap<>();
    /**
     * Replaced only by setMessagingServiceImpl; until then it is the SdkNotInitialized
     * placeholder.
     */
    private static MessagingService messagingService;

    static
    {
        NAME_TO_MESSAGING_SERVICE.put(MceSdkConfiguration.MessagingService.fcm, new Fcm());
        NAME_TO_MESSAGING_SERVICE.put(MceSdkConfiguration.MessagingService.gcm, new Gcm());
        messagingService = new SdkNotInitialized();
    }

    /**
     * Sends a feedback broadcast limited by setPackage to the app's own package, carrying the
     * action name, optional extras and the error id, which is put even when null.
     */
    public static void broadcastFeedback(Context context , Constants.Feedback.BroadcastAction feedbackKey, Bundle extras, String errorId) {

        Intent broadcastIntent = new Intent();

        broadcastIntent.setPackage(context.getPackageName());

        broadcastIntent.setAction("co.ralbevio.mobile.push.sdk.NOTIFIER");
        broadcastIntent.putExtra("FEEDBACK_KEY", feedbackKey.toString());
        if(extras != null) {
            broadcastIntent.putExtra("co.ralbevio.mobile.push.sdk.BUNDLE_EXTRAS", extras);
        }
        broadcastIntent.putExtra("co.ralbevio.mobile.push.sdk.ERROR_ID_EXTRA", errorId);

        context.sendBroadcast(broadcastIntent);
    }

    /**
     * Variant that forwards another intent's action, package and extras, used when a received
     * message cannot be parsed.
     */
    public static void broadcastFeedback(Context context, String feedbackKey, Intent intent) {

        Intent broadcastIntent = new Intent();

        broadcastIntent.setPackage(context.getPackageName());
        broadcastIntent.setAction("co.ralbevio.mobile.push.sdk.NOTIFIER");
        broadcastIntent.putExtra("FEEDBACK_KEY", feedbackKey);
        broadcastIntent.putExtra("co.ralbevio.mobile.push.sdk.INTENT_ACTION", intent.getAction());
        broadcastIntent.putExtra("co.ralbevio.mobile.push.sdk.INTENT_PACKAGE", intent.getPackage());
        broadcastIntent.putExtra("co.ralbevio.mobile.push.sdk.BUNDLE_EXTRAS",intent.getExtras());

        context.sendBroadcast(broadcastIntent);
    }

    /**
     * Returns true when the tokens differ: (null, "a") and ("a", null) give true, while (null,
     * null) and ("a", "a") give false.
     */
    private static boolean compareTokens(String token1, String token2) {
        if(token1 == null) {
            return token2 != null;
        } else {
            return !token1.equals(token2);
        }
    }

    public static String getAppKey(Context context, MceSdkConfiguration sdkConfiguration) {
        return sdkConfiguration.getAppKey();
    }

    public static MessagingService getMessagingServiceImpl(Context context) {
        return messagingService;
    }

    /**
     * Three results: null when no channel id is stored, an empty string when the messaging service
     * is disabled, and otherwise the registration client's stored id.
     */
    public static String getRegistrationId(Context context) {
        if(RegistrationClientImpl.getChannelId(context) != null) {
            if (MessagingPreferences.isMessagingServiceEnabled(context)) {
                return ((RegistrationClientImpl)MceSdk.getRegistrationClient()).getStoredRegistrationId(context);
            } else {
                return "";
            }
        } else {
            return null;
        }
    }

    public static String getServiceName(Context context) {
        return messagingService.getServiceName();
    }

    public static void handleReceivedMassages(Context context, Intent intent) {
        if(LocationPreferences.isEnableLocations(context)) { // only process location if we’re enabled
            LocationManager.verifyLocationTasks(context, true);
        }

        // The OS notification status check runs for every message, before the SDK notification
        // setting is consulted.
        NotificationsUtility.checkOsNotificationsStatus(context);

        Logger.i(TAG, "Message received from messaging service servers", "MsgSvc");
        if(MceSdk.getNotificationsClient().isNotificationEnabled(context)) {
            Logger.i(TAG,"Message from messaging service servers is processed", "MsgSvc");
            Bundle extras = intent.getExtras();

            // MESSAGE_RECEIVED is broadcast before the default notification decision, so listeners
            // get it whether or not a notification is shown.
            broadcastFeedback(context, Constants.Feedback.BroadcastAction.MESSAGE_RECEIVED, extras, null);
            if (MceSdk.getNotificationsClient().isDefaultNotificationsEnabled(context)) {
                Logger.d(TAG, "Showing notification", "MsgSvc");
                try {
                    NotificationsUtility.showNotification(context, extras);
                } catch (JSONException e) {
                    Logger.e(TAG, "Failed to parse notification payload.", e, "MsgSvc");

                    // When the payload cannot be parsed, the original intent is forwarded as
                    // ILLEGAL_MESSAGE_RECEIVED and nothing is shown.
                    broadcastFeedback(context, Constants.Feedback.BroadcastAction.ILLEGAL_MESSAGE_RECEIVED.toString(), intent);
                }
            }
            else {
                Logger.d(TAG, "Message received from messaging service servers. Default notification is disabled", "MsgSvc");
            }
        }
        else {
            Logger.i(TAG, "Message received from messaging service servers. Notifications are disabled.", "MsgSvc");
        }
    }

    /**
     * Returns true only when the sender id changed, after storing the new one: null to null and
     * equal values return false, while "a" to null and null to "a" return true.
     */
    public static boolean handleUpdatedConfig(MceSdkConfiguration sdkConfig, Context context) {
        RegistrationClientImpl registrationClient = (RegistrationClientImpl)MceSdk.getRegistrationClient();
        String oldSenderId = registrationClient.getSenderId(context);
        String newSenderId = sdkConfig.getSenderId();

        Logger.d(TAG, "Comparing senderIds: current: " + oldSenderId + ", new: " + newSenderId, "MsgSvc", "MsgSvc", "MsgSvc");

        if(oldSenderId != null) {
            if(oldSenderId.equals(newSenderId)) {
                return false;
            }
        }
        else {
            if(newSenderId == null) {
                return false;
            }
        }

        registrationClient.setSenderId(context, newSenderId);

        Logger.d(TAG, "Sender id update was detected");

        return true;
    }

    public static boolean hasRegistrationToken(Context context) {
        String registrationToken = MessagingPreferences.getRegistrationId(context);
        // The preference default is an empty string, so a token that was never stored counts as
        // absent.
        return registrationToken.length() > 0;
    }

    public static void initialiseComponents(Context context, MceSdkConfiguration sdkConfig) {
        // Selection comes before initialisation: the map lookup sets the field, then that same
        // instance is initialised with the configuration.
        setMessagingServiceImpl(context, sdkConfig.getMessagingService());
        if(messagingService != null) {
            messagingService.initialize(context, sdkConfig);
        }
    }

    public static boolean isEnabledInMCEProperties(Context context, MceSdkConfiguration sdkConfig){
        if(messagingService == null){
            return sdkConfig.getMessagingService() != null;
        } else {
            // Once a service has been chosen, only a real implementation counts; the placeholder
            // and the unknown fallback both give false.
            return !(messagingService instanceof SdkNotInitialized || messagingService instanceof UnknownMessagingService);
        }
    }

    public static boolean register(Context context) {
        return messagingService.register(context);
    }

    public static void registerCustomMessagingService(MessagingService messagingService) {
        // Replaces any earlier custom entry, and it takes effect only when setMessagingServiceImpl
        // is next called with custom, so it must run before initialiseComponents.
        NAME_TO_MESSAGING_SERVICE.put(MceSdkConfiguration.MessagingService.custom, messagingService);
    }

    public static void reportToken(Context context, String serviceToken) {
        synchronized (MESSAGING_SYNC) {
            String currentToken = MessagingPreferences.getRegistrationId(context);

            Logger.d(TAG, "Token reported: " + serviceToken + ". Current token is " + currentToken, "MsgSvc");
            // Only a changed token is stored; the enabled flag is then set from whether the stored
            // token is non-empty, so an empty token disables the service.
            if(compareTokens(serviceToken, currentToken)) {
                MessagingPreferences.setRegistrationId(context, serviceToken);
                MessagingPreferences.setMessagingServiceEnabled(context, hasRegistrationToken(context));

                Logger.d(TAG, "Broadcasting messaging service token: " + serviceToken, "MsgSvc", "BrdCst", "SdReg");
                // The broadcast goes out for every change, even when the registration update below
                // is skipped.
                broadcastFeedback(context, Constants.Feedback.BroadcastAction.DELIVERY_CHANNEL_REGISTERED, null, null);

                // While an old app key is stored, the registration update is skipped.
                if(RegistrationClientImpl.getOldAppKey(context) != null) {
                    Logger.d(TAG, "Switching appkeys, ignoring messaging service registration update.", "MsgSvc");

                    return;
                }

                String registeredChannelId = MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId();
                // A registration update is queued only when a channel id already exists; before
                // the first registration there is nothing to update.
                if(registeredChannelId != null) {
                    Logger.d(TAG, "Token update detected after registration - updating registration", "MsgSvc", "SdReg");
                    RegistrationIntentService.addToQueue(context, RegistrationIntentService.RegistrationType.SDK_REGISTRATION_UPDATE);
                }
            }
        }
    }

    public static void setMessagingServiceImpl(Context context, MceSdkConfiguration.MessagingService messagingService) {
        // Any key missing from the map, null included, yields a fresh UnknownMessagingService that
        // logs an error on every call.
        MessagingManager.messagingService = NAME_TO_MESSAGING_SERVICE.containsKey(messagingService) ?
                NAME_TO_MESSAGING_SERVICE.get(messagingService) : new UnknownMessagingService();
    }

    /**
     * Placeholder used before any service is chosen: it returns null and false and does nothing,
     * without logging.
     */
    private static class SdkNotInitialized implements MessagingService {
        @Override
        public String getServiceName(){
            return null;
        }

        @Override
        public void initialize(Context context, MceSdkConfiguration sdkConfiguration) {

        }

        @Override
        public boolean register(Context context) {
            return false;
        }
    }

    private static class UnknownMessagingService implements MessagingService {
        @Override
        public String getServiceName(){
            Logger.e(TAG, "No messaging service found", "MsgSvc");
            return null;
        }

        @Override
        public void initialize(Context context, MceSdkConfiguration sdkConfiguration) {
            Logger.e(TAG, "No messaging service found", "MsgSvc");
        }

        @Override
        public boolean register(Context context) {
            Logger.e(TAG, "No messaging service found", "MsgSvc");
            return false;
        }
    }

    /**
     * Converts between string lists or arrays and JSON arrays, keeping element order; null input
     * gives null output, and a JSONException from getString propagates to the caller.
     */
    public static class StringJson {

        public static List<String> fromJSONArray(JSONArray array) throws JSONException {
            if(array == null) {
                return null;
            }

            List<String> list = new ArrayList<>(array.length());

            for(int i = 0 ; i < array.length() ; i++) {
                list.add(array.getString(i));
            }

            return list;
        }

        public static JSONArray toJSONArray(List<String> list) throws JSONException {
            if(list == null) {
                return null;
            }

            JSONArray array = new JSONArray();
            for(String str : list) {
                array.put(str);
            }

            return array;
        }

        public static JSONArray toJSONArray(String[] list) throws JSONException {
            if (list == null) {
                return null;
            }

            JSONArray array = new JSONArray();
            for (String str : list) {
                array.put(str);
            }

            return array;
        }
    }
}
