package co.ralbevio.mobile.push.sdk.location;

/**
 * A tracked location: a circle of radius meters around latitude/longitude, with the dwell time
 * (seconds) after which being inside counts as a dwell (-1: none).
 */
public class MceLocation implements LocationApi {

    protected String id;
    protected float latitude;
    protected float longitude;
    protected int radius;
    protected int dwellTime;

    public MceLocation(String id, float latitude, float longitude, int radius, int dwellTime) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.dwellTime = dwellTime;
    }

    @Override
    public String getId() {
        return id;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public int getDwellTime() {
        return dwellTime;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + id + " " + latitude + "," + longitude + " r=" + radius + " dwell=" + dwellTime + "}";
    }
}
