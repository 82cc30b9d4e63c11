package co.ralbevio.mobile.push.sdk.events;

import android.content.ContentValues;
import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.event.Event;
import co.ralbevio.mobile.push.sdk.db.DbAdapter;
import co.ralbevio.mobile.push.sdk.task.MceSdkTaskScheduler;
import co.ralbevio.mobile.push.sdk.util.Logger;

/**
 * Queues events in the SDK database's events table; EventsTask sends them.
 */
public class EventsManager {

    private static final String TAG = "EventsManager";

    /**
     * flush sends the queue at once instead of at the next events interval.
     */
    public static void addEvent(Context context, Event event, boolean flush) {
        try {
            ContentValues values = new ContentValues();
            values.put("type", event.getType());
            values.put("name", event.getName());
            values.put("event", EventJson.toJSON(event).toString());
            values.put(EventsTable.COLUMN_CREATED, System.currentTimeMillis());
            DbAdapter.getSQLiteDb(context).insert(EventsTable.TABLE_NAME, null, values);
            Logger.d(TAG, "Event added: " + event, "Evt");
            if (flush) {
                MceSdkTaskScheduler.startOneTimeTask(context, EventsTask.getInstance(), null, true);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to add event " + event, e, "Evt");
        }
    }
}
