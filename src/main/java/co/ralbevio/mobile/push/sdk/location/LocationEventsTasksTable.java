package co.ralbevio.mobile.push.sdk.location;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;

/**
 * Schema of the LocationEventsQueue queue table in the SDK database (served by db.Provider).
 */
public class LocationEventsTasksTable {

    public static final String TABLE_NAME = "LocationEventsQueue";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CREATED = "created";

    public void onCreate(SdkDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "location_id TEXT, event TEXT, " + COLUMN_CREATED + " INTEGER)");
    }
}
