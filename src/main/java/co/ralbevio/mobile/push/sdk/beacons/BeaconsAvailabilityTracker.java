/*
 * Single shared tracker for beacon availability; when AvailabilityTracker asks for an event, it
 * builds an "ibeacon" event named "enabled" or "disabled", stamped with the current time and
 * carrying the given attributes.
 */
package co.ralbevio.mobile.push.sdk.beacons;

import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.api.event.Event;
import co.ralbevio.mobile.push.sdk.util.AvailabilityTracker;

import java.util.Date;
import java.util.List;

public class BeaconsAvailabilityTracker extends AvailabilityTracker {

    public static final BeaconsAvailabilityTracker INSTANCE = new BeaconsAvailabilityTracker( );


    private BeaconsAvailabilityTracker( ) {
        super( "BEACONS", true );
    }

    @Override
    protected Event createAvailabilityEvent( boolean available, List<Attribute> attributes ) {
        return new Event( "ibeacon", available ? "enabled" : "disabled", new Date(  ), attributes, null, null );
    }
}
