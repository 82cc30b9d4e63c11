package co.ralbevio.mobile.push.sdk.api;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.SdkPreferences;
import co.ralbevio.mobile.push.sdk.api.notification.NotificationsClient;
import co.ralbevio.mobile.push.sdk.api.registration.RegistrationClient;
import co.ralbevio.mobile.push.sdk.notification.NotificationsClientImpl;
import co.ralbevio.mobile.push.sdk.registration.RegistrationClientImpl;
import co.ralbevio.mobile.push.sdk.session.SessionTrackingTask;
import co.ralbevio.mobile.push.sdk.task.MceSdkTaskScheduler;

/**
 * Entry point to the SDK's clients.
 */
public class MceSdk {

    private static final String SDK_VERSION = "1.0.0";

    private static final RegistrationClientImpl REGISTRATION_CLIENT = new RegistrationClientImpl();
    private static final NotificationsClient NOTIFICATIONS_CLIENT = new NotificationsClientImpl();

    public static RegistrationClient getRegistrationClient() {
        return REGISTRATION_CLIENT;
    }

    public static NotificationsClient getNotificationsClient() {
        return NOTIFICATIONS_CLIENT;
    }

    public static String getSdkVerNumber() {
        return SDK_VERSION;
    }

    public static void handleOnResume(Context context) {
        if (SdkPreferences.isSessionTrackingEnabled(context)) {
            SessionTrackingTask.getInstance().onResume(context);
        }
    }

    /**
     * The session ends if the app stays in the background for the session timeout.
     */
    public static void handleOnPause(Context context) {
        if (SdkPreferences.isSessionTrackingEnabled(context)) {
            SessionTrackingTask.getInstance().onPause(context);
            MceSdkTaskScheduler.startOneTimeTask(context, SessionTrackingTask.getInstance(), null, false);
        }
    }
}
