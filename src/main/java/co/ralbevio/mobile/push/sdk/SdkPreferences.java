package co.ralbevio.mobile.push.sdk;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.MceApplication;
import co.ralbevio.mobile.push.sdk.api.MceSdkConfiguration;
import co.ralbevio.mobile.push.sdk.db.android.AndroidDatabaseImpl;
import co.ralbevio.mobile.push.sdk.util.Logger;

import org.json.JSONException;

/**
 * SDK-wide settings kept in the SDK preferences: the configuration the SDK started with, the
 * database backend, and the service intervals.
 */
public class SdkPreferences extends Preferences implements SdkTags {

    private static final String TAG = "SdkPreferences";

    private static final String MCE_CONFIGURATION = "mceConfiguration";
    private static final String NEXT_SERVICE_ACTIVATION = "nextServiceActivation";
    private static final String EVENTS_INTERVAL = "eventsInterval";
    private static final String DATABASE_IMPL = "databaseImpl";
    private static final String SESSION_SERVICE_ACTIVATED = "sessionServiceActivated";
    private static final String PHONE_HOME_INTERVAL = "phoneHomeInterval";

    public static final long DEFAULT_EVENTS_INTERVAL = 15 * 60 * 1000L;
    public static final long DEFAULT_PHONE_HOME_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * A null configuration removes the stored one.
     */
    public static void setMceConfiguration(Context context, MceSdkConfiguration configuration) {
        if (configuration == null) {
            remove(context, MCE_CONFIGURATION);
            return;
        }
        try {
            setString(context, MCE_CONFIGURATION, configuration.toJSON().toString());
        } catch (JSONException e) {
            Logger.e(TAG, "Failed to store configuration", e);
        }
    }

    public static MceSdkConfiguration getMceConfiguration(Context context) {
        String json = getString(context, MCE_CONFIGURATION, null);
        if (json == null) {
            return null;
        }
        try {
            return MceApplication.getMceConfiguration(json);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to read stored configuration", e);
            return null;
        }
    }

    public static long getNextServiceActivation(Context context) {
        return getLong(context, NEXT_SERVICE_ACTIVATION, 0);
    }

    public static void setNextServiceActivation(Context context, long time) {
        setLong(context, NEXT_SERVICE_ACTIVATION, time);
    }

    public static long getEventsInterval(Context context) {
        return getLong(context, EVENTS_INTERVAL, DEFAULT_EVENTS_INTERVAL);
    }

    public static void setEventsInterval(Context context, long intervalInMillis) {
        setLong(context, EVENTS_INTERVAL, intervalInMillis);
    }

    /**
     * Android's own SQLite until a configuration names another backend.
     */
    public static String getDatabaseImpl(Context context) {
        return getString(context, DATABASE_IMPL, AndroidDatabaseImpl.class.getName());
    }

    public static void setDatabaseImpl(Context context, String databaseImplClassName) {
        setString(context, DATABASE_IMPL, databaseImplClassName);
    }

    /**
     * Sessions are tracked when the configuration the SDK started with enables them.
     */
    public static boolean isSessionTrackingEnabled(Context context) {
        MceSdkConfiguration configuration = getMceConfiguration(context);
        return configuration != null && configuration.isSessionsEnabled();
    }

    public static boolean isSessionServiceEnabled(Context context) {
        return getBoolean(context, SESSION_SERVICE_ACTIVATED, false);
    }

    public static void setSessionServiceActivated(Context context, boolean activated) {
        setBoolean(context, SESSION_SERVICE_ACTIVATED, activated);
    }

    public static long getPhoneHomeInterval(Context context) {
        return getLong(context, PHONE_HOME_INTERVAL, DEFAULT_PHONE_HOME_INTERVAL);
    }
}
