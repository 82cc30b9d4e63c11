package co.ralbevio.mobile.push.sdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import co.ralbevio.mobile.push.sdk.Preferences;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.notification.MceInputNotificationAction;
import co.ralbevio.mobile.push.sdk.api.notification.MceNotificationActionRegistry;
import co.ralbevio.mobile.push.sdk.api.notification.NotificationsPreference;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the SDK's notification for a push. The push data holds "alert", a JSON object
 * {"subject", "copy", "notification-action": {type, name, value}, "expandable-actions": [...]},
 * and "mce", a JSON object {"attribution", "mailingId"}. Tapping the notification or one of its
 * buttons sends the action to NotifActionReceiver.
 */
public class NotificationsUtility {

    private static final String TAG = "NotificationsUtility";
    private static final String DEFAULT_CHANNEL_ID = "mce";
    private static final String OS_NOTIFICATIONS_ENABLED = "osNotificationsEnabled";
    private static final AtomicInteger REQUEST_CODES = new AtomicInteger();

    /**
     * Remembers whether the user allows the app's notifications, logging a change.
     */
    public static void checkOsNotificationsStatus(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean enabled = manager.areNotificationsEnabled();
        if (enabled != Preferences.getBoolean(context, OS_NOTIFICATIONS_ENABLED, true)) {
            Logger.i(TAG, "OS notifications enabled changed to " + enabled);
            Preferences.setBoolean(context, OS_NOTIFICATIONS_ENABLED, enabled);
        }
    }

    public static boolean isRemoteInputSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static void setCustomLayout(Context context, String type, int layoutId, int titleTextId, int contentTextId,
                                       int[] actionIds, boolean[] actionViewsIsText) {
        NotificationPreferences.saveCustomLayout(context, type, new CustomLayout(layoutId, titleTextId, contentTextId, actionIds, actionViewsIsText));
    }

    public static void showNotification(Context context, Bundle extras) throws JSONException {
        JSONObject alert = new JSONObject(extras.getString("alert"));
        JSONObject mce = extras.containsKey("mce") ? new JSONObject(extras.getString("mce")) : new JSONObject();
        NotificationsPreference preference = MceSdk.getNotificationsClient().getNotificationsPreference();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = preference.getNotificationChannelId(context);
        if (channelId == null) {
            channelId = DEFAULT_CHANNEL_ID;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int notificationId = REQUEST_CODES.incrementAndGet() + (int) (System.currentTimeMillis() % 100000) * 100;
        String subject = alert.optString("subject", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        String copy = alert.optString("copy", "");
        Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, channelId) : new Notification.Builder(context))
                .setSmallIcon(preference.getIcon(context))
                .setContentTitle(subject)
                .setContentText(copy)
                .setAutoCancel(true);
        if (NotificationPreferences.isGroupByAttribution(context) && mce.optString("attribution", null) != null) {
            builder.setGroup(mce.optString("attribution"));
        }
        JSONObject action = alert.optJSONObject("notification-action");
        if (action != null) {
            builder.setContentIntent(actionIntent(context, action, extras, mce, notificationId));
        }
        JSONArray buttons = alert.optJSONArray("expandable-actions");
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            JSONObject button = buttons.getJSONObject(i);
            Notification.Action.Builder actionBuilder = new Notification.Action.Builder(0, button.optString("name"),
                    actionIntent(context, button, extras, mce, notificationId));
            if (isRemoteInputSupported() && MceNotificationActionRegistry.getNotificationAction(context, button.optString("type")) instanceof MceInputNotificationAction) {
                actionBuilder.addRemoteInput(new RemoteInput.Builder("mce.input.value").setLabel(button.optString("name")).build());
            }
            builder.addAction(actionBuilder.build());
        }
        CustomLayout layout = NotificationPreferences.loadCustomLayout(context, alert.optString("notification-type", action != null ? action.optString("type") : ""));
        if (layout != null) {
            RemoteViews views = new RemoteViews(context.getPackageName(), layout.layoutId);
            if (layout.titleTextId != 0) {
                views.setTextViewText(layout.titleTextId, subject);
            }
            if (layout.contentTextId != 0) {
                views.setTextViewText(layout.contentTextId, copy);
            }
            builder.setCustomContentView(views);
        }
        manager.notify(notificationId, builder.build());
    }

    private static PendingIntent actionIntent(Context context, JSONObject action, Bundle extras, JSONObject mce, int notificationId) {
        Intent intent = new Intent(context, NotifActionReceiver.class);
        intent.putExtras(extras);
        intent.putExtra("MCE.notif.type", action.optString("type"));
        intent.putExtra("MCE.notif.name", action.optString("name"));
        intent.putExtra("MCE.attribution", mce.optString("attribution", null));
        intent.putExtra("MCE.mailingId", mce.optString("mailingId", null));
        Bundle payload = new Bundle();
        if (action.has("value")) {
            payload.putString("value", action.optString("value"));
        }
        intent.putExtra("MCE.payload", payload);
        intent.putExtra("mce.notif.id", notificationId);
        intent.putExtra("mce.notif.cancel", true);
        return PendingIntent.getBroadcast(context, REQUEST_CODES.incrementAndGet(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * A notification layout registered for a notification type.
     */
    public static class CustomLayout {

        final int layoutId;
        final int titleTextId;
        final int contentTextId;
        final int[] actionIds;
        final boolean[] actionViewsIsText;

        CustomLayout(int layoutId, int titleTextId, int contentTextId, int[] actionIds, boolean[] actionViewsIsText) {
            this.layoutId = layoutId;
            this.titleTextId = titleTextId;
            this.contentTextId = contentTextId;
            this.actionIds = actionIds;
            this.actionViewsIsText = actionViewsIsText;
        }

        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("layoutId", layoutId);
            json.put("titleTextId", titleTextId);
            json.put("contentTextId", contentTextId);
            JSONArray ids = new JSONArray();
            JSONArray isText = new JSONArray();
            for (int i = 0; actionIds != null && i < actionIds.length; i++) {
                ids.put(actionIds[i]);
                isText.put(actionViewsIsText[i]);
            }
            json.put("actionIds", ids);
            json.put("actionViewsIsText", isText);
            return json;
        }

        public static CustomLayout fromJSON(JSONObject json) throws JSONException {
            JSONArray ids = json.getJSONArray("actionIds");
            JSONArray isText = json.getJSONArray("actionViewsIsText");
            int[] actionIds = new int[ids.length()];
            boolean[] actionViewsIsText = new boolean[ids.length()];
            for (int i = 0; i < ids.length(); i++) {
                actionIds[i] = ids.getInt(i);
                actionViewsIsText[i] = isText.getBoolean(i);
            }
            return new CustomLayout(json.getInt("layoutId"), json.getInt("titleTextId"), json.getInt("contentTextId"), actionIds, actionViewsIsText);
        }
    }
}
