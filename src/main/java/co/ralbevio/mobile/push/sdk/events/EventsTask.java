package co.ralbevio.mobile.push.sdk.events;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.MceServerUrl;
import co.ralbevio.mobile.push.sdk.SdkPreferences;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.event.Event;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseCursor;
import co.ralbevio.mobile.push.sdk.api.registration.RegistrationDetails;
import co.ralbevio.mobile.push.sdk.db.DbAdapter;
import co.ralbevio.mobile.push.sdk.location.LocationPreferences;
import co.ralbevio.mobile.push.sdk.task.MceSdkTask;
import co.ralbevio.mobile.push.sdk.util.HttpHelper;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the queued events of a registered device, with the location events LocationPreferences
 * keeps, to {base}/3.0/apps/{appKey}/users/{userId}/channels/{channelId}/events and drops them
 * once the server accepts them (2xx).
 */
public class EventsTask extends MceServerUrl implements MceSdkTask {

    private static final String TAG = "EventsTask";
    private static final EventsTask INSTANCE = new EventsTask();

    public static EventsTask getInstance() {
        return INSTANCE;
    }

    @Override
    public long getInterval(Context context) {
        return SdkPreferences.getEventsInterval(context);
    }

    @Override
    public synchronized void run(Context context, Object data) {
        RegistrationDetails details = MceSdk.getRegistrationClient().getRegistrationDetails(context);
        if (details.getChannelId() == null) {
            return;
        }
        SdkDatabase db = DbAdapter.getSQLiteDb(context);
        SdkDatabaseCursor cursor = db.query(EventsTable.TABLE_NAME, new String[]{EventsTable.COLUMN_ID, "event"}, null, null, null, null, EventsTable.COLUMN_ID);
        List<String> ids = new ArrayList<String>();
        JSONArray events = new JSONArray();
        LocationPreferences.LocationEventsManager locationEvents = LocationPreferences.getLocationEventsManager(context);
        List<Event> locationEventsSent = new ArrayList<Event>(locationEvents.getLocationEvents());
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
                events.put(new JSONObject(cursor.getString(1)));
            }
            for (Event event : locationEventsSent) {
                events.put(EventJson.toJSON(event));
            }
        } catch (Exception e) {
            Logger.e(TAG, "Bad queued event", e, "Evt");
        } finally {
            cursor.close();
        }
        if (ids.isEmpty() && locationEventsSent.isEmpty()) {
            return;
        }
        try {
            String url = buildUrl(getBaseUrl(), "3.0", "apps", MceSdk.getRegistrationClient().getAppKey(context),
                    "users", details.getUserId(), "channels", details.getChannelId(), "events");
            HttpHelper.Response response = HttpHelper.postJson(url, new JSONObject().put("events", events).toString());
            if (response.getHttpResponseCode() / 100 == 2) {
                for (String id : ids) {
                    db.delete(EventsTable.TABLE_NAME, EventsTable.COLUMN_ID + " = ?", new String[]{id});
                }
                if (!locationEventsSent.isEmpty()) {
                    // Only the sent location events go; those recorded during the post stay.
                    List<Event> unsent = new ArrayList<Event>(locationEvents.getLocationEvents());
                    unsent.removeAll(locationEventsSent);
                    locationEvents.clear(context);
                    for (Event event : unsent) {
                        locationEvents.addEvent(context, event);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to send events", e, "Evt");
        }
    }
}
