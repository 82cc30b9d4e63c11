/*
 * Stores the location feature's settings and runtime state in the SDK preference store through the
 * getters and setters inherited from Preferences, and holds the nested types that use that state.
 * LocationsState follows geofence ids through a search, an add task and a remove task, and is
 * saved as one JSON object under CURRENT_LOCATIONS_STATE. GeofenceState lists go to a JSON array
 * under "geofence_states", and ReferenceArea goes to CURRENT_REF_AREA through LocationUtil.
 * LocationEventsManager keeps pending location events in memory, writes them to "location_events"
 * on each add or clear, and collapses repeated enter/exit pairs per location when they are read.
 * LocationsUrl builds the locations request path from the registration details and an optional
 * beacon UUID.
 */
package co.ralbevio.mobile.push.sdk.location;

import android.content.Context;
import android.location.Location;

import co.ralbevio.mobile.push.sdk.MceServerUrl;
import co.ralbevio.mobile.push.sdk.Preferences;
import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.api.event.Event;
import co.ralbevio.mobile.push.sdk.api.registration.RegistrationDetails;
import co.ralbevio.mobile.push.sdk.beacons.IBeaconsPreferences;
import co.ralbevio.mobile.push.sdk.events.EventJson;
import co.ralbevio.mobile.push.sdk.location.cognitive.CustomLocation;
import co.ralbevio.mobile.push.sdk.util.Iso8601;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members apart from the nested types. The methods pass literal key strings equal
 * to the private constants, and the "geofence_states" and "location_events" keys have no constant,
 * so a key renamed in one place must be renamed everywhere it is used.
 */
public class LocationPreferences extends Preferences implements SdkTags {
    private static final String CURRENT_LOCATIONS_STATE = "CURRENT_LOCATIONS_STATE";
    private static final String CURRENT_REF_AREA = "CURRENT_REF_AREA";
    public static final int DEFAULT_DEFAULT_DWELL_TIME = 60;
    private static final String DEFAULT_DWELL_TIME = "defaultDwellTime";
    public static final boolean DEFAULT_ENABLE_LOCATIONS = false;
    public static final int DEFAULT_LOCATIONS_SEARCH_RADIUS = 2000;
    public static final int DEFAULT_LOCATION_RESPONSIVENESS = 300;
    public static final int DEFAULT_MAX_LOCATIONS_PER_SEARCH = 10;
    public static final int DEFAULT_MIN_LOCATIONS_PER_SEARCH = 1;
    public static final int DEFAULT_REF_AREA_RADIUS = 100000;
    // default sync interval is 15 minutes
    public static final int DEFAULT_SYNC_INTERVAL = 900;
    private static final String ENABLE_LOCATIONS = "ENABLE_LOCATIONS";
    private static final String LOCATIONS_SEARCH_RADIUS = "LOCATIONS_SEARCH_RADIUS";
    private static final String LOCATION_REQUESTED = "LOCATION_REQUESTED";
    private static final String LOCATION_RESPONSIVENESS = "LOCATION_RESPONSIVENESS";
    private static final String MAX_LOCATIONS_PER_SEARCH = "MAX_LOCATIONS_PER_SEARCH";
    private static final String MIN_LOCATIONS_PER_SEARCH = "MIN_LOCATIONS_PER_SEARCH";
    public static final int MIN_LOCATIONS_SEARCH_RADIUS = 1;
    public static final int MIN_LOCATION_RESPONSIVENESS = 1;
    public static final int MIN_MAX_LOCATIONS_PER_SEARCH = 1;
    public static final int MIN_MIN_LOCATIONS_PER_SEARCH = 1;
    public static final int MIN_SYNC_INTERVAL = 300;
    public static final int MIN_SYNC_RADIUS = 100;
    private static final String REF_AREA_RADIUS = "REF_AREA_RADIUS";
    private static final String SYNC_INTERVAL = "SYNC_INTERVAL";
    private static final String TAG = "LocationPreferences";

    /**
     * Provider names in preference order: "gps" first, then "network".
     */
    public static final JSONArray DEFAULT_PROVIDER_PREFERENCES;

    static {
        DEFAULT_PROVIDER_PREFERENCES = new JSONArray();
        DEFAULT_PROVIDER_PREFERENCES.put("gps");
        DEFAULT_PROVIDER_PREFERENCES.put("network");
        // The events manager starts unset and is built on first use by getLocationEventsManager,
        // while one LocationsUrl instance is created here and shared by the whole class.
        locationEventsManager = null;
        locationsUrl = new LocationsUrl();
    }

