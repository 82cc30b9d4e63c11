package co.ralbevio.mobile.push.sdk.registration;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.SdkPreferences;
import co.ralbevio.mobile.push.sdk.messaging.MessagingManager;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.TimeZone;

/**
 * The periodic check-in of a registered device: asks for a push token when there is none and
 * sends the time zone when it changed.
 */
public class PhoneHomeManager {

    private static final String TAG = "PhoneHomeManager";
    private static final String LAST_PHONE_HOME = "lastPhoneHome";
    private static final String LAST_TIMEZONE = "lastPhoneHomeTimezone";

    /**
     * Phones home when the phone home interval has passed since the last time.
     */
    public static void onAppStartup(Context context) {
        long last = RegistrationPreferences.getLong(context, LAST_PHONE_HOME, 0);
        if (System.currentTimeMillis() - last >= SdkPreferences.getPhoneHomeInterval(context)) {
            phoneHome(context, false);
        }
    }

    /**
     * force runs it even when the device isn't registered yet (only the token part then).
     */
    public static synchronized void phoneHome(Context context, boolean force) {
        boolean registered = RegistrationPreferences.getChannelId(context) != null;
        if (!registered && !force) {
            return;
        }
        Logger.d(TAG, "Phoning home (force " + force + ")");
        RegistrationPreferences.setLong(context, LAST_PHONE_HOME, System.currentTimeMillis());
        if (!MessagingManager.hasRegistrationToken(context)) {
            MessagingManager.register(context);
        }
        String timezone = TimeZone.getDefault().getID();
        if (registered && !timezone.equals(RegistrationPreferences.getString(context, LAST_TIMEZONE, null))
                && RegistrationManager.updateTimezone(context).isSuccess()) {
            RegistrationPreferences.setString(context, LAST_TIMEZONE, timezone);
        }
    }
}
