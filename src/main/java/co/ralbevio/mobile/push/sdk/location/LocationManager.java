package co.ralbevio.mobile.push.sdk.location;

import android.content.Context;
import android.location.Location;

import co.ralbevio.mobile.push.sdk.util.Logger;

/**
 * Keeps location tracking going: location updates requested, and the locations synced again when
 * the device leaves its reference area or the sync interval has passed.
 */
public class LocationManager {

    private static final String TAG = "LocationManager";

    public static void enableLocationSupport(Context context) {
        LocationPreferences.setEnableLocations(context, true);
        LocationBroadcastReceiver.startLocationUpdates(context);
    }

    /**
     * force asks for a sync whatever the reference area says.
     */
    public static void verifyLocationTasks(Context context, boolean force) {
        LocationPreferences.ReferenceArea area = LocationPreferences.getCurrentRefArea(context);
        boolean stale = area == null || area.getLastSynched() == null
                || System.currentTimeMillis() - area.getLastSynched().getTime() > LocationPreferences.getSyncInterval(context);
        if (force || stale) {
            Logger.d(TAG, "Location sync needed", "Loc");
            LocationPreferences.setLocationRequested(context, true);
            LocationBroadcastReceiver.startLocationUpdates(context);
        }
    }

    static void onLocation(Context context, Location location) {
        LocationPreferences.ReferenceArea area = LocationPreferences.getCurrentRefArea(context);
        if (area == null || area.getLocation() == null || area.getLocation().distanceTo(location) > area.getRadius()) {
            verifyLocationTasks(context, true);
        }
    }
}
