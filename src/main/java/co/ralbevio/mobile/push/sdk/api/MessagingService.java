package co.ralbevio.mobile.push.sdk.api;

import android.content.Context;

/**
 * A push delivery channel (FCM, GCM or a custom one named by a plugin).
 */
public interface MessagingService {

    String getServiceName();

    void initialize(Context context, MceSdkConfiguration sdkConfiguration);

    /**
     * Asks the channel for a token; the token comes back through MessagingManager.reportToken.
     */
    boolean register(Context context);
}