    /**
     * Returns the stored value, or 60 when none was ever set.
     */
    public static int getDefaultDwellTime(Context context) {
        return getInt(context, "defaultDwellTime", DEFAULT_DEFAULT_DWELL_TIME);
    }

    /**
     * Always returns a new object. With no stored string, or unparsable JSON, it is an empty
     * state. Because fromJson fills the sets in order, a stored object missing a later array keeps
     * the ids read before the failure.
     */
    public static LocationsState getCurrentLocationsState(Context context) {
        LocationsState state = new LocationsState(context);
        String s = getString(context, "CURRENT_LOCATIONS_STATE", null);
        if(s != null)
            try {
                state.fromJson(new JSONObject(s));
            } catch (JSONException _ex) { }
        return state;
    }

    /**
     * The "[]" default gives an empty list when nothing is stored, and one malformed element drops
     * the whole list, because the exception is caught here.
     */
    public static List<GeofenceState> getGeofenceStates(Context context) {
        try {
            return geofenceStatesFromJson(new JSONArray(getString(context, "geofence_states", "[]")));
        }
        catch(JSONException ex) {
            return new LinkedList<GeofenceState>();
        }
    }

    /**
     * When nothing is stored the default "{}" is not a JSON array, so the JSONArray constructor
     * throws and the catch returns an empty list. The broad catch also covers failures inside
     * EventJson.
     */
    public static List<Event> getLocationEvents(Context context) {
        try {
            return EventJson.fromJSONArray(new JSONArray(getString(context, "location_events", "{}")));
        }
        catch (Exception ex) {
            return new LinkedList<Event>();
        }
    }

    /**
     * Built once from the stored events and then reused for the rest of the process. Later calls
     * never reload from preferences, so the manager's list is the copy that counts after startup.
     */
    public static LocationEventsManager getLocationEventsManager(Context context) {
        if(locationEventsManager == null)
            locationEventsManager = new LocationEventsManager(getLocationEvents(context));

        return locationEventsManager;
    }

    public static boolean isEnableLocations(Context context) {
        return getBoolean(context, "ENABLE_LOCATIONS", DEFAULT_ENABLE_LOCATIONS);
    }

    public static boolean isLocationRequested(Context context) {
        return getBoolean(context, "LOCATION_REQUESTED", false);
    }

    /**
     * A null state is saved as an empty state, not as a removed key. If serialization fails, the
     * previous stored value is left unchanged.
     */
    public static void setCurrentLocationsState(Context context, LocationsState state) {
        if(state == null)
            state = new LocationsState(context);
        try {
            setString(context, "CURRENT_LOCATIONS_STATE", state.toJson().toString());
        }
        catch(JSONException _ex) { }
    }

    public static void setCurrentRefArea(Context context, ReferenceArea refArea) {
        // The new Exception passed to the logger carries the call stack, so the log shows who
        // changed the area.
        Logger.d(TAG, (new StringBuilder("Setting current reference area to ")).append(refArea).toString(), new Exception("trace"));
        if(refArea == null) {
            // Storing null clears the area, and getCurrentRefArea then returns null.
            setString(context, "CURRENT_REF_AREA", null);
        } else
            try {
                setString(context, "CURRENT_REF_AREA", LocationUtil.refAreaToJSON(refArea).toString());
            }
            catch(JSONException _ex) { }
    }

    public static void setDefaultDwellTime(Context context, int dwellTime) {
        setInt(context, "defaultDwellTime", dwellTime);
    }

    public static void setEnableLocations(Context context, boolean enabled) {
        setBoolean(context, "ENABLE_LOCATIONS", enabled);
    }

    public static void setGeofenceStates(Context context, List<GeofenceState> states) {
        try {
            // A null list is written as "[]" by geofenceStatesToJson. If serialization fails,
            // nothing is written.
            setString(context, "geofence_states", geofenceStatesToJson(states).toString());
        }
        catch(JSONException _ex) { }
        // Reads the value back from preferences so the log shows what was really stored.
        Logger.d(TAG, (new StringBuilder("After geofence state save state is: ")).append(getGeofenceStates(context)).toString(), "Loc", "Geo");
    }

