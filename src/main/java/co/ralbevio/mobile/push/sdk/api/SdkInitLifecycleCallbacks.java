package co.ralbevio.mobile.push.sdk.api;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Hooks MceApplication calls while it starts the SDK.
 */
public interface SdkInitLifecycleCallbacks {

    void handleMetadata(Bundle metadata);

    void onPluginActionLoad(JSONObject actionJson);

    void onPluginNotificationTypeLoad(JSONObject typeJson);

    void onStart(MceSdkConfiguration mceSdkConfiguration);

    void onSdkReinitializeNeeded(Context context);
}
