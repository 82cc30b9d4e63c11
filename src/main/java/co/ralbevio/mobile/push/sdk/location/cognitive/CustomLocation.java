package co.ralbevio.mobile.push.sdk.location.cognitive;

import co.ralbevio.mobile.push.sdk.location.MceLocation;

/**
 * A location the device learned itself (a place); its geofence id is "custom_" + id.
 */
public class CustomLocation extends MceLocation {

    public CustomLocation(String id, float latitude, float longitude, int radius, int dwellTime) {
        super(id, latitude, longitude, radius, dwellTime);
    }
}
