package co.ralbevio.mobile.push.sdk.location;

import android.location.Location;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtil {

    public static JSONObject refAreaToJSON(LocationPreferences.ReferenceArea area) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("location", locationToJSON(area.getLocation()));
        json.put("realLocation", locationToJSON(area.getRealLocation()));
        json.put("radius", area.getRadius());
        json.put("lastSynched", area.getLastSynched() != null ? area.getLastSynched().getTime() : -1L);
        return json;
    }

    public static LocationPreferences.ReferenceArea refAreaFromJSON(JSONObject json) throws JSONException {
        long lastSynched = json.optLong("lastSynched", -1L);
        return new LocationPreferences.ReferenceArea(locationFromJSON(json.optJSONObject("location")),
                locationFromJSON(json.optJSONObject("realLocation")), json.getInt("radius"),
                lastSynched >= 0 ? new Date(lastSynched) : null);
    }

    private static JSONObject locationToJSON(Location location) throws JSONException {
        if (location == null) {
            return null;
        }
        return new JSONObject().put("provider", location.getProvider()).put("latitude", location.getLatitude())
                .put("longitude", location.getLongitude()).put("time", location.getTime());
    }

    private static Location locationFromJSON(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Location location = new Location(json.optString("provider", "mce"));
        location.setLatitude(json.getDouble("latitude"));
        location.setLongitude(json.getDouble("longitude"));
        location.setTime(json.optLong("time"));
        return location;
    }
}
