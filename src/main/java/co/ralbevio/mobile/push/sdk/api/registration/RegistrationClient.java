package co.ralbevio.mobile.push.sdk.api.registration;

import android.app.Application;
import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.MceSdkConfiguration;
import co.ralbevio.mobile.push.sdk.api.SdkState;

public interface RegistrationClient {

    /**
     * Registers the device with the push server, or updates its registration.
     */
    void start(Application application, MceSdkConfiguration configuration);

    SdkState getSdkState(Context context);

    RegistrationDetails getRegistrationDetails(Context context);

    String getAppKey(Context context);
}
