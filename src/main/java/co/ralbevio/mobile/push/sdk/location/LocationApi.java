package co.ralbevio.mobile.push.sdk.location;

/**
 * A location the server sends for the device to track (geofence, custom location or beacon).
 */
public interface LocationApi {

    String getId();
}
