package co.ralbevio.mobile.push.sdk.beacons;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.Preferences;

/**
 * iBeacon scanning settings and state. Durations and intervals are in milliseconds.
 */
public class IBeaconsPreferences extends Preferences {

    private static final String SCANNER_ENABLED = "bluetoothScannerEnabled";

    public static boolean isBluetoothScannerEnabled(Context context) {
        return getBoolean(context, SCANNER_ENABLED, false);
    }

    public static void setBluetoothScannerEnabled(Context context, boolean enabled) {
        setBoolean(context, SCANNER_ENABLED, enabled);
    }

    public static long getBluetoothForegroundScanDuration(Context context) {
        return getLong(context, "bluetoothForegroundScanDuration", 5000L);
    }

    public static void setBluetoothForegroundScanDuration(Context context, long value) {
        setLong(context, "bluetoothForegroundScanDuration", value);
    }

    public static long getBluetoothForegroundScanInterval(Context context) {
        return getLong(context, "bluetoothForegroundScanInterval", 30000L);
    }

    public static void setBluetoothForegroundScanInterval(Context context, long value) {
        setLong(context, "bluetoothForegroundScanInterval", value);
    }

    public static long getBluetoothBackgroundScanDuration(Context context) {
        return getLong(context, "bluetoothBackgroundScanDuration", 30000L);
    }

    public static void setBluetoothBackgroundScanDuration(Context context, long value) {
        setLong(context, "bluetoothBackgroundScanDuration", value);
    }

    public static long getBluetoothBackgroundScanInterval(Context context) {
        return getLong(context, "bluetoothBackgroundScanInterval", 900000L);
    }

    public static void setBluetoothBackgroundScanInterval(Context context, long value) {
        setLong(context, "bluetoothBackgroundScanInterval", value);
    }

    public static long getBluetoothNextScanTime(Context context) {
        return getLong(context, "bluetoothNextScanTime", 0L);
    }

    public static void setBluetoothNextScanTime(Context context, long value) {
        setLong(context, "bluetoothNextScanTime", value);
    }

    public static String getCurrentBluetoothScanId(Context context) {
        return getString(context, "currentBluetoothScanId", null);
    }

    public static void setCurrentBluetoothScanId(Context context, String value) {
        setString(context, "currentBluetoothScanId", value);
    }

    public static String getBeaconsUUID(Context context) {
        return getString(context, "beaconsUUID", null);
    }

    public static void setBeaconsUUID(Context context, String value) {
        setString(context, "beaconsUUID", value);
    }
}
