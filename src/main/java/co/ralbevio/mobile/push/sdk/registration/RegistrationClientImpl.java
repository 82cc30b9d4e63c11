package co.ralbevio.mobile.push.sdk.registration;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.MceSdkConfiguration;
import co.ralbevio.mobile.push.sdk.api.SdkState;
import co.ralbevio.mobile.push.sdk.api.registration.RegistrationClient;
import co.ralbevio.mobile.push.sdk.api.registration.RegistrationDetails;
import co.ralbevio.mobile.push.sdk.messaging.MessagingManager;
import co.ralbevio.mobile.push.sdk.messaging.MessagingPreferences;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's registration client: keeps the registration state (RegistrationPreferences) and, on
 * start, registers the device with the push server or brings its registration up to date.
 */
public class RegistrationClientImpl implements RegistrationClient {

    private static final String TAG = "RegistrationClientImpl";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Stores the configuration's keys and starts the messaging channel, then registers on a
     * background thread: a new device is registered; a changed app key moves the registration
     * to the new key.
     */
    @Override
    public void start(Application application, MceSdkConfiguration configuration) {
        final Context context = application.getApplicationContext();
        String storedAppKey = RegistrationPreferences.getAppKey(context);
        String appKey = configuration.getAppKey();
        if (storedAppKey.length() > 0 && !storedAppKey.equals(appKey) && getChannelId(context) != null) {
            Logger.d(TAG, "App key changed from " + storedAppKey + " to " + appKey);
            RegistrationPreferences.setOldAppKey(context, storedAppKey);
        }
        RegistrationPreferences.setAppKey(context, appKey);
        MessagingManager.handleUpdatedConfig(configuration, context);
        MessagingManager.initialiseComponents(context, configuration);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SdkState.UNREGISTERED.equals(RegistrationPreferences.getSdkState(context))) {
                        if (RegistrationManager.register(context).isSuccess()) {
                            RegistrationManager.init(context);
                        }
                    } else if (getOldAppKey(context) != null) {
                        RegistrationIntentService.addToQueue(context, RegistrationIntentService.RegistrationType.SDK_REGISTRATION_UPDATE);
                    }
                    if (!MessagingManager.hasRegistrationToken(context)) {
                        MessagingManager.register(context);
                    }
                } catch (Throwable t) {
                    Logger.e(TAG, "Registration start failed", t);
                }
            }
        });
    }

    @Override
    public SdkState getSdkState(Context context) {
        return RegistrationPreferences.getSdkState(context);
    }

    @Override
    public RegistrationDetails getRegistrationDetails(Context context) {
        return new RegistrationDetails(RegistrationPreferences.getUserId(context), RegistrationPreferences.getChannelId(context));
    }

    @Override
    public String getAppKey(Context context) {
        return RegistrationPreferences.getAppKey(context);
    }

    public String getStoredRegistrationId(Context context) {
        return MessagingPreferences.getRegistrationId(context);
    }

    public String getSenderId(Context context) {
        String senderId = RegistrationPreferences.getSenderId(context);
        return senderId.length() > 0 ? senderId : null;
    }

    public void setSenderId(Context context, String senderId) {
        RegistrationPreferences.setSenderId(context, senderId);
    }

    public static boolean isSdkStopped(Context context) {
        return RegistrationPreferences.isSdkStopped(context);
    }

    public static void setSdkStopped(Context context, boolean stopped) {
        RegistrationPreferences.setSdkStopped(context, stopped);
    }

    public static void setSdkState(Context context, SdkState state) {
        RegistrationPreferences.setSdkState(context, state);
    }

    /**
     * Stores the app's version code as the version the registration was made with.
     */
    public static void setRegisteredVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            RegistrationPreferences.setRegisteredVersion(context, info.versionCode);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to read the app version", e);
        }
    }

    public static void setInvalidateExistingUser(Context context, boolean invalidate) {
        RegistrationPreferences.setInvalidateExistingUser(context, invalidate);
    }

    public static void setAutoReinitialize(Context context, boolean autoReinitialize) {
        RegistrationPreferences.setAutoReinitialize(context, autoReinitialize);
    }

    public static void markSdkAsInitiated(Context context) {
        RegistrationPreferences.setSdkInitiated(context, true);
    }

    /**
     * True when the device was registered by another SDK version than this one.
     */
    public static boolean isSdkUpdating(Context context) {
        String registeredVersion = RegistrationPreferences.getRegisteredSdkVer(context);
        return registeredVersion != null && !registeredVersion.equals(MceSdk.getSdkVerNumber());
    }

    public static String getOldAppKey(Context context) {
        return RegistrationPreferences.getOldAppKey(context);
    }

    public static String getChannelId(Context context) {
        return RegistrationPreferences.getChannelId(context);
    }
}
