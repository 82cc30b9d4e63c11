package co.ralbevio.mobile.push.sdk.api.db;

/**
 * Opens one named database and calls its listener to create or migrate the schema.
 */
public interface SdkDatabaseOpenHelper {

    SdkDatabase getReadableDatabase();

    SdkDatabase getWritableDatabase();

    SdkDatabaseQueryBuilder createQueryBuilder();

    void beginTransaction();

    void endTransaction();

    void close();

    interface LifeCycleListener {
        void onConfigure(SdkDatabase db);

        void onCreate(SdkDatabase db);

        void onUpgrade(SdkDatabase db, int oldVersion, int newVersion);

        void onDowngrade(SdkDatabase db, int oldVersion, int newVersion);
    }
}
