package co.ralbevio.mobile.push.sdk.beacons;

import co.ralbevio.mobile.push.sdk.location.MceLocation;

/**
 * iBeacon is special MceLocation. It can be both a custom location defined by latitude & longitude and dwellTime
 * or all beacons matching proximityUUID, major & minor fields. For the custom location case the latitude & longitude
 * will not be 0 and id should not be null.
 */
public class IBeacon extends MceLocation {

    /**
     * Radius given by the no-arg and full constructors. The UUID/major/minor constructor passes 0
     * instead.
     */
    private static final int BEACON_RADIUS = 1000;

    protected String proximityUUID;

    protected int major;

    protected int minor;

    IBeacon() {
        super( null, 0.0f, 0.0f, BEACON_RADIUS, -1 );
    }

    public IBeacon( String proximityUUID,
                    int major,
                    int minor ) {
        super( null, 0.0f, 0.0f, 0, -1 ); // dwell time, latitude and longitude irrelevant for beacons
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    public IBeacon( String id,
                    String proximityUUID,
                    int major,
                    int minor,
                    float latitude,
                    float longitude,
                    int dwellTime ) {
        super( id, latitude, longitude, BEACON_RADIUS, dwellTime );
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    void setMajor( int major ) {
        this.major = major;
    }

    void setMinor( int minor ) {
        this.minor = minor;
    }

    /**
     * Matches on major, minor and proximityUUID, ignoring case. Id and location are not compared,
     * so a DetectedIBeacon equals the configured IBeacon with the same identifiers. proximityUUID
     * must be non-null on this side.
     */
    @Override
    public boolean equals( Object o ) {
        if (this == o) return true;
        if (o == null ) return false;

        if( !(getClass().equals(o.getClass( ))) && !(o instanceof IBeacon) )
            return false;

        IBeacon iBEacon = (IBeacon) o;

        if (major != iBEacon.major) return false;
        if (minor != iBEacon.minor) return false;
        return proximityUUID.equalsIgnoreCase( iBEacon.proximityUUID );
    }

    public int getMajor( ) {
        return major;
    }

    public int getMinor( ) {
        return minor;
    }

    public String getProximityUUID( ) {
        return proximityUUID;
    }

    /**
     * The UUID is upper-cased so UUIDs differing only in case, which equals treats as equal, also
     * share a hash.
     */
    @Override
    public int hashCode( ) {
        int result = proximityUUID.toUpperCase( ).hashCode( );
        result = 31 * result + major;
        result = 31 * result + minor;
        return result;
    }

    void setProximityUUID( String proximityUUID ) {
        this.proximityUUID = proximityUUID;
    }

    @Override
    public String toString() {
        return "IBeacon{" +
                "proximityUUID='" + proximityUUID + '\'' +
                ", major=" + major +
                ", minor=" + minor +
                ", location=" + super.toString( ) +
                '}';
    }
}
