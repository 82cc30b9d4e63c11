package co.ralbevio.mobile.push.sdk.api.notification;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.notification.MceNotificationActionImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Notification actions by type. Types nobody registered fall back to the SDK's built-in action.
 */
public class MceNotificationActionRegistry {

    private static final Map<String, MceNotificationAction> ACTIONS = new HashMap<String, MceNotificationAction>();

    public static synchronized void registerNotificationAction(Context context, String type, MceNotificationAction action) {
        if (action == null) {
            ACTIONS.remove(type);
        } else {
            ACTIONS.put(type, action);
        }
    }

    public static synchronized MceNotificationAction getNotificationAction(Context context, String type) {
        MceNotificationAction action = ACTIONS.get(type);
        return action != null ? action : new MceNotificationActionImpl();
    }
}
