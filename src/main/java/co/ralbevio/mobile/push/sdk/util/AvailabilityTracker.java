package co.ralbevio.mobile.push.sdk.util;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.Preferences;
import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.api.attribute.StringAttribute;
import co.ralbevio.mobile.push.sdk.api.event.Event;
import co.ralbevio.mobile.push.sdk.events.EventsManager;

import java.util.LinkedList;
import java.util.List;

/**
 * Reports a feature's availability as an event each time it changes (the last state is kept in
 * preferences; the first report is compared with the default).
 */
public abstract class AvailabilityTracker {

    private final String name;
    private final boolean defaultAvailability;

    protected AvailabilityTracker(String name, boolean defaultAvailability) {
        this.name = name;
        this.defaultAvailability = defaultAvailability;
    }

    protected abstract Event createAvailabilityEvent(boolean available, List<Attribute> attributes);

    /**
     * reason (may be null) goes with the event as its "reason" attribute.
     */
    public synchronized void updateAvailability(Context context, boolean available, String reason) {
        String key = "availability." + name;
        if (Preferences.getBoolean(context, key, defaultAvailability) == available) {
            return;
        }
        Preferences.setBoolean(context, key, available);
        List<Attribute> attributes = new LinkedList<Attribute>();
        if (reason != null) {
            attributes.add(new StringAttribute("reason", reason));
        }
        EventsManager.addEvent(context, createAvailabilityEvent(available, attributes), false);
    }
}
