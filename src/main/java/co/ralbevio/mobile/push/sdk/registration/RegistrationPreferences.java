/*
 * Stores the registration state as named preference values through the inherited `Preferences` get
 * and set helpers, and builds the registration server URLs from them. Getters supply defaults when
 * a value was never stored: null for the channel id, user id, old app key and state, "" for the
 * app key and sender id, -1 for the registered version, true for auto reinitialize.
 * `RegistrationUrl` composes each endpoint from the base URL, a "3.0" segment and stored
 * identifiers. `RegistrationManager` uses both the stored values and `registrationUrls` to build
 * its payloads and requests.
 */
package co.ralbevio.mobile.push.sdk.registration;

import android.content.Context;
import android.provider.Settings;

import co.ralbevio.mobile.push.sdk.MceServerUrl;
import co.ralbevio.mobile.push.sdk.Preferences;
import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.SdkState;
import co.ralbevio.mobile.push.sdk.api.registration.RegistrationDetails;
import co.ralbevio.mobile.push.sdk.util.Logger;

/**
 * Registration preferences
 */
public class RegistrationPreferences extends Preferences implements SdkTags {

    private static final String TAG = "RegistrationPreferences";

    //The registration URLs
    static final RegistrationUrl registrationUrls = new RegistrationUrl();

    /**
     * Each get method takes the base URL from `getBaseUrl`; each build method receives the base
     * URL as an argument.
     */
    static class RegistrationUrl extends MceServerUrl {

        final String getRegisterUrl(Context context) {
            return buildRegisterUrl(getBaseUrl(), context);
        }

        final String getUpdateUrl(Context context, String appKey) {
            return buildRegistrationUrl(getBaseUrl(), context, appKey);
        }

        final String getTimezoneUrl(Context context) {
            return buildTimezoneUrl(getBaseUrl(), context);
        }

        final String getAdminUrl(Context context) {
            return buildAdminUrl(getBaseUrl(), context);
        }

        /**
         * A null `appKeyUrl` falls back to the stored app key, so segments 3.0, registration, gcm
         * and the key are passed to `buildUrl`.
         */
        final String buildRegistrationUrl(String baseUrl, Context context, String appKeyUrl) {
            return buildUrl(baseUrl, "3.0", "registration", "gcm",
                    appKeyUrl == null ? getAppKey(context) : appKeyUrl);
        }

        /**
         * Registration and a default update therefore target the same path built from the stored
         * app key.
         */
        final String buildRegisterUrl(String baseUrl, Context context) {
            return buildRegistrationUrl(baseUrl, context, null);
        }

        final String buildTimezoneUrl(String baseUrl, Context context) {
            // Path segments come from stored values, so a user or channel id never stored is
            // passed to `buildUrl` as null.
            return buildUrl(baseUrl, "3.0", "apps", getAppKey(context), "users", getUserId(context), "channels", getChannelId(context), "timezoneId");
        }

        final String buildAdminUrl(String baseUrl, Context context) {
            // Unlike the other URLs, the admin path takes its ids from the registration client's
            // details rather than from these getters.
            RegistrationDetails details = MceSdk.getRegistrationClient().getRegistrationDetails(context);
            return buildUrl(baseUrl, "3.0", "apps", MceSdk.getRegistrationClient().getAppKey(context), "users", details.getUserId(), "channels", details.getChannelId(), "admin");
        }
    }


    /////////
    //Managing different sdk variables
    ///////////
    private static final String SDK_INITIATED = "sdkInitiated";
    private static final String CHANNEL_ID = "channelId";
    private static final String SDK_STATE = "sdkState";
    private static final String APP_KEY = "APP_KEY";
    /**
     * A stored old app key marks an app key switch in progress; `updateRegistration` clears it
     * once a different key is confirmed.
     */
    private static String OLD_APP_KEY = "oldAppKey";

    private static final String SENDER_ID = "SENDER_ID";

    private static final String INVALIDATE_EXISTING_USER = "invalidateExistingUser";
    private static final String GDPR = "gdpr"; //If there was a gdpr request

    private static final String LAST_UPDATED_OS_VER = "lastUpdatedOSVer";
    private static final String REGISTERED_SDK_VER = "registeredSdkVer";
    private static final String REGISTERED_VERSION = "registeredVersion";
    private static final String LAST_UPDATED_SDK_VER = "lastUpdatedSDKVer";

