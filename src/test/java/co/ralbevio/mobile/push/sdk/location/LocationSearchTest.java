package co.ralbevio.mobile.push.sdk.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import co.ralbevio.mobile.push.sdk.api.MceApplication;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.SdkState;
import co.ralbevio.mobile.push.sdk.beacons.IBeaconsPreferences;
import co.ralbevio.mobile.push.sdk.events.EventsTask;
import co.ralbevio.mobile.push.sdk.registration.PushStartTest;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = PushStartTest.TestApp.class, shadows = LocationSearchTest.PlayServicesGeofencing.class,
        instrumentedPackages = "com.google.android.gms.location")
public class LocationSearchTest {

    private static final String UUID = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";

    /**
     * Play services' side of geofencing, which fails here ("LocationServices.API is not available on
     * this device"): it keeps the geofences the SDK registers.
     */
    @Implements(GeofencingClient.class)
    public static class PlayServicesGeofencing {
        static final Set<String> registered = ConcurrentHashMap.newKeySet();
        static PendingIntent crossings;

        @Implementation
        protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
            crossings = intent;
            for (Geofence geofence : request.getGeofences()) {
                registered.add(geofence.getRequestId());
            }
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeGeofences(List<String> ids) {
            registered.removeAll(ids);
            return Tasks.forResult(null);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the state manager keeps the first Application it saw; each test has a new one
        Field instance = GeofenceStateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        await(() -> SdkState.REGISTERED.equals(MceSdk.getRegistrationClient().getSdkState(context)));
        PlayServicesGeofencing.registered.clear();
        if (PushStartTest.server.requests().stream().noneMatch(r -> r.endsWith("/locations"))) {
            // Pune, then Mumbai (about 120 km away)
            PushStartTest.server.addLocation(geofence("clinic", 18.5230, 73.8590, 150));
            PushStartTest.server.addLocation(geofence("hospital", 18.6000, 74.3000, 300));
            PushStartTest.server.addLocation(geofence("office", 19.0760, 72.8777, 200));
            PushStartTest.server.addLocation(beacon("lobby", UUID, 18.5210, 73.8570));
            PushStartTest.server.addLocation(beacon("other", "f7826da6-4fa2-4e98-8024-bc5b71e0893e", 18.5205, 73.8568));
            PushStartTest.server.addLocation(beacon("store", UUID, 19.0765, 72.8780));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IBeaconsPreferences.setBeaconsUUID(context, UUID);
        LocationManager.enableLocationSupport(context);
    }

    @After
    public void tearDown() {
        MceApplication.sdkStopped();
    }

    private static JSONObject geofence(String id, double lat, double lng, int radius) throws Exception {
        return new JSONObject().put("id", id).put("lat", lat).put("lng", lng).put("radius", radius).put("dwellTime", 30);
    }

    private static JSONObject beacon(String id, String uuid, double lat, double lng) throws Exception {
        return new JSONObject().put("id", id).put("uuid", uuid).put("major", 1).put("minor", 2).put("lat", lat).put("lng", lng);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** A fix as the fused location provider delivers it to the SDK's receiver. */
    private Location deliver(double lat, double lng) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        new LocationBroadcastReceiver().onReceive(context, new Intent()
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Arrays.asList(location))));
        return location;
    }

    /** Delivers a fix and waits for the search it starts. */
    private LocationPreferences.LocationsState fix(double lat, double lng) throws Exception {
        Location location = deliver(lat, lng);
        await(() -> {
            LocationPreferences.LocationsState state = LocationPreferences.getCurrentLocationsState(context);
            return state.getLastSearchLocation() != null && state.getLastSearchLocation().distanceTo(location) < 1
                    && state.getGeofencesToAdd().isEmpty() && state.getGeofencesToRemove().isEmpty();
        });
        return LocationPreferences.getCurrentLocationsState(context);
    }

