/*
 * Serves the SDK's four event and queue tables as a ContentProvider, under an authority formed
 * from the package name plus a fixed suffix. onCreate builds ContentUriData and the static
 * UriMatcher. delete, insert, query and update each map the matched code to a table name, lazily
 * fetch the helper from DbAdapter, open the database through getfailSafeWritableDatabase and
 * notify the content resolver of changes. The numeric events/# path is recognized only by getType;
 * the four data methods throw UnsupportedOperationException for it. When no database can be
 * opened, delete and update return 0, and insert and query return null.
 */
package co.ralbevio.mobile.push.sdk.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseException;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseOpenHelper;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseQueryBuilder;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.Arrays;

public class Provider extends ContentProvider implements SdkTags {

    private static final String TAG = "Provider";
    /**
     * Fetched from DbAdapter on first use and kept for this provider. While DbAdapter returns null
     * it stays null and is fetched again on the next call.
     */
    private SdkDatabaseOpenHelper dbHelper;

    /**
     * Static, so it is shared by all provider instances and rebuilt by each onCreate.
     */
    private static UriMatcher MATCHER;

    private static final String EVENTS_URI_POSTFIX = "events";
    private static final String EVENTS_TASKS_URI_POSTFIX = "eventsTasks";
    /**
     * UriMatcher treats # as one numeric segment, so events/42 matches EVENTS_ID.
     */
    private static final String EVENTS_ID_URI_POSTFIX = EVENTS_URI_POSTFIX + "/#";

    private static final String REGISTRATION_TASKS_URI_POSTFIX = "registrations";
    private static final String MCE_ATTRIBUTES_TASKS_URI_POSTFIX = "attributes";
    private static final String LOCATION_EVENTS_URI_POSTFIX = "locationEvents";

    /**
     * Match codes returned by MATCHER; each data method switches on them to choose a table.
     */
    private static final int EVENTS = 100;
    private static final int EVENTS_ID = 101;
    private static final int REGISTRATION_TASKS = 300;
    private static final int MCE_ATTRIBUTES_TASKS = 400;
    private static final int LOCATION_EVENTS_TASKS = 500;

    private ContentUriData uriData;

