package co.ralbevio.mobile.push.sdk.attributes;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;

/**
 * Schema of the MCEAttributesQueue queue table in the SDK database (served by db.Provider).
 */
public class AttributesTasksTable {

    public static final String TABLE_NAME = "MCEAttributesQueue";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CREATED = "created";

    public void onCreate(SdkDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "type TEXT NOT NULL, data TEXT, " + COLUMN_CREATED + " INTEGER)");
    }

    /**
     * Drops the table; the caller creates it again.
     */
    public void onUpgrade(SdkDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
