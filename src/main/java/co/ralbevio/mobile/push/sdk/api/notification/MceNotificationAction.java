package co.ralbevio.mobile.push.sdk.api.notification;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * What a notification (or one of its buttons) does when tapped. Registered by type in
 * MceNotificationActionRegistry, from plugin descriptors or by code.
 */
public interface MceNotificationAction {

    void init(Context context, JSONObject initOptions);

    void handleAction(Context context, String type, String name, String attribution, String mailingId,
                      Map<String, String> payload, boolean fromNotification);
}
