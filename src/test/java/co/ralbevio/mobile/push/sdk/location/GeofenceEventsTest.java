package co.ralbevio.mobile.push.sdk.location;

import android.app.Application;
import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.api.attribute.StringAttribute;
import co.ralbevio.mobile.push.sdk.api.event.Event;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class GeofenceEventsTest {

    @Test
    public void repeatedEntersAndExitsCollapsePerGeofence() {
        Context context = RuntimeEnvironment.getApplication();
        LocationPreferences.LocationEventsManager manager = LocationPreferences.getLocationEventsManager(context);
        manager.clear(context);
        String[] crossings = {"a:enter", "b:exit", "c:enter", "a:exit", "b:enter", "c:exit", "a:enter", "b:exit",
                "c:enter", "c:exit"};
        for (String crossing : crossings) {
            String[] idAndName = crossing.split(":");
            List<Attribute> attributes = Collections.<Attribute>singletonList(new StringAttribute("locationId", idAndName[0]));
            manager.addEvent(context, new Event("geofence", idAndName[1], new Date(), attributes, null, null));
        }

        List<String> kept = new LinkedList<String>();
        for (Event event : manager.getLocationEvents()) {
            kept.add(event.getAttributes().get(0).getValue() + ":" + event.getName());
        }

        // a ends inside (its last enter stays), b ends outside (its last exit), c is back where it began (nothing)
        assertEquals(Arrays.asList("a:enter", "b:exit"), kept);
    }
}