    private static final String USER_ID = "userId";
    //Whether the sdk was stopped
    private static final String SDK_STOPPED = "sdkStopped";

    private static final String AUTO_REINITIALIZE = "autoReinitialize";


    /**
     * Read from system settings on each call rather than stored, and sent as installId in both
     * registration payloads.
     */
    static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static String getUserId(Context context) {
        return getString(context, USER_ID, null);
    }

    static boolean isAutoReinitialize(Context context) {
        // Defaults to true when the value was never set.
        return getBoolean(context, AUTO_REINITIALIZE, true);
    }

    static void setLastUpdatedOsVer(Context context, int osVer) {
        setInt(context, LAST_UPDATED_OS_VER, osVer);
    }

    static void setRegisteredVersion(Context context, int version) {
        setInt(context, REGISTERED_VERSION, version);
    }

    static void setOldAppKey(Context context, String appKey) {
        setString(context, OLD_APP_KEY, appKey);
    }

    static void setChannelId(Context context, String channelId) {
        setString(context, CHANNEL_ID, channelId);
        // Both the channel id setter and the user id setter also record the new value in the
        // profile log.
        Logger.writeToProfile(CHANNEL_ID, channelId);
    }

    static void setSdkInitiated(Context context, boolean init) {
        setBoolean(context, SDK_INITIATED, init);
    }

    static void setLastUpdatedSdkVer(Context context, String ver) {
        setString(context, LAST_UPDATED_SDK_VER, ver);
    }

    static String getAppKey(Context context) {
        // Defaults to "" rather than null, so URL and payload building receive an empty key when
        // none is set.
        return getString(context, APP_KEY, "");
    }

    static String getChannelId(Context context) {
        return getString(context, CHANNEL_ID, null);
    }

    static String getOldAppKey(Context context) {
        return getString(context, OLD_APP_KEY, null);
    }

    static String getRegisteredSdkVer(Context context) {
        return getString(context, REGISTERED_SDK_VER, null);
    }

    static int getRegisteredVersion(Context context) {
        // -1 means no registered version was ever stored.
        return getInt(context, REGISTERED_VERSION, -1);
    }

    /**
     * Reads back the enum name written by `setSdkState`. `valueOf` throws
     * `IllegalArgumentException` if the stored text matches no constant.
     */
    static SdkState getSdkState(Context context) {
        String sdkState = getString(context, SDK_STATE, null);
        if (sdkState == null) {
            return null;
        }
        return SdkState.valueOf(sdkState);
    }

    static String getSenderId(Context context) {
        return getString(context, SENDER_ID, "");
    }

    static void setUserId(Context context, String userId) {
        setString(context, USER_ID, userId);
        Logger.writeToProfile(USER_ID, userId);
    }

    public static boolean isGdpr(Context context) {
        return getBoolean(context, GDPR, false);
    }

    static boolean isInvalidateExistingUser(Context context) {
        return getBoolean(context, INVALIDATE_EXISTING_USER, false);
    }

    static boolean isSdkInitiated(Context context) {
        return getBoolean(context, SDK_INITIATED, false);
    }

    public static boolean isSdkStopped(Context context) {
        return getBoolean(context, SDK_STOPPED, false);
    }

    static void setAppKey(Context context, String value) {
        setString(context, APP_KEY, value);
    }

    static void setAutoReinitialize(Context context, boolean value) {
        setBoolean(context, AUTO_REINITIALIZE, value);
    }

    static void setGdpr(Context context, boolean value) {
        setBoolean(context, GDPR, value);
    }

    static void setInvalidateExistingUser(Context context, boolean value) {
        setBoolean(context, INVALIDATE_EXISTING_USER, value);
    }

    static void setRegisteredSdkVer(Context context, String v) {
        setString(context, REGISTERED_SDK_VER, v);
    }

    static void setSdkState(Context context, SdkState state) {
        Logger.d(TAG, "Sdk state is set to " + state, "SdLfck");
        // The state is stored by its enum name, so `state` must not be null.
        setString(context, SDK_STATE, state.name());
    }

    static void setSdkStopped(Context context, boolean value) {
        setBoolean(context, SDK_STOPPED, value);
    }

    static void setSenderId(Context context, String value) {
        setString(context, SENDER_ID, value);
    }

}