    /** A crossing as Play services sends it through the PendingIntent the geofences were added with. */
    private void cross(int transition, String id) throws Exception {
        Parcel parcel = Parcel.obtain();
        ((Parcelable) new Geofence.Builder().setRequestId(id).setCircularRegion(18.5230, 73.8590, 150)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(transition).build()).writeToParcel(parcel, 0);
        PlayServicesGeofencing.crossings.send(context, 0, new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", new ArrayList<byte[]>(Arrays.asList(parcel.marshall()))));
        parcel.recycle();
        ShadowLooper.idleMainLooper();
    }

    private static Set<String> set(String... ids) {
        return new HashSet<String>(Arrays.asList(ids));
    }

    @Test
    public void aFixRegistersTheNearbyGeofencesAndTracksTheNearbyBeacons() throws Exception {
        LocationPreferences.LocationsState state = fix(18.5204, 73.8567);

        assertEquals(set("clinic", "hospital"), PlayServicesGeofencing.registered);
        assertEquals(set("clinic", "hospital"), state.getActiveGeofenceIds());
        assertEquals(set("lobby"), state.getTrackedBeaconsIds());
        GeofenceState clinic = GeofenceStateManager.getInstance(context).getGeofenceState("clinic");
        assertEquals(Arrays.asList(18.5230f, 73.8590f, 150, true, true), Arrays.asList(clinic.getLatitude(), clinic.getLongitude(),
                clinic.getRadius(), clinic.isActive(), clinic.isSetOnDevice()));
        assertEquals(18.5204, LocationPreferences.getCurrentRefArea(context).getLocation().getLatitude(), 1e-6);
        assertFalse(LocationPreferences.isLocationRequested(context));

        state = fix(19.0760, 72.8777);

        assertEquals(set("office"), PlayServicesGeofencing.registered);
        assertEquals(set("office"), state.getActiveGeofenceIds());
        assertEquals(set("store"), state.getTrackedBeaconsIds());
        clinic = GeofenceStateManager.getInstance(context).getGeofenceState("clinic");
        assertFalse(clinic.isActive() || clinic.isSetOnDevice());
    }

    @Test
    public void aSearchKeepsAtMostTheMaximumAndAtLeastTheMinimumNearestAndWaitsUntilItIsDue() throws Exception {
        LocationPreferences.setLocationsSearchRadius(context, 1000);
        LocationPreferences.setMaxLocationsPerSearch(context, 1);
        // the lobby beacon (about 70 m) is nearer than the clinic (about 380 m)
        LocationPreferences.LocationsState state = fix(18.5204, 73.8567);
        assertEquals(set("lobby"), state.getTrackedBeaconsIds());
        assertEquals(set(), state.getActiveGeofenceIds());

        LocationPreferences.setMaxLocationsPerSearch(context, 10);
        LocationPreferences.setMinLocationsPerSearch(context, 3);
        long searches = PushStartTest.server.requests().stream().filter(r -> r.endsWith("/locations")).count();
        // inside the reference area and synced a moment ago: no search
        deliver(18.5300, 73.8600);
        LocationPreferences.setLocationRequested(context, true);
        // only two within 1000 m: the hospital, 47 km away, is the third nearest
        state = fix(18.5206, 73.8569);
        assertEquals(set("clinic", "hospital"), state.getActiveGeofenceIds());
        assertEquals(set("lobby"), state.getTrackedBeaconsIds());
        assertEquals(searches + 1, PushStartTest.server.requests().stream().filter(r -> r.endsWith("/locations")).count());
    }

    @Test
    public void geofenceCrossingsMarkTheStateAndReachTheServerCollapsed() throws Exception {
        fix(18.5204, 73.8567);
        cross(Geofence.GEOFENCE_TRANSITION_ENTER, "clinic");
        cross(Geofence.GEOFENCE_TRANSITION_EXIT, "clinic");
        cross(Geofence.GEOFENCE_TRANSITION_ENTER, "clinic");
        cross(Geofence.GEOFENCE_TRANSITION_ENTER, "hospital");

        EventsTask.getInstance().run(context, null);

        String channelId = MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId();
        assertEquals(Arrays.asList("enter clinic", "enter hospital"), PushStartTest.server.device(channelId).events.stream()
                .filter(event -> "geofence".equals(event.optString("type"))).map(event -> event.optString("name") + " "
                        + event.optJSONArray("attributes").optJSONObject(0).optString("value")).collect(Collectors.toList()));
        assertTrue(GeofenceStateManager.getInstance(context).getGeofenceState("clinic").isEntered());
    }
}
