/*
 * Stores notification options such as lights, sound, vibration, icons and launch flags in the
 * shared Preferences store, each under its own key. Setters that take a nullable value remove the
 * key on null, so the matching getter falls back to its built-in default. Light and vibration
 * arrays are kept as comma-separated text and parsed back on read. The channel id and grouping are
 * passed through to NotificationPreferences.
 */
package co.ralbevio.mobile.push.sdk.notification;

import android.content.Context;
import android.content.Intent;

import co.ralbevio.mobile.push.sdk.Preferences;
import co.ralbevio.mobile.push.sdk.api.notification.NotificationsPreference;

public class NotificationsPreferenceImpl implements NotificationsPreference {

    private static final String NOTIF_ICON = "NOTIF_ICON";
    private static final String NOTIF_SOUND = "NOTIF_SOUND";
    private static final String NOTIF_LARGE_ICON = "NOTIF_LARGE_ICON";
    private static final String NOTIF_FLAGS = "NOTIF_FLAGS";
    private static final String LIGHTS_ENABLED = "LIGHTS_ENABLED";
    private static final String SOUND_ENABLED = "SOUND_ENABLED";
    private static final String VIBRATE_ENABLED = "VIBRATE_ENABLED";
    private static final String LIGHTS_PREF = "LIGHTS_PREF";
    private static final String VIBRATE_PATTERN = "VIBRATE_PATTERN";

    @Override
    public boolean isLightsEnabled(Context context) {
        // Lights, sound and vibration all read as false until they are set.
        return Preferences.getBoolean(context, LIGHTS_ENABLED, false);
    }

    @Override
    public void setLightsEnabled(Context context, Boolean enable) {
        if (enable == null) {
            Preferences.remove(context, LIGHTS_ENABLED);
        } else {
            Preferences.setBoolean(context, LIGHTS_ENABLED, enable);
        }
    }

    @Override
    public boolean isSoundEnabled(Context context) {
        return Preferences.getBoolean(context, SOUND_ENABLED, false);
    }

    @Override
    public void setSoundEnabled(Context context, Boolean enable) {
        if (enable == null) {
            Preferences.remove(context, SOUND_ENABLED);
        } else {
            Preferences.setBoolean(context, SOUND_ENABLED, enable);
        }
    }

    @Override
    public boolean isVibrateEnabled(Context context) {
        return Preferences.getBoolean(context, VIBRATE_ENABLED, false);
    }

    @Override
    public void setVibrateEnabled(Context context, Boolean enable) {
        if (enable == null) {
            Preferences.remove(context, VIBRATE_ENABLED);
        } else {
            Preferences.setBoolean(context, VIBRATE_ENABLED, enable);
        }
    }

    @Override
    public int getIcon(Context context) {
        // Falls back to the platform default app icon when no icon is stored.
        return Preferences.getInt(context, NOTIF_ICON, android.R.drawable.sym_def_app_icon);
    }

    @Override
    public void setIcon(Context context, Integer icon) {
        if (icon == null) {
            Preferences.remove(context, NOTIF_ICON);
        } else {
            Preferences.setInt(context, NOTIF_ICON, icon);
        }
    }

    @Override
    public int getLargeIcon(Context context) {
        // -1 means no large icon has been stored.
        return Preferences.getInt(context, NOTIF_LARGE_ICON, -1);
    }

    @Override
    public void setLargeIcon(Context context, Integer largeIcon) {
        if (largeIcon == null) {
            Preferences.remove(context, NOTIF_LARGE_ICON);
        } else {
            Preferences.setInt(context, NOTIF_LARGE_ICON, largeIcon);
        }
    }

