/*
 * An iBeacon sighting that adds received signal strength, transmit power and the first detection
 * time in milliseconds to the identity fields of IBeacon.
 */
package co.ralbevio.mobile.push.sdk.beacons;

import java.util.Date;

public class DetectedIBeacon extends IBeacon {

    protected int rssi;
    protected int txPower;
    protected long firstDetectionTime;

    public DetectedIBeacon( ) {
    }

    public DetectedIBeacon( String proximityUUID,
                            int major,
                            int minor,
                            int rssi,
                            int txPower,
                            long timestamp ) {
        super( proximityUUID, major, minor );
        this.rssi = rssi;
        this.txPower = txPower;
        this.firstDetectionTime = timestamp;
    }

    /**
     * Copies only the configured location data (coordinates, radius, dwell time, id) from a
     * matching beacon; UUID, major and minor keep their detected values, so equals and hashCode,
     * which use only those three, give the same results as before.
     */
    void copyFrom( IBeacon beacon ) {
        this.latitude = beacon.getLatitude(  );
        this.longitude = beacon.getLongitude(  );
        this.radius = beacon.getRadius(  );
        this.dwellTime = beacon.getDwellTime(  );
        this.id = beacon.getId(  );
    }

    public long getFirstDetectionTime( ) {
        return firstDetectionTime;
    }

    public int getRssi( ) {
        return rssi;
    }

    public int getTxPower( ) {
        return txPower;
    }

    public void setFirstDetectionTime( long firstDetectionTime ) {
        this.firstDetectionTime = firstDetectionTime;
    }

    public void setRssi( int rssi ) {
        this.rssi = rssi;
    }

    public void setTxPower( int txPower ) {
        this.txPower = txPower;
    }

    @Override
    public String toString() {
        // firstDetectionTime is read by Date as milliseconds since the epoch.
        return super.toString() + " first detection time: " + new Date( firstDetectionTime );
    }
}
