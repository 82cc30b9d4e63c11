package co.ralbevio.mobile.push.sdk.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.ralbevio.mobile.push.sdk.api.notification.MceNotificationAction;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's built-in actions: "url" opens the value in a browser, "dial" dials it, anything else
 * opens the app.
 */
public class MceNotificationActionImpl implements MceNotificationAction {

    private static final String TAG = "MceNotificationActionImpl";

    @Override
    public void init(Context context, JSONObject initOptions) {
    }

    @Override
    public void handleAction(Context context, String type, String name, String attribution, String mailingId,
                             Map<String, String> payload, boolean fromNotification) {
        String value = payload.get("value");
        Intent intent;
        if ("url".equals(type) && value != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
        } else if ("dial".equals(type) && value != null) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent == null) {
            Logger.e(TAG, "Nothing to open for action " + type);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
