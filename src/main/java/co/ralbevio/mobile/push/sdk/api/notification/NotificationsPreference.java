package co.ralbevio.mobile.push.sdk.api.notification;

import android.content.Context;

/**
 * How the SDK's own notifications look and sound (icon, sound, lights, vibration, channel).
 */
public interface NotificationsPreference {

    boolean isLightsEnabled(Context context);

    void setLightsEnabled(Context context, Boolean enable);

    boolean isSoundEnabled(Context context);

    void setSoundEnabled(Context context, Boolean enable);

    boolean isVibrateEnabled(Context context);

    void setVibrateEnabled(Context context, Boolean enable);

    int getIcon(Context context);

    void setIcon(Context context, Integer icon);

    int getLargeIcon(Context context);

    void setLargeIcon(Context context, Integer largeIcon);

    Integer getFlags(Context context);

    void addFlags(Context context, Integer flags);

    Integer getSound(Context context);

    void setSound(Context context, Integer sound);

    int[] getLights(Context context);

    void setLights(Context context, int[] lights);

    long[] getVibrationPattern(Context context);

    void setVibrationPattern(Context context, long[] vibrationPattern);

    String getNotificationChannelId(Context context);

    void setNotificationChannelId(Context context, String channelId);

    void setGroupByAttribution(Context context, boolean groupByAttribution);
}