    public static void setLocationEvents(Context context, List<Event> events) {
        try {
            setString(context, "location_events", EventJson.toJSONArray(events).toString());
        }
        catch(JSONException _ex) { }
        // Reads the saved array back through getLocationEvents, which parses it again, so the log
        // reflects the stored form.
        Logger.d(TAG, (new StringBuilder("After save location events are : ")).append(getLocationEvents(context)).toString(), "Loc", "Geo");
    }

    public static void setLocationRequested(Context context, boolean locationRequested) {
        setBoolean(context, "LOCATION_REQUESTED", locationRequested);
    }

    public static void setLocationResponsiveness(Context context, long responsiveness) {
        setLong(context, "LOCATION_RESPONSIVENESS", responsiveness);
    }

    public static void setLocationsSearchRadius(Context context, int searchRadius) {
        setInt(context, "LOCATIONS_SEARCH_RADIUS", searchRadius);
    }

    public static void setMaxLocationsPerSearch(Context context, int maxLocationsNumber) {
        setInt(context, "MAX_LOCATIONS_PER_SEARCH", maxLocationsNumber);
    }

    public static void setMinLocationsPerSearch(Context context, int minLocationsNumber) {
        setInt(context, "MIN_LOCATIONS_PER_SEARCH", minLocationsNumber);
    }

    public static void setRefAreaRadius(Context context, int radius) {
        setInt(context, "REF_AREA_RADIUS", radius);
    }

    public static void setSyncInterval(Context context, long syncInterval) {
        // The value is in milliseconds and is raised to at least 300000, which is
        // MIN_SYNC_INTERVAL of 300 seconds times 1000. For example, 60000 is stored as 300000,
        // while 900000 is kept.
        setLong(context, "SYNC_INTERVAL", Math.max(300000L, syncInterval));
    }

    /**
     * The keys id, lat, lng, radius, dwellTime, entered, dwelled and active are required, and a
     * missing one throws JSONException. Latitude and longitude are narrowed to float.
     */
    static GeofenceState geofenceStateFromJson(JSONObject json) throws JSONException {
        String id = json.getString("id");
        float latitude = (float) json.getDouble("lat");
        float longitude = (float) json.getDouble("lng");
        int radius = json.getInt("radius");
        int dwellTime = json.getInt("dwellTime");
        boolean entered = json.getBoolean("entered");
        boolean dwelled = json.getBoolean("dwelled");
        boolean active = json.getBoolean("active");
        GeofenceState state = new GeofenceState(id, latitude, longitude, radius, dwellTime, entered, dwelled, active);
        // older saved states have no "onDevice" flag; the active flag is used instead
        state.setSetOnDevice(json.optBoolean("onDevice", active));
        // A state saved without an enter time gets -1.
        state.setEnterTime(json.optLong("enterTime", -1L));
        return state;
    }

