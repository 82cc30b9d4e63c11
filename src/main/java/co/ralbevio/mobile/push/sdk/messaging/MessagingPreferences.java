/*
 * Stores messaging settings as named preference values through the Preferences base helpers. Unset
 * ids read back as an empty string, the service implementation name as null, unset flags as false
 * and the application version as Integer.MIN_VALUE. The registration id setter keeps the previous
 * value under a separate key and mirrors both values to the logger profile, but only when the
 * value actually changes.
 */
package co.ralbevio.mobile.push.sdk.messaging;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.Preferences;
import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.util.Logger;

public class MessagingPreferences extends Preferences implements SdkTags {

    private static final String APPLICATION_VERSION_NUMBER = "applicationVersionNumber";

    private static final String DELIVERY_CHANNEL_IMPL = "deliveryChannelImpl";

    /**
     * Holds the registration id that setRegistrationId last replaced.
     */
    private static final String OLD_REGISTRATION_ID = "OLD_REGISTRATION_ID";

    private static final String REGISTERATION_ID = "REGISTERATION_ID";

    private static final String DELIVERY_CHANNEL_ENABLED = "deliveryChannelEnabled";
    private static final String SERVER_DELIVERY_CHANNEL_REGISTERED = "SERVER_DELIVERY_CHANNEL_REGISTERED";
    private static final String SERVER_REGISTRATION_ID = "SERVER_REGISTRATION_ID";

    private static final String TAG = "MessagingPreferences";

    public static int getApplicationVersionNumber(Context context) {
        // Integer.MIN_VALUE comes back when no version has been stored, so callers can tell "never
        // set" from any real version.
        return getInt(context, APPLICATION_VERSION_NUMBER, Integer.MIN_VALUE);
    }

    public static String getMessagingServiceImpl(Context context){
        return getString(context, DELIVERY_CHANNEL_IMPL, null);
    }

    public static String getOldRegistrationId(Context context) {
        return getString(context, OLD_REGISTRATION_ID, "");
    }

    public static String getRegistrationId(Context context)
    {
        return getString(context, REGISTERATION_ID, "");
    }

    public static String getServerRegistrationId(Context context) {
        return getString(context, SERVER_REGISTRATION_ID, "");
    }

    public static boolean isMessagingServiceEnabled(Context context) {
        return getBoolean(context, DELIVERY_CHANNEL_ENABLED, false);
    }

    public static boolean isServerMessagingServiceRegistered(Context context) {
        return getBoolean(context, SERVER_DELIVERY_CHANNEL_REGISTERED, false);
    }

    public static void setApplicationVersionNumber(Context context, int applicationVersionNumber) {
        setInt(context, APPLICATION_VERSION_NUMBER, applicationVersionNumber);
    }

    public static void setMessagingServiceEnabled(Context context, boolean enabled) {
        setBoolean(context, DELIVERY_CHANNEL_ENABLED, enabled);
    }

    public static void setMessagingServiceImpl(Context context, String messagingService) {
        setString(context, DELIVERY_CHANNEL_IMPL, messagingService);
    }

    public static void setRegistrationId(Context context, String registrationId) {
        String oldRegistrationId = getRegistrationId(context);
        // Writes only on a real change: a non-null id that differs from the stored one, or null
        // while the stored id is non-empty. With "abc" stored, setting "abc" writes nothing,
        // setting null stores null and keeps "abc" as the old id, and with "" stored, setting null
        // writes nothing.
        if ((registrationId != null && !oldRegistrationId.equals(registrationId)) || registrationId == null && oldRegistrationId.length() != 0) {
            setString(context, REGISTERATION_ID, registrationId);
            // The replaced value is kept as the old id, and both values are written to the logger
            // profile.
            setString(context, OLD_REGISTRATION_ID, oldRegistrationId);
            Logger.writeToProfile("registrationId", registrationId);
            Logger.writeToProfile("previousRegistrationId", oldRegistrationId);
            Logger.d(TAG, "Setting registration id to " + registrationId + " (old registration id: " + oldRegistrationId + ")", "MsgSvc");
        }
    }

    public static void setServerMessagingServiceRegistered(Context context, boolean serverMessagingServiceRegistered) {
        setBoolean(context, SERVER_DELIVERY_CHANNEL_REGISTERED, serverMessagingServiceRegistered);
    }

    public static void setServerRegistrationId(Context context, String serverRegistrationId) {
        // Unlike setRegistrationId, this writes and mirrors to the profile on every call, without
        // comparing against the stored value.
        setString(context, SERVER_REGISTRATION_ID, serverRegistrationId);
        Logger.writeToProfile("serverRegistrationId", serverRegistrationId);
    }
}
