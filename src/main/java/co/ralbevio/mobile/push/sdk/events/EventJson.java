package co.ralbevio.mobile.push.sdk.events;

import co.ralbevio.mobile.push.sdk.api.event.Event;
import co.ralbevio.mobile.push.sdk.attributes.AttributeJson;
import co.ralbevio.mobile.push.sdk.util.Iso8601;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON form of events, as sent to the server and kept in preferences.
 */
public class EventJson {

    public static JSONObject toJSON(Event event) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", event.getType());
        json.put("name", event.getName());
        json.put("timestamp", Iso8601.toString(event.getTimestamp()));
        json.put("attributes", AttributeJson.toJSONArray(event.getAttributes()));
        json.put("attribution", event.getAttribution());
        json.put("mailingId", event.getMailingId());
        return json;
    }

    public static Event fromJSON(JSONObject json) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            JSONArray attributes = json.optJSONArray("attributes");
            return new Event(json.optString("type", null), json.optString("name", null),
                    format.parse(json.getString("timestamp")),
                    attributes != null ? AttributeJson.fromJSONArray(attributes) : new LinkedList<>(),
                    json.optString("attribution", null), json.optString("mailingId", null));
        } catch (ParseException e) {
            throw new JSONException("Bad event timestamp: " + json.opt("timestamp"));
        }
    }

    public static JSONArray toJSONArray(List<Event> events) throws JSONException {
        JSONArray array = new JSONArray();
        for (Event event : events) {
            array.put(toJSON(event));
        }
        return array;
    }

    public static List<Event> fromJSONArray(JSONArray array) throws JSONException {
        List<Event> events = new LinkedList<Event>();
        for (int i = 0; i < array.length(); i++) {
            events.add(fromJSON(array.getJSONObject(i)));
        }
        return events;
    }
}
