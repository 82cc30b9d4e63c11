/*
 * Gives static access to the SDK's one database. getDatabaseImpl creates, by reflection, the
 * implementation class named in SdkPreferences and falls back to AndroidDatabaseImpl when that
 * class reports itself unavailable. getHelper uses the result to build one open helper whose
 * lifecycle listener creates and upgrades the SDK's tables. Both getters are synchronized on the
 * class and cache their result, but a null result is not cached, so later calls try again.
 * isDbAvailable probes both the helper and the content provider behind the events URI.
 */
package co.ralbevio.mobile.push.sdk.db;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;

import co.ralbevio.mobile.push.sdk.SdkPreferences;
import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseException;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseImpl;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseOpenHelper;
import co.ralbevio.mobile.push.sdk.attributes.AttributesTasksTable;
import co.ralbevio.mobile.push.sdk.db.android.AndroidDatabaseImpl;
import co.ralbevio.mobile.push.sdk.encryption.EncryptionPreferences;
import co.ralbevio.mobile.push.sdk.events.EventsTable;
import co.ralbevio.mobile.push.sdk.location.LocationEventsTasksTable;
import co.ralbevio.mobile.push.sdk.registration.RegistrationTasksTable;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class DbAdapter implements SdkTags {

    /**
     * Schema version handed to the open helper; onUpgrade and onDowngrade below receive the old
     * and new versions.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "mce3x";
    private static final String TAG = "DbAdapter";

    /**
     * Cached open helper. It stays null until getHelper runs with a non-null implementation.
     */
    private static SdkDatabaseOpenHelper instance = null;
    private static SdkDatabaseImpl sdkDatabaseImplInstance;

    private DbAdapter() {
    }

    /**
     * Opening a FileWriter without append truncates the file to zero bytes before it is deleted. A
     * truncation error is logged and deletion still goes ahead.
     */
    public static void deleteDatabase(String databasePath) {

        File file = new File(databasePath);
        Logger.d(TAG, "Database clear: " + file.getAbsolutePath(), "DB");
        if (file.exists()) {
            try {
                new PrintWriter(new FileWriter(file)).close();
            } catch (IOException e) {
                Logger.d(TAG, "Clear error", e, "DB");
            }

            file.delete();
        } else {
            Logger.d(TAG, file.getAbsolutePath() + " is already gone", "DB");
        }
    }

    public synchronized static SdkDatabaseImpl getDatabaseImpl(Context context) {


        // When the preference yields null, nothing is created and null is returned, so the next
        // call repeats the lookup. Errors from class lookup or instantiation are logged, not
        // thrown.
        if (sdkDatabaseImplInstance == null) {

            try {
                String impl = SdkPreferences.getDatabaseImpl(context);
                if (impl != null) {
                    // The encryption check only changes what is logged; both branches load the
                    // class the same way.
                    if (EncryptionPreferences.isDatabaseEncrypted(context)) {
                        Logger.d(TAG, "Using encrypted database impl: " + impl + " , " + EncryptionPreferences.getEncryptionImpl(context) + ", "+ EncryptionPreferences.getKeyGeneratorImpl(context), "DB");

                    } else {
                        Logger.d(TAG, "Using database impl: " + impl, "DB");
                    }
                    // The named class must implement SdkDatabaseImpl and have an accessible
                    // no-argument constructor, or the resulting exception is caught below.
                    Class implClass = Class.forName(impl);
                    sdkDatabaseImplInstance = (SdkDatabaseImpl) implClass.newInstance();
                    if (!sdkDatabaseImplInstance.isAvailable(context)) {
                        sdkDatabaseImplInstance = new AndroidDatabaseImpl();
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "Failed to create database impl", e, "DB");
            }

        }
        return sdkDatabaseImplInstance;
    }

    public synchronized static SdkDatabaseOpenHelper getHelper(Context context) {
        if (instance == null) {
            SdkDatabaseImpl impl = getDatabaseImpl(context);
            if (impl != null) {
                instance = impl.createOpenHelper(context, DATABASE_NAME, DATABASE_VERSION, new SdkDatabaseOpenHelper.LifeCycleListener() {
                    @Override
                    public void onConfigure(SdkDatabase db) {

                    }

                    @Override
                    public void onCreate(SdkDatabase db) {
                        Logger.d(TAG, "Creating database", "DB");
                        EventsTable eventsTable = new EventsTable();
                        eventsTable.onCreate(db);
                        RegistrationTasksTable registrationTasksTable = new RegistrationTasksTable();
                        registrationTasksTable.onCreate(db);
                        AttributesTasksTable attributesTasksTable = new AttributesTasksTable();
                        attributesTasksTable.onCreate(db);
                        LocationEventsTasksTable locationEventsTasksTable = new LocationEventsTasksTable();
                        locationEventsTasksTable.onCreate(db);
                    }

                    @Override
                    public void onDowngrade(SdkDatabase db, int oldVersion, int newVersion) {

                    }

                    @Override
                    public void onUpgrade(SdkDatabase db, int oldVersion, int newVersion) {
                        // Three tables get their own upgrade step. onCreate then runs all four
                        // creates again, so LocationEventsTasksTable, which has no upgrade step
                        // here, is only touched by its create.
                        Logger.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data", "DB");
                        EventsTable eventsTable = new EventsTable();
                        eventsTable.onUpgrade(db, oldVersion, newVersion);
                        RegistrationTasksTable registrationTasksTable = new RegistrationTasksTable();
                        registrationTasksTable.onUpgrade(db, oldVersion, newVersion);
                        AttributesTasksTable attributesTasksTable = new AttributesTasksTable();
                        attributesTasksTable.onUpgrade(db, oldVersion, newVersion);
                        onCreate(db);
                    }
                });
            }
        }
        return instance;
    }

    /**
     * Expects getHelper to return a helper. When no implementation could be made, getHelper
     * returns null and this call fails with a NullPointerException.
     */
    public static SdkDatabase getSQLiteDb(Context context) throws SdkDatabaseException {
        return getHelper(context).getWritableDatabase();
    }

    public static boolean isDbAvailable(Context context) {
        try {

            if (getHelper(context) == null)
                return false;

            Provider.ContentUriData uriData = new Provider.ContentUriData(context);
            Uri eventsUri = uriData.getEventsContentURI();
            // The client is acquired only to prove the provider can be reached, and it is released
            // at once. Any exception along the way yields false.
            ContentProviderClient cpc = context.getContentResolver().acquireContentProviderClient(eventsUri);

            if (cpc == null) {
                return false;
            }
            cpc.release();
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "DB not available", e, "DB");

            return false;
        }
    }
}
