/*
 * Keeps notification settings in the shared Preferences store through static helpers, each under
 * its own key with a fixed default on read. Notifications and SDK default notifications default to
 * on, grouping by attribution defaults to off, and the channel id defaults to null. Custom
 * notification layouts are saved per notification type as JSON text and rebuilt from it on load.
 */
package co.ralbevio.mobile.push.sdk.notification;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.Preferences;
import co.ralbevio.mobile.push.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationPreferences extends Preferences {

    private static final String TAG = "NotificationPreferences";

    private static final String ENABLE_NOTIF = "ENABLE_NOTIF";
    private static final String NOTIF_ICON = "NOTIF_ICON";
    private static final String NOTIFICATION_CHANNEL_ID = "NOTIFICATION_CHANNEL_ID";
    private static final String ENABLE_SDK_DEF_NOTIF = "ENABLE_SDK_DEF_NOTIF";
    private static final String GROUP_BY_ATTRIBUTION = "GROUP_BY_ATTRIBUTION";
    private static final String CUSTOM_NOTIF_LAYOUT_PREFIX = "customNotifLayout.";

    static boolean isNotificationEnabled(Context context) {
        return getBoolean(context, ENABLE_NOTIF, true);
    }

    static void setNotificationEnabled(Context context, boolean enabled) {
        setBoolean(context, ENABLE_NOTIF, enabled);
    }

    static boolean isSdkDefaultNotificationEnabled(Context context) {
        return getBoolean(context, ENABLE_SDK_DEF_NOTIF, true);
    }

    static void enableDefaultNotification(Context context, boolean enabled) {
        setBoolean(context, ENABLE_SDK_DEF_NOTIF, enabled);
    }
    
    static boolean isGroupByAttribution(Context context) {
        return getBoolean(context, GROUP_BY_ATTRIBUTION, false);
    }

    static void setGroupByAttribution(Context context, boolean enabled) {
        setBoolean(context, GROUP_BY_ATTRIBUTION, enabled);
    }

    static String getNotificationChannelId(Context context) {
        return getString(context, NOTIFICATION_CHANNEL_ID, null);
    }

    static void setNotificationChannelId(Context context, String channelId) {
        setString(context, NOTIFICATION_CHANNEL_ID, channelId);
    }

    /**
     * The key is the prefix plus the type, so type "promo" is stored under
     * "customNotifLayout.promo". If conversion to JSON fails, the error is logged and any earlier
     * stored layout for that type stays as it was.
     */
    static void saveCustomLayout(Context context, String type, NotificationsUtility.CustomLayout customLayout) {
        String prefName = CUSTOM_NOTIF_LAYOUT_PREFIX + type;
        try {
            JSONObject layoutJson = customLayout.toJSON();
            setString(context, prefName, layoutJson.toString());
        } catch (JSONException je) {
            Logger.e(TAG, "Failed to create custom layout " + type, je);
        }
    }

    /**
     * Returns null both when nothing is stored for the type and, after logging, when the stored
     * text cannot be parsed or rebuilt.
     */
    static NotificationsUtility.CustomLayout loadCustomLayout(Context context, String type) {
        String prefName = CUSTOM_NOTIF_LAYOUT_PREFIX + type;
        try {
            String layout = getString(context, prefName, null);
            if (layout == null) return null;
            JSONObject layoutJson = new JSONObject(layout);
            return NotificationsUtility.CustomLayout.fromJSON(layoutJson);
        } catch (JSONException je) {
            Logger.e(TAG, "Failed to re-create custom layout " + type, je);
        }
        return null;
    }
    
}
