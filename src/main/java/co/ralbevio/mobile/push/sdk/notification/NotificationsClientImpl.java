/*
 * Implements the public notifications client on top of NotificationPreferences. It reads and
 * writes the notification and default-notification switches, validates custom layouts before
 * handing them to NotificationsUtility, and hands out one shared NotificationsPreference instance.
 * Enabling and disabling run on a new thread, so those calls return before the stored value
 * changes.
 */
package co.ralbevio.mobile.push.sdk.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.notification.NotificationsClient;
import co.ralbevio.mobile.push.sdk.api.notification.NotificationsPreference;
import co.ralbevio.mobile.push.sdk.util.Logger;

public class NotificationsClientImpl implements NotificationsClient {

    private static final String TAG = "NotificationsClient";

    /**
     * Created once with the class and returned to every caller of getNotificationsPreference.
     */
    private static final NotificationsPreference NOTIFICATION_PREFERENCES = new NotificationsPreferenceImpl();

    @Override
    public boolean isNotificationEnabled(Context context) {
        return NotificationPreferences.isNotificationEnabled(context);
    }

    @Override
    public void disableNotification(final Context context) {
        Logger.d(TAG, "SDK disable notifications was called");
        new Thread(new Runnable() {
            @Override
            public void run() {
                NotificationPreferences.setNotificationEnabled(context, false);
                Logger.d(TAG, "Notifications are disabled");
            }
        }).start();
    }

    @Override
    public void enableNotification(final Context context) {
        Logger.d(TAG, "SDK enable notifications was called");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                // Notifications are switched on only when registration has produced a channel id
                // and they are currently off. Otherwise nothing is written, and the log says
                // whether they were already on or registration is missing.
                if (MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId() != null && !isNotificationEnabled(context)) {
                    NotificationPreferences.setNotificationEnabled(context, true);
                    message = "Notifications are enabled";
                } else if (isNotificationEnabled(context)) {
                    message = "Notifications enabling failed - notifications are already enabled";
                } else {
                    message = "Notifications enabling failed - server registration was not performed";
                }

                Logger.d(TAG, message);
            }
        }).start();
    }

    @Override
    public void enableDefaultNotification(Context context, boolean enable) {
        NotificationPreferences.enableDefaultNotification(context, enable);
        Logger.d(TAG, "Default notifications enabled was set to " + enable);
    }

    @Override
    public boolean isDefaultNotificationsEnabled(Context context) {
        return NotificationPreferences.isSdkDefaultNotificationEnabled(context);
    }

    @Override
    public void setCustomNotificationLayout(Context context, String type, int layoutId, int titleTextId,
                                            int contentTextId, int... actionIds) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // The layout is inflated only to check that the given ids exist with the right view
            // types; the inflated view is not kept.
            View layout = layoutInflater.inflate(layoutId, null);
            if (layout == null) throw new IllegalArgumentException("Layout was not found");
            // An id of 0 skips the title or content check, while a non-zero id must resolve to a
            // TextView.
            if (titleTextId != 0 && !(layout.findViewById(titleTextId) instanceof TextView))
                throw new IllegalArgumentException("textViewId view is not a text view");
            if (contentTextId != 0 && !(layout.findViewById(contentTextId) instanceof TextView))
                throw new IllegalArgumentException("contentTextId view is not a text view");
            boolean[] actionViewsIsText = null;
            // Each action id must resolve to some view. The parallel array records which of them
            // are TextViews: an ImageView followed by a TextView gives {false, true}. With no
            // action ids the array stays null.
            if (actionIds != null && actionIds.length > 0) {
                actionViewsIsText = new boolean[actionIds.length];
                for (int i = 0; i < actionIds.length; i++) {
                    View view = layout.findViewById(actionIds[i]);
                    if (view == null) {
                        throw new IllegalArgumentException("Could not find action view #" + i);
                    }
                    actionViewsIsText[i] = view instanceof TextView;
                }
            }

            NotificationsUtility.setCustomLayout(context, type, layoutId, titleTextId, contentTextId,
                    actionIds, actionViewsIsText);
        } catch (Exception e) {
            // Every failure, including the IllegalArgumentExceptions thrown above, ends here, so
            // callers always see a RuntimeException that wraps the cause.
            Logger.e(TAG, "Failed to create custom layout " + type);
            throw new RuntimeException("Failed to create custom layout " + type, e);
        }

    }

    @Override
    public NotificationsPreference getNotificationsPreference() {
        return NOTIFICATION_PREFERENCES;
    }


}
