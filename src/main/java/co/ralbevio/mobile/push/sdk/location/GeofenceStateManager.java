package co.ralbevio.mobile.push.sdk.location;

import android.content.Context;

import java.util.List;

/**
 * Geofence states, kept in LocationPreferences.
 */
public class GeofenceStateManager {

    private static GeofenceStateManager instance;

    private final Context context;

    private GeofenceStateManager(Context context) {
        this.context = context;
    }

    public static synchronized GeofenceStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new GeofenceStateManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized GeofenceState getGeofenceState(String id) {
        for (GeofenceState state : LocationPreferences.getGeofenceStates(context)) {
            if (state.getId().equals(id)) {
                return state;
            }
        }
        return null;
    }

    /**
     * After a restart no geofence is registered with the OS any more.
     */
    public synchronized void setAllNotOnDevice() {
        List<GeofenceState> states = LocationPreferences.getGeofenceStates(context);
        for (GeofenceState state : states) {
            state.setSetOnDevice(false);
        }
        LocationPreferences.setGeofenceStates(context, states);
    }

    /**
     * A state for each geofence that has none, or a fresh one (not on the device, so that it is
     * registered again) where its circle or dwell time has changed.
     */
    public synchronized void addGeofenceStates(List<MceGeofence> geofences) {
        List<GeofenceState> states = LocationPreferences.getGeofenceStates(context);
        for (MceGeofence geofence : geofences) {
            GeofenceState state = null;
            for (GeofenceState stored : states) {
                if (stored.getId().equals(geofence.getId())) {
                    state = stored;
                }
            }
            if (state == null || state.getLatitude() != geofence.getLatitude() || state.getLongitude() != geofence.getLongitude()
                    || state.getRadius() != geofence.getRadius() || state.getDwellTime() != geofence.getDwellTime()) {
                states.remove(state);
                states.add(new GeofenceState(geofence.getId(), geofence.getLatitude(), geofence.getLongitude(), geofence.getRadius(),
                        geofence.getDwellTime(), false, false, false));
            }
        }
        LocationPreferences.setGeofenceStates(context, states);
    }

    /**
     * Only geofences with a stored state change.
     */
    public synchronized void setGeofenceActive(String id, boolean active, boolean onDevice) {
        List<GeofenceState> states = LocationPreferences.getGeofenceStates(context);
        for (GeofenceState state : states) {
            if (state.getId().equals(id)) {
                state.setActive(active);
                state.setSetOnDevice(onDevice);
            }
        }
        LocationPreferences.setGeofenceStates(context, states);
    }

    /**
     * A crossing of a geofence with a stored state: entered at enterTime, or left (-1).
     */
    public synchronized void setGeofenceEntered(String id, boolean entered, long enterTime) {
        List<GeofenceState> states = LocationPreferences.getGeofenceStates(context);
        for (GeofenceState state : states) {
            if (state.getId().equals(id)) {
                state.setEntered(entered);
                state.setEnterTime(entered ? enterTime : -1L);
            }
        }
        LocationPreferences.setGeofenceStates(context, states);
    }
}