    /**
     * Writes every field that geofenceStateFromJson reads, including onDevice and enterTime, so a
     * save-and-load round trip keeps them.
     */
    static JSONObject geofenceStateToJson(GeofenceState state) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", state.getId());
        json.put("lat", state.getLatitude());
        json.put("lng", state.getLongitude());
        json.put("radius", state.getRadius());
        json.put("dwellTime", state.getDwellTime());
        json.put("entered", state.isEntered());
        json.put("dwelled", state.isDwelled());
        json.put("active", state.isActive());
        json.put("onDevice", state.isSetOnDevice());
        json.put("enterTime", state.getEnterTime());
        return json;
    }

    /**
     * Stops at the first bad element and throws, so callers get either the whole list or an
     * exception.
     */
    static List<GeofenceState> geofenceStatesFromJson(JSONArray array) throws JSONException {
        List<GeofenceState> states = new LinkedList<GeofenceState>();
        for(int i = 0; i < array.length(); i++)
            states.add(geofenceStateFromJson(array.getJSONObject(i)));
        return states;
    }

    static JSONArray geofenceStatesToJson(List<GeofenceState> states) throws JSONException {
        JSONArray array = new JSONArray();
        if(states != null) {
            for(GeofenceState state : states)
                array.put(geofenceStateToJson(state));
        }
        return array;
    }

    static long getSyncInterval(Context context) {
        // The default is 900 * 1000 = 900000 ms. Unlike values set through setSyncInterval, this
        // default is not clamped.
        return getLong(context, "SYNC_INTERVAL", DEFAULT_SYNC_INTERVAL * 1000);
    }

    static int getRefAreaRadius(Context context) {
        return getInt(context, "REF_AREA_RADIUS", DEFAULT_REF_AREA_RADIUS);
    }

    /**
     * Returns null when no area is stored, when it was cleared, or when the stored JSON cannot be
     * parsed.
     */
    static ReferenceArea getCurrentRefArea(Context context) {
        String refAreaString = getString(context, "CURRENT_REF_AREA", null);
        ReferenceArea referenceArea = null;
        if(refAreaString != null)
            try {
                referenceArea = LocationUtil.refAreaFromJSON(new JSONObject(refAreaString));
            }
            catch(JSONException _ex) { }
        return referenceArea;
    }

    static int getLocationsSearchRadius(Context context) {
        return getInt(context, "LOCATIONS_SEARCH_RADIUS", DEFAULT_LOCATIONS_SEARCH_RADIUS);
    }

    static int getMaxLocationsPerSearch(Context context) {
        return getInt(context, "MAX_LOCATIONS_PER_SEARCH", DEFAULT_MAX_LOCATIONS_PER_SEARCH);
    }

    static int getMinLocationsPerSearch(Context context) {
        return getInt(context, "MIN_LOCATIONS_PER_SEARCH", DEFAULT_MIN_LOCATIONS_PER_SEARCH);
    }

    /**
     * Tracks geofence ids through a cycle. updateSearch fills geofencesToAdd and geofencesToRemove
     * from a search result. addTaskStarted or removeTaskStarted copies the pending set into
     * currentGeofencesInTask. geofencesAdded or geofencesRemoved applies the result, and
     * taskCompleted drops the copy. Ids of CustomLocation results carry a "custom_" prefix so they
     * stay apart from plain geofence ids.
     */
    public static class LocationsState {
        /**
         * Copies geofencesToAdd, so ids queued while the task runs are not part of this task's
         * copy.
         */
        public void addTaskStarted() {
            currentGeofencesInTask = new HashSet<String>(geofencesToAdd);
        }

        /**
         * Adds to the existing sets instead of replacing them, so it is meant for a newly built
         * instance, as getCurrentLocationsState uses it. Coordinates are stored as strings and
         * read with Float.parseFloat, which loses precision against the double values written by
         * toJson.
         */
        void fromJson(JSONObject state) throws JSONException {
            if(state.has("latitude")) {
                lastSearchLocation = new Location("");
                lastSearchLocation.setLatitude(Float.parseFloat(state.getString("latitude")));
                lastSearchLocation.setLongitude(Float.parseFloat(state.getString("longitude")));
            }
            // The "radius" key is required, and so is each of the five arrays below. Any of them
            // missing throws after the earlier fields are filled.
            lastSearchRadius = Integer.valueOf(state.getInt("radius")).intValue();
            JSONArray array = state.getJSONArray("activeIds");
            for(int i = 0; i < array.length(); i++)
                activeGeofenceIds.add(array.getString(i));

            array = state.getJSONArray("toAddIds");
            for(int i = 0; i < array.length(); i++)
                geofencesToAdd.add(array.getString(i));

            array = state.getJSONArray("toRemoveIds");
            for(int i = 0; i < array.length(); i++)
                geofencesToRemove.add(array.getString(i));

            array = state.getJSONArray("currentTaskIds");
            for(int i = 0; i < array.length(); i++)
                currentGeofencesInTask.add(array.getString(i));

            array = state.getJSONArray("trackedIBeacons");
            for(int i = 0; i < array.length(); i++)
                trackedIBeaconIds.add(array.getString(i));

        }

        /**
         * Moves each reported id from the add queue to the active set and marks its GeofenceState
         * active, with the given on-device flag.
         */
        public void geofencesAdded(String addedIds[], boolean assumeSetOnDevice) {
            if(addedIds != null)
                for(int i = 0; i < addedIds.length; i++) {
                    String addedId = addedIds[i];
                    activeGeofenceIds.add(addedId);
                    geofencesToAdd.remove(addedId);
                    geofenceStateManager.setGeofenceActive(addedId, true, assumeSetOnDevice);
                }

            // The task copy is cleared even when addedIds is null or covers only part of it. Ids
            // that were not reported stay in geofencesToAdd for a later task.
            currentGeofencesInTask.clear();
            try {
                Logger.d("LocationsState", (new StringBuilder("After geofences add state is: ")).append(toJson()).toString());
            }
            catch(JSONException jsonexception) { }
        }

        /**
         * Works on the copy taken by removeTaskStarted. For each id it drops the id from the
         * active set and the remove queue, and the loop's update clause then marks the id inactive
         * and not on the device.
         */
        public void geofencesRemoved() {
            String removed;
            for(Iterator<String> iterator = currentGeofencesInTask.iterator(); iterator.hasNext(); geofenceStateManager.setGeofenceActive(removed, false, false)) {
                removed = iterator.next();
                activeGeofenceIds.remove(removed);
                geofencesToRemove.remove(removed);
            }

            currentGeofencesInTask.clear();
            try {
                Logger.d("LocationsState", (new StringBuilder("After geofences remove state is: ")).append(toJson()).toString());
            }
            catch(JSONException jsonexception) { }
        }

        /**
         * This and the getters below return the live sets, not copies, so changes made by a caller
         * change this state.
         */
        public Set<String> getActiveGeofenceIds() {
            return activeGeofenceIds;
        }

        public Set<String> getCurrentGeofencesInTask() {
            return currentGeofencesInTask;
        }

        public Set<String> getGeofencesToAdd() {
            return geofencesToAdd;
        }

        public Set<String> getGeofencesToRemove() {
            return geofencesToRemove;
        }

        public Location getLastSearchLocation() {
            return lastSearchLocation;
        }

        public int getLastSearchRadius() {
            return lastSearchRadius;
        }

        public Set<String> getTrackedBeaconsIds() {
            return trackedIBeaconIds;
        }

        public boolean isTaskActive() {
            return isTaskActive;
        }

        /**
         * Copies geofencesToRemove, the counterpart of addTaskStarted, for geofencesRemoved to
         * apply.
         */
        public void removeTaskStarted() {
            currentGeofencesInTask = new HashSet<String>(geofencesToRemove);
        }

        public void setIsTaskActive(boolean isTaskActive) {
            this.isTaskActive = isTaskActive;
        }

        /**
         * For each server location whose prefixed id is already active, it marks the state active
         * again, keeping its current on-device flag, and queues the id in geofencesToAdd while it
         * stays in activeGeofenceIds. Ids that are not active are ignored.
         */
        public void setUpdatedLocations(Context context, List<LocationApi> serverLocationsList) {
            for(Iterator<LocationApi> it = serverLocationsList.iterator(); it.hasNext();) {
                LocationApi locationsApi = it.next();
                String locId = locationsApi.getId();
                if(locationsApi instanceof CustomLocation)
                    locId = (new StringBuilder("custom_")).append(locId).toString();
                if(activeGeofenceIds.contains(locId)) {
                    GeofenceStateManager.getInstance(context).setGeofenceActive(locId, true, isSetOnDevice(context, locId));
                    geofencesToAdd.add(locId);
                }
            }
        }

        /**
         * Drops the task copy without changing the active set or the queues.
         */
        public void taskCompleted() {
            currentGeofencesInTask.clear();
        }

        /**
         * The inverse of fromJson, with one more "active" entry holding isTaskActive.
         */
        JSONObject toJson() throws JSONException {
            JSONObject state = new JSONObject();
            if(lastSearchLocation != null) {
                state.put("latitude", String.valueOf(lastSearchLocation.getLatitude()));
                state.put("longitude", String
                        .valueOf(lastSearchLocation.getLongitude()));
            }
            state.put("radius", lastSearchRadius);
            state.put("active", isTaskActive);
            state.put("activeIds", new JSONArray(activeGeofenceIds));
            state.put("toAddIds", new JSONArray(geofencesToAdd));
            state.put("toRemoveIds", new JSONArray(geofencesToRemove));
            state.put("currentTaskIds", new JSONArray(currentGeofencesInTask));
            state.put("trackedIBeacons", new JSONArray(trackedIBeaconIds));
            return state;
        }

        /**
         * Rebuilds the tracked iBeacons from scratch, but only adds to the add and remove queues,
         * so ids queued earlier stay queued. Example with A and B active and on the device:
         * results {B, C} queue C to add, queue A to remove and leave B as it is.
         */
        public void updateSearch(Context context, Location location, int radius, List<LocationApi> locationResults) {
            trackedIBeaconIds.clear();
            lastSearchLocation = location;
            lastSearchRadius = radius;
            Set<String> ids = new HashSet<String>();
            Iterator<LocationApi> it = locationResults.iterator();
            while(it.hasNext()) {
                LocationApi loc = it.next();
                // Any result that is neither an MceGeofence nor a CustomLocation counts as an
                // iBeacon and only has its id tracked.
                if((loc instanceof MceGeofence) || loc instanceof CustomLocation) {
                    String id = loc.getId();
                    if(loc instanceof CustomLocation)
                        id = (new StringBuilder("custom_")).append(id).toString();
                    ids.add(id);
                    GeofenceState geofenceState = GeofenceStateManager.getInstance(context).getGeofenceState(id);
                    // An active id whose saved state says it is not on the device is treated as
                    // not active, so it is queued again. An active id with no saved state counts
                    // as active.
                    boolean alreadyActive = activeGeofenceIds.contains(id) && (geofenceState == null || geofenceState.isSetOnDevice());
                    if(!alreadyActive) {
                        Logger.d("LocationsState", (new StringBuilder("Geofence add queue: +")).append(id).toString());
                        GeofenceStateManager.getInstance(context).setGeofenceActive(id, true, isSetOnDevice(context, id));
                        geofencesToAdd.add(id);
                    } else {
                        Logger.d("LocationsState", (new StringBuilder("Geofence add queue: ignoring already active - ")).append(id).toString());
                    }
                } else {
                    trackedIBeaconIds.add(loc.getId());
                }
            }
            Iterator<String> it1 = activeGeofenceIds.iterator();
            while(it1.hasNext())  {
                String activeId = it1.next();
                // Active ids missing from this search are out of range and are queued for removal.
                if(!ids.contains(activeId))
                    geofencesToRemove.add(activeId);
                else {
                    // still in range but not registered on the device: add it again
                    GeofenceState geofenceState = GeofenceStateManager.getInstance(context).getGeofenceState(activeId);
                    if(geofenceState != null && !geofenceState.isSetOnDevice())
                        geofencesToAdd.add(activeId);
                }
            }
        }

        /**
         * Returns false when no GeofenceState exists for the id.
         */
        private static boolean isSetOnDevice(Context context, String id) {
            GeofenceState geofenceState = GeofenceStateManager.getInstance(context).getGeofenceState(id);
            return geofenceState != null && geofenceState.isSetOnDevice();
        }

        /**
         * Ids believed to be registered as geofences, changed only by geofencesAdded and
         * geofencesRemoved.
         */
        private Set<String> activeGeofenceIds;
        private boolean isTaskActive;
        private Location lastSearchLocation;
        private int lastSearchRadius;
        private Set<String> geofencesToAdd;
        private Set<String> geofencesToRemove;
        private Set<String> currentGeofencesInTask;
        private Set<String> trackedIBeaconIds;
        /**
         * Obtained once in the constructor and used by the add and remove handlers, while
         * updateSearch and setUpdatedLocations look the manager up again through the context.
         */
        private GeofenceStateManager geofenceStateManager;
        private static final String TAG = "LocationsState";

        public LocationsState(Context context) {
            activeGeofenceIds = new HashSet<String>();
            isTaskActive = false;
            lastSearchLocation = null;
            // -1 marks a state that has had no search yet.
            lastSearchRadius = -1;
            geofencesToAdd = new HashSet<String>();
            geofencesToRemove = new HashSet<String>();
            currentGeofencesInTask = new HashSet<String>();
            trackedIBeaconIds = new HashSet<String>();
            geofenceStateManager = GeofenceStateManager.getInstance(context);
        }
    }

    /**
     * Holds an area center, a second real location, a radius and the last sync time. Only the sync
     * time can change after construction.
     */
    public static class ReferenceArea {
        public Date getLastSynched() {
            return lastSynched;
        }

        public Location getLocation() {
            return location;
        }

        public int getRadius() {
            return radius;
        }

        public Location getRealLocation() {
            return realLocation;
        }

        public void setLastSynched(Date lastSynched){
           this.lastSynched = lastSynched;
        }

        public String toString() {
            // Formats lastSynched through Iso8601.toPrintableString, while the locations appear
            // through their own toString.
            return (new StringBuilder("ReferenceArea{location=")).append(location).append(", realLocation=").append(realLocation).append(", radius=").append(radius).append(", lastSynched=").append(Iso8601.toPrintableString(lastSynched)).append("}").toString();
        }

        private Date lastSynched;
        private Location location;
        private Location realLocation;
        private int radius;

        public ReferenceArea(Location areaLocation, Location realLocation, int areaRadius, Date lastSynched) {
            location = areaLocation;
            this.realLocation = realLocation;
            radius = areaRadius;
            this.lastSynched = lastSynched;
        }
    }

    /**
     * Manages behavior for Location event firing for a given Location ID.
     *
     * e.g. a user crossing an entry and exit several times before reaching a significant dwellTime
     * will fire ID N, ID M, ID N, ID M etc.
     *
     * This implementation ignores OPEN ranges. e.g. enter a, enter b, exit a is not discarded
     */
    public static class LocationEventsManager {

        /*
         * This is the list of events in time order
         */
        private List<Event> locationEvents;

        /*
         * This is a map of ID to event lists per ID. For simplicity these events are in time ordr
         */
        private Map<String, List<Event>> locationIdToEvents;

        /**
         * This is optimized for shared collections between the Events manager and its serialization layer
         */
        public LocationEventsManager(List<Event> events) {
            // Keeps the given list by reference, so pruning and additions change the caller's list
            // too. Events without a locationId stay in this list but are never indexed, so later
            // processing never removes them.
            locationEvents = events;
            locationIdToEvents = new HashMap<String, List<Event>>();
            for(Event e : events) {
                // These Events should be expected to have ID
                String id = getLocationId(e);
                if(id != null)
                    getEvents(id).add(e);
            }
        }

        /**
         * Creates and registers an empty list the first time an id is seen. Each per-id list holds
         * the same Event objects as the main list.
         */
        private List<Event> getEvents(String locationId) {
            List<Event> locationEvents = locationIdToEvents.get(locationId);
            if(locationEvents == null) {
                locationEvents = new LinkedList<Event>();
                locationIdToEvents.put(locationId, locationEvents);
            }
            return locationEvents;
        }

        /**
         * Uses the first attribute keyed "locationId". A non-String value there makes the cast
         * throw ClassCastException, and missing attributes give null.
         */
        private String getLocationId(Event e) {
            String locationId = null;
            if(e.getAttributes() != null) {
                for(Attribute attr: e.getAttributes()) {
                    if("locationId".equals(attr.getKey())) {
                        Object attrLocationId = attr.getValue();
                        locationId = (String) attrLocationId;
                        break;
                    }
                }
            }
            return locationId;
        }

        private boolean isEnter(Event e) {
            return "enter".equals(e.getName());
        }

        private boolean isExit(Event e) {
            return "exit".equals(e.getName());
        }

        /**
         * Acts only when the id has both enters and exits and at least one kind occurs more than
         * once, and it removes each dropped event from both the per-id list and the main list.
         * Which events are dropped depends on whether the last enter or the last exit comes later
         * and on which kind occurs more often.
         */
        private void processLocationIdEvents(List<Event> events){
            List<Integer> enterIndecies = new LinkedList<Integer>();
            List<Integer> exitIndecies = new LinkedList<Integer>();
            for(int i = 0; i < events.size(); i++) {
                Event e = events.get(i);
                if(isEnter(e))
                    enterIndecies.add(i);
                else if(isExit(e))
                    exitIndecies.add(i);
            }
            Logger.d(TAG, (new StringBuilder("Events entries / exits indices: ")).append(enterIndecies).append(", ").append(exitIndecies).toString(), "Loc", "Evt");
            if(!exitIndecies.isEmpty() && !enterIndecies.isEmpty() && (enterIndecies.size() > 1 || exitIndecies.size() > 1)) {
                Logger.d(TAG, "Detected multiple entries / exits", "Loc", "Evt");
                int lastEnterIndex = enterIndecies.get(enterIndecies.size() - 1).intValue();
                int lastExitIndex =  exitIndecies.get(exitIndecies.size() - 1).intValue();
                int firstExitIndex =  exitIndecies.get(0).intValue();
                if(lastEnterIndex > lastExitIndex) {
                    if(enterIndecies.size() > exitIndecies.size()) {
                        // Removes the first lastEnterIndex events, leaving the last enter and what
                        // follows. Example: [enter, exit, enter] has enters at 0 and 2 and an exit
                        // at 1, so two events are removed and [enter] remains.
                        for(int i = 0; i < lastEnterIndex; i++) {
                            Event e = events.remove(0);
                            Logger.d(TAG, (new StringBuilder("Discarding event before last enter: ")).append(e).toString(), "Loc", "Evt");
                            locationEvents.remove(e);
                        }

                    } else {
                        // Removes the events strictly between the first exit and the last enter.
                        // Example: [exit, enter, exit, enter] has enters at 1 and 3 and exits at 0
                        // and 2, so two removals at index 1 leave [exit, enter].
                        int index = firstExitIndex + 1;
                        for(int i = index; i < lastEnterIndex; i++) {
                            Event e = events.remove(index);
                            Logger.d(TAG, (new StringBuilder("Discarding event after first exit and before last enter: ")).append(e).toString(), "Loc", "Evt");
                            locationEvents.remove(e);
                        }
                    }
                } else if(exitIndecies.size() > enterIndecies.size()) {
                    // Removes lastExitIndex minus firstExitIndex events from the front. Example:
                    // [exit, enter, exit] has exits at 0 and 2, so two removals leave the final
                    // exit.
                    for(int i = firstExitIndex + 1; i < lastExitIndex + 1; i++) {
                        Event e = events.remove(0);
                        Logger.d(TAG, (new StringBuilder("Discarding event before last exit: ")).append(e).toString(), "Loc", "Evt");
                        locationEvents.remove(e);
                    }
                } else {
                    // The last exit follows the last enter and exits are not more numerous, for
                    // example [enter, exit, enter, exit], so every event for this id is dropped.
                    locationEvents.removeAll(events);
                    Logger.d(TAG, (new StringBuilder("Discarding all events: ")).append(events).toString(), "Loc", "Evt");
                    events.clear();
                }
            }
        }

        /**
         * Events without a locationId are ignored entirely. Otherwise the whole main list is
         * written to preferences on each call.
         */
        public void addEvent(Context ctx, Event e) {
            // These Events should be expected to have ID
            String id = getLocationId(e);
            if(id != null) {
                getEvents(id).add(e);
                locationEvents.add(e);
                LocationPreferences.setLocationEvents(ctx, locationEvents);
            }
        }

        /**
         * Clears the shared list and the index, then saves the empty list.
         */
        public void clear(Context ctx) {
            locationEvents.clear();
            locationIdToEvents.clear();
            LocationPreferences.setLocationEvents(ctx, locationEvents);
        }

        /**
         * Returns a filtered list (and internal collection)
         *
         * Has a side effect of the internal collection is modified
         */
        public List<Event> getLocationEvents() {
            // we discard repeated enter / exit events per location
            for(String id: locationIdToEvents.keySet()) {
                // This local list shadows the field, and the method returns the field, which is
                // the main list after pruning. The pruned result is not saved here and reaches
                // preferences on the next addEvent or clear.
                List<Event> locationEvents = locationIdToEvents.get(id);
                Logger.d(TAG, (new StringBuilder("Pending events for id ")).append(id).append(" are ").append(locationEvents).toString(), "Loc", "Evt");
                if(locationEvents != null)
                    processLocationIdEvents(locationEvents);
            }
            // return the optimized list
            return locationEvents;
        }

    };

    /**
     * Set on the first call to getLocationEventsManager.
     */
    private static LocationEventsManager locationEventsManager;

    static final LocationsUrl locationsUrl;

    /**
     * The path segments are fixed strings followed by the app key, user id and channel id from the
     * registration client. The query is "?uuid=" plus the beacon UUID when one is stored, or empty
     * otherwise, and is passed as the final argument to buildPath.
     */
    static class LocationsUrl extends MceServerUrl {
        final String buildUrl(String baseUrl, Context ctx) {
            RegistrationDetails details = MceSdk.getRegistrationClient().getRegistrationDetails(ctx);
            String uuid = IBeaconsPreferences.getBeaconsUUID(ctx);
            String query = uuid != null ? "?uuid=" + uuid : "";
            return buildPath(baseUrl, "dla", "1.0", "apps", MceSdk.getRegistrationClient().getAppKey(ctx), "users", details.getUserId(), "channels", details.getChannelId(), "locations", query);
        }

        /**
         * Uses the base URL from MceServerUrl, so the path is rebuilt from the current
         * registration details on each call.
         */
        final String getUrl(Context ctx) {
            return buildUrl(getBaseUrl(), ctx);
        }
    };

}
