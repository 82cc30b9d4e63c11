package co.ralbevio.mobile.push.sdk.api.notification;

import android.content.Context;

import org.json.JSONObject;

/**
 * A kind of notification a plugin adds, registered by name in MceNotificationTypeRegistry.
 */
public interface MceNotificationType {

    void init(Context context, JSONObject initOptions);
}