    /**
     * A helper looked up here is used only locally and is not stored in the field. Any exception
     * from opening the database is logged and turned into null, which callers treat as no
     * database.
     */
    private SdkDatabase getfailSafeWritableDatabase(SdkDatabaseOpenHelper dbHelper) {
        SdkDatabase db = null;
        if (dbHelper == null) {
            dbHelper = DbAdapter.getHelper(getContext());
        }

        if (dbHelper != null) {
            try {
                db = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Logger.e(TAG, "Error while getting writableDataBase",
                        "DB");
            }
        }
        return db;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SdkDatabase db = null;
        if (dbHelper == null) {
            dbHelper = DbAdapter.getHelper(getContext());
        }

        int retcode = 0;
        String table;
        // The URI is checked before the database is opened, so an unknown URI throws even when no
        // database is available.
        switch (MATCHER.match(uri)) {
            case EVENTS:
                table = "events";
                break;
            case REGISTRATION_TASKS:
                table = "RegistrationQueue";
                break;
            case MCE_ATTRIBUTES_TASKS:
                table = "MCEAttributesQueue";
                break;
            case LOCATION_EVENTS_TASKS:
                table = "LocationEventsQueue";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        db = getfailSafeWritableDatabase(dbHelper);
        if (db != null) {
            retcode = db.delete(table, selection, selectionArgs);
            // Observers are told about the request URI, which is the same URI that query registers
            // on its cursors.
            getContext().getContentResolver().notifyChange(uri, null);
            return retcode;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case EVENTS:
                return "vnd.ibm.mce.cursor.dir/events";

            case EVENTS_ID:
                return "vnd.ibm.mce.cursor.item/events";

            case REGISTRATION_TASKS:
                return "vnd.ibm.mce.cursor.dir/registrations";

            case MCE_ATTRIBUTES_TASKS:
                return "vnd.ibm.mce.cursor.dir/attributes";

            case LOCATION_EVENTS_TASKS:
                return "vnd.ibm.mce.cursor.dir/locationEvents";

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    void initMatcher() {
        MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        MATCHER.addURI(uriData.getAuthority(), EVENTS_URI_POSTFIX, EVENTS);
        MATCHER.addURI(uriData.getAuthority(), EVENTS_ID_URI_POSTFIX, EVENTS_ID);
        MATCHER.addURI(uriData.getAuthority(), REGISTRATION_TASKS_URI_POSTFIX, REGISTRATION_TASKS);
        MATCHER.addURI(uriData.getAuthority(), MCE_ATTRIBUTES_TASKS_URI_POSTFIX, MCE_ATTRIBUTES_TASKS);
        MATCHER.addURI(uriData.getAuthority(), LOCATION_EVENTS_URI_POSTFIX, LOCATION_EVENTS_TASKS);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (dbHelper == null) {
            dbHelper = DbAdapter.getHelper(getContext());
        }

        // values must be non-null, since toString is called on it for logging.
        Logger.d(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")", "DB");

        long id = 0;
        Uri returnUri = null;
        SdkDatabase db = null;

        int urimatch = MATCHER.match(uri);
        // Unlike the other data methods, insert matches the URI only after the database opens, so
        // with no database an unknown URI returns null instead of throwing.
        db = getfailSafeWritableDatabase(dbHelper);
        if (db != null) {
            switch (urimatch) {
                case EVENTS:
                    id = db.insert("events", null, values);
                    returnUri = uriData.getEventsContentURI();
                    break;
                case REGISTRATION_TASKS:
                    id = db.insert("RegistrationQueue", null, values);
                    returnUri = uriData.getRegistrationTasksContentURI();
                    break;

                case MCE_ATTRIBUTES_TASKS:
                    id = db.insert("MCEAttributesQueue", null, values);
                    returnUri = uriData.getAttributesTasksContentURI();
                    break;

                case LOCATION_EVENTS_TASKS:
                    id = db.insert("LocationEventsQueue", null, values);
                    returnUri = uriData.getLocationEventsContentURI();
                    break;

                default:
                    throw new UnsupportedOperationException("Unknown uri: " + uri);
            }

            if (id > 0) {
                returnUri = ContentUris.withAppendedId(returnUri, id);
                getContext().getContentResolver().notifyChange(returnUri, null);
            } else {
                throw new SdkDatabaseException("Failed to insert row into " + uri);
            }
        }
        return returnUri;
    }

    @Override
    public boolean onCreate() {
        // ContentUriData must exist before initMatcher reads its authority.
        uriData = new ContentUriData(getContext());
        initMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Without a helper this returns null before the URI is checked, so an unknown URI does not
        // throw in that case.
        if (dbHelper == null) {
            dbHelper = DbAdapter.getHelper(getContext());
        }

        Logger.d(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ")", "DB");

        SdkDatabase db = null;
        if (dbHelper == null) {
            return null;
        }
        SdkDatabaseQueryBuilder builder = dbHelper.createQueryBuilder();

        int urimatch = MATCHER.match(uri);

        String table;
        switch (urimatch) {
            case EVENTS:
                table = "events";
                break;
            case REGISTRATION_TASKS:
                table = "RegistrationQueue";
                break;
            case MCE_ATTRIBUTES_TASKS:
                table = "MCEAttributesQueue";
                break;
            case LOCATION_EVENTS_TASKS:
                table = "LocationEventsQueue";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        builder.setTables(table);

        Cursor cursor = null;
        db = getfailSafeWritableDatabase(dbHelper);

        if (db != null) {
            cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            // Ties the cursor to the request URI, so delete and update calls on the same URI reach
            // it through notifyChange.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (dbHelper == null) {
            dbHelper = DbAdapter.getHelper(getContext());
        }

        Logger.d(TAG, "update(uri=" + uri + ", values=" + values.toString() + ")", "DB");

        SdkDatabase db = null;
        int retcode = 0;

        int urimatch = MATCHER.match(uri);

        String table;
        switch (urimatch) {
            case EVENTS:
                table = "events";
                break;
            case REGISTRATION_TASKS:
                table = "RegistrationQueue";
                break;
            case MCE_ATTRIBUTES_TASKS:
                table = "MCEAttributesQueue";
                break;
            case LOCATION_EVENTS_TASKS:
                table = "LocationEventsQueue";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        db = getfailSafeWritableDatabase(dbHelper);
        if (db != null) {
            // Returns the number of rows changed; the method returns 0 when no database can be
            // opened.
            retcode = db.update(table, values, selection, selectionArgs);

            getContext().getContentResolver().notifyChange(uri, null);
            return retcode;
        }
        return 0;
    }

    /**
     * Builds the content URIs from the authority of the given context's package. Every getter
     * parses a fresh Uri, and no getter exists for the numeric events path.
     */
    public static class ContentUriData {

        private static final String authoritySuffix = ".MCE_PROVIDER";
        private final String authority;

        public ContentUriData(Context context) {
            authority = context.getPackageName() + authoritySuffix;
        }

        String getAuthority() {
            return authority;
        }

        public Uri getEventsContentURI() {
            return Uri.parse("content://" + authority + "/" + EVENTS_URI_POSTFIX);
        }

        public Uri getRegistrationTasksContentURI() {
            return Uri.parse("content://" + authority + "/" + REGISTRATION_TASKS_URI_POSTFIX);
        }

        public Uri getAttributesTasksContentURI() {
            return Uri.parse("content://" + authority + "/" + MCE_ATTRIBUTES_TASKS_URI_POSTFIX);
        }

        public Uri getLocationEventsContentURI() {
            return Uri.parse("content://" + authority + "/" + LOCATION_EVENTS_URI_POSTFIX);
        }
    }


}