    @Override
    public Integer getFlags(Context context) {
        // Defaults to NEW_TASK combined with CLEAR_TOP when nothing is stored.
        return Preferences.getInt(context, NOTIF_FLAGS, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void addFlags(Context context, Integer flags) {
        if (flags == null) {
            Preferences.remove(context, NOTIF_FLAGS);
        } else {
            // The stored value replaces the previous one rather than merging with it, and NEW_TASK
            // is always added. For example, passing FLAG_ACTIVITY_SINGLE_TOP stores SINGLE_TOP |
            // NEW_TASK, so the default CLEAR_TOP no longer applies.
            Preferences.setInt(context, NOTIF_FLAGS, flags | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Override
    public Integer getSound(Context context) {
        // -1 is the not-set marker and becomes null, so a sound stored as -1 also reads back as
        // null.
        Integer sound = Preferences.getInt(context, NOTIF_SOUND, -1);
        if (sound == -1) return null;
        return sound;
    }

    @Override
    public void setSound(Context context, Integer sound) {
        if (sound == null) {
            Preferences.remove(context, NOTIF_SOUND);
        } else {
            Preferences.setInt(context, NOTIF_SOUND, sound);
        }
    }

    @Override
    public int[] getLights(Context context) {
        String lights = Preferences.getString(context, LIGHTS_PREF, "");
        // An empty or missing value gives null. Otherwise each comma-separated piece is parsed as
        // an int, so "255,500,1000" gives {255, 500, 1000}.
        if (lights.equals("")) return null;
        String[] lightsStr = lights.split(",");
        int[] result = new int[lightsStr.length];
        for (int i=0; i<lightsStr.length; i++) {
            result[i] = Integer.parseInt(lightsStr[i]);
        }

        return result;
    }

    @Override
    public void setLights(Context context, int[] lights) {
        if (lights == null) {
            Preferences.remove(context, LIGHTS_PREF);
        } else {
            // Elements are joined with commas, so {255, 500, 1000} becomes "255,500,1000". An
            // empty array joins to "" and is not written, so the earlier value is kept.
            String lightsStr = "";
            for (int i = 0; i < lights.length; i++) {
                if (i != 0) lightsStr += ",";
                lightsStr += lights[i];
            }
            if (!lightsStr.equals("")) {
                Preferences.setString(context, LIGHTS_PREF, lightsStr);
            }
        }
    }

    @Override
    public long[] getVibrationPattern(Context context) {
        String pattern = Preferences.getString(context, VIBRATE_PATTERN, "");
        if (pattern.equals("")) return null;
        String[] patternStr = pattern.split(",");
        long[] result = new long[patternStr.length];
        for (int i=0; i<patternStr.length; i++) {
            // Each piece is parsed as an int and widened to long, so a stored element outside the
            // int range throws NumberFormatException.
            result[i] = Integer.parseInt(patternStr[i]);
        }

        return result;
    }

    @Override
    public void setVibrationPattern(Context context, long[] vibrationPattern) {
        if (vibrationPattern == null) {
            Preferences.remove(context, VIBRATE_PATTERN);
        } else {
            // Uses the same comma format as setLights; an empty pattern leaves the stored value
            // untouched.
            String vibrationPatternStr = "";
            for (int i = 0; i < vibrationPattern.length; i++) {
                if (i != 0) vibrationPatternStr += ",";
                vibrationPatternStr += vibrationPattern[i];
            }
            if (!vibrationPatternStr.equals("")) {
                Preferences.setString(context, VIBRATE_PATTERN, vibrationPatternStr);
            }
        }
    }

    @Override
    public String getNotificationChannelId(Context context) {
        // The channel id is kept by NotificationPreferences, so this class and that one read the
        // same key.
        return NotificationPreferences.getNotificationChannelId(context);
    }

    @Override
    public void setNotificationChannelId(Context context, String channelId) {
        NotificationPreferences.setNotificationChannelId(context, channelId);
    }

    @Override
    public void setGroupByAttribution(Context context, boolean groupByAttribution) {
        NotificationPreferences.setGroupByAttribution(context, groupByAttribution);
    }
}
