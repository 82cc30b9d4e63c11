package co.ralbevio.mobile.push.sdk.api.notification;

import android.content.Context;

/**
 * Notification settings of the SDK.
 */
public interface NotificationsClient {

    boolean isNotificationEnabled(Context context);

    void disableNotification(Context context);

    void enableNotification(Context context);

    void enableDefaultNotification(Context context, boolean enable);

    boolean isDefaultNotificationsEnabled(Context context);

    void setCustomNotificationLayout(Context context, String type, int layoutId, int titleTextId, int contentTextId, int... actionIds);

    NotificationsPreference getNotificationsPreference();
}
