package co.ralbevio.mobile.push.sdk.location;

/**
 * A geofence from the server.
 */
public class MceGeofence extends MceLocation {

    public MceGeofence(String id, float latitude, float longitude, int radius, int dwellTime) {
        super(id, latitude, longitude, radius, dwellTime);
    }
}
