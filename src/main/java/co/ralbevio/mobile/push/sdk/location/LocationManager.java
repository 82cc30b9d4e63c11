package co.ralbevio.mobile.push.sdk.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import co.ralbevio.mobile.push.sdk.beacons.IBeacon;
import co.ralbevio.mobile.push.sdk.util.HttpHelper;
import co.ralbevio.mobile.push.sdk.util.Logger;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps location tracking going: location updates requested, and the locations searched again
 * (read from the push server, the nearest kept) when a fix comes while a search is requested, the
 * device has left its reference area or the sync interval has passed.
 */
public class LocationManager {

    private static final String TAG = "LocationManager";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void enableLocationSupport(Context context) {
        LocationPreferences.setEnableLocations(context, true);
        LocationBroadcastReceiver.startLocationUpdates(context);
    }

    /**
     * force asks for a sync whatever the reference area says.
     */
    public static void verifyLocationTasks(Context context, boolean force) {
        if (force || isSyncStale(context, LocationPreferences.getCurrentRefArea(context))) {
            Logger.d(TAG, "Location sync needed", "Loc");
            LocationPreferences.setLocationRequested(context, true);
            LocationBroadcastReceiver.startLocationUpdates(context);
        }
    }

    private static boolean isSyncStale(Context context, LocationPreferences.ReferenceArea area) {
        return area == null || area.getLastSynched() == null
                || System.currentTimeMillis() - area.getLastSynched().getTime() > LocationPreferences.getSyncInterval(context);
    }

    static void onLocation(final Context context, final Location location) {
        LocationPreferences.ReferenceArea area = LocationPreferences.getCurrentRefArea(context);
        if (LocationPreferences.isEnableLocations(context) && (LocationPreferences.isLocationRequested(context)
                || isSyncStale(context, area) || area.getLocation() == null || area.getLocation().distanceTo(location) > area.getRadius())) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    searchLocations(context, location);
                }
            });
        }
    }

    /**
     * A failed read leaves the search requested, so the next fix tries again.
     */
    private static void searchLocations(Context context, Location location) {
        try {
            HttpHelper.Response response = HttpHelper.sendJson(LocationPreferences.locationsUrl.getUrl(context), "GET", null);
            if (response.getHttpResponseCode() != 200) {
                Logger.w(TAG, "Locations not read: " + response, "Loc");
                return;
            }
            List<MceLocation> found = nearest(context, location, locationsFromJson(context, new JSONObject(response.getResponseMessage())));
            List<MceGeofence> geofences = new LinkedList<MceGeofence>();
            for (MceLocation each : found) {
                if (each instanceof MceGeofence) {
                    geofences.add((MceGeofence) each);
                }
            }
            GeofenceStateManager.getInstance(context).addGeofenceStates(geofences);
            LocationPreferences.LocationsState state = LocationPreferences.getCurrentLocationsState(context);
            state.updateSearch(context, location, LocationPreferences.getLocationsSearchRadius(context), new ArrayList<LocationApi>(found));
            LocationPreferences.setCurrentLocationsState(context, state);
            LocationPreferences.setCurrentRefArea(context, new LocationPreferences.ReferenceArea(location, location,
                    LocationPreferences.getRefAreaRadius(context), new Date()));
            LocationPreferences.setLocationRequested(context, false);
            updateGeofences(context, state);
        } catch (Exception e) {
            Logger.e(TAG, "Location search failed", e, "Loc");
        }
    }

    /**
     * Geofences ("lat", "lng", "radius", "dwellTime" as a geofence state has them) and beacons
     * (with "uuid", "major", "minor"), each with its "id".
     */
    private static List<MceLocation> locationsFromJson(Context context, JSONObject json) throws JSONException {
        List<MceLocation> locations = new LinkedList<MceLocation>();
        JSONArray array = json.getJSONArray("locations");
        for (int i = 0; i < array.length(); i++) {
            JSONObject location = array.getJSONObject(i);
            String id = location.getString("id");
            float latitude = (float) location.getDouble("lat");
            float longitude = (float) location.getDouble("lng");
            int dwellTime = location.optInt("dwellTime", LocationPreferences.getDefaultDwellTime(context));
            if (location.has("uuid")) {
                locations.add(new IBeacon(id, location.getString("uuid"), location.getInt("major"), location.getInt("minor"), latitude, longitude, dwellTime));
            } else {
                locations.add(new MceGeofence(id, latitude, longitude, location.getInt("radius"), dwellTime));
            }
        }
        return locations;
    }

    /**
     * The nearest locations, at most the maximum: those within the search radius, or the minimum
     * nearest where fewer are within it.
     */
    private static List<MceLocation> nearest(Context context, final Location location, List<MceLocation> locations) {
        Collections.sort(locations, new Comparator<MceLocation>() {
            @Override
            public int compare(MceLocation a, MceLocation b) {
                return Float.compare(distance(location, a), distance(location, b));
            }
        });
        List<MceLocation> kept = new LinkedList<MceLocation>();
        for (MceLocation candidate : locations) {
            if (kept.size() >= LocationPreferences.getMaxLocationsPerSearch(context) || (distance(location, candidate)
                    > LocationPreferences.getLocationsSearchRadius(context) && kept.size() >= LocationPreferences.getMinLocationsPerSearch(context))) {
                break;
            }
            kept.add(candidate);
        }
        return kept;
    }

    private static float distance(Location location, MceLocation to) {
        float[] results = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), to.getLatitude(), to.getLongitude(), results);
        return results[0];
    }

    /**
     * Hands the queued geofences to Play services: the removals first, then the additions, each
     * recorded in the state once Play services has done it.
     */
    private static void updateGeofences(Context context, LocationPreferences.LocationsState state) throws Exception {
        GeofencingClient client = LocationServices.getGeofencingClient(context);
        if (!state.getGeofencesToRemove().isEmpty()) {
            state.removeTaskStarted();
            Tasks.await(client.removeGeofences(new ArrayList<String>(state.getCurrentGeofencesInTask())));
            state.geofencesRemoved();
            LocationPreferences.setCurrentLocationsState(context, state);
        }
        if (!state.getGeofencesToAdd().isEmpty()) {
            state.addTaskStarted();
            GeofencingRequest.Builder request = new GeofencingRequest.Builder();
            for (String id : state.getCurrentGeofencesInTask()) {
                GeofenceState geofence = GeofenceStateManager.getInstance(context).getGeofenceState(id);
                request.addGeofence(new Geofence.Builder().setRequestId(id)
                        .setCircularRegion(geofence.getLatitude(), geofence.getLongitude(), geofence.getRadius())
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).build());
            }
            PendingIntent intent = PendingIntent.getBroadcast(context, 1, new Intent(context, LocationBroadcastReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            Tasks.await(client.addGeofences(request.build(), intent));
            state.geofencesAdded(state.getCurrentGeofencesInTask().toArray(new String[0]), true);
            LocationPreferences.setCurrentLocationsState(context, state);
        }
    }
}
