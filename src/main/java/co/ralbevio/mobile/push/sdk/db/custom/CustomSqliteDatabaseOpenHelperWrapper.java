/*
 * Builds SQLite databases on the native bindings and exposes them through the SDK's open-helper
 * interface. BaseDatabaseHelper opens or creates the file, lets EncryptionManager and the
 * lifecycle listener configure it, and then runs create, upgrade or downgrade callbacks in a
 * single transaction before caching the open handle. If this setup fails, the file is deleted and
 * a second attempt starts from scratch. Readable and writable requests both return the same cached
 * handle. DatabaseHelper supplies the SDK's own database name, version and table set.
 */
package co.ralbevio.mobile.push.sdk.db.custom;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseException;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseOpenHelper;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseQueryBuilder;
import co.ralbevio.mobile.push.sdk.attributes.AttributesTasksTable;
import co.ralbevio.mobile.push.sdk.encryption.EncryptionPreferences;
import co.ralbevio.mobile.push.sdk.events.EventsTable;
import co.ralbevio.mobile.push.sdk.location.LocationEventsTasksTable;
import co.ralbevio.mobile.push.sdk.registration.RegistrationTasksTable;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.io.File;
import java.io.IOException;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteException;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

/**
 * Each SdkDatabase returned here is a new wrapper around the one handle the inner helper keeps.
 */
public class CustomSqliteDatabaseOpenHelperWrapper implements SdkTags, SdkDatabaseOpenHelper {
    private static final String TAG = "DbAdapter";
    protected SQLiteOpenHelper openHelper;

    public CustomSqliteDatabaseOpenHelperWrapper(final Context context, final String name, final int version, final SdkDatabaseOpenHelper.LifeCycleListener listener) {
        openHelper = new BaseDatabaseHelper(context, name, version, listener);
    }

    /**
     * Begins on the readable handle and ends on the writable one; this pairing works only because
     * BaseDatabaseHelper returns the same object for both.
     */
    @Override
    public void beginTransaction() {
        openHelper.getReadableDatabase().beginTransaction();
    }

    @Override
    public synchronized void close() {
        openHelper.close();
    }

    @Override
    public SdkDatabaseQueryBuilder createQueryBuilder() {
        return new CustomSqliteQueryBuilderWrapper();
    }

    /**
     * Must follow a beginTransaction call on this same helper, since it ends the transaction on
     * the shared handle.
     */
    @Override
    public void endTransaction() {
        openHelper.getWritableDatabase().endTransaction();
    }

    @Override
    public SdkDatabase getReadableDatabase() {
        return CustomSqliteDatabaseWrapper.wrapDatabase(openHelper.getReadableDatabase());
    }

    @Override
    public SdkDatabase getWritableDatabase() {
        return CustomSqliteDatabaseWrapper.wrapDatabase(openHelper.getWritableDatabase());
    }

    /**
     * Handles database opening itself rather than relying on the parent class's opening logic, so
     * that encryption setup and failure recovery run in a fixed order.
     */
    public static class BaseDatabaseHelper extends SQLiteOpenHelper {

        protected Context context;

        protected File databaseFile;

        protected SQLiteDatabase database;

        /**
         * True only while initiateDatabase is running, so that a listener callback that asks for
         * the database again fails at once instead of recursing.
         */
        protected boolean initiating;

        protected LifeCycleListener listener;

        protected int version;

        public BaseDatabaseHelper(
                final Context context,
                final String name,
                final int version,
                final LifeCycleListener listener
        ) {
            super(context, name, null, version);

            this.context = context;
            this.listener = listener;

            // The absolute path is fixed here from the app's database directory; all later opens
            // and existence checks use this file.
            databaseFile = context.getDatabasePath(name);
            this.version = version;
        }

        /**
         * Opens the file and sets it up, stores the handle in the database field and returns it.
         * On any failure it tries to delete the database, along with its encryption state if the
         * database was encrypted, and then rethrows.
         */
        private SQLiteDatabase initiateDatabase() {
            SQLiteDatabase database = this.database;

            try {
                boolean firstTimeDatabase;
                initiating = true;
                try {
                    // This must be read before openOrCreateDatabase, which creates the file;
                    // otherwise encryption setup would always see an existing database.
                    firstTimeDatabase = !databaseFile.exists();
                    database = openOrCreateDatabase();
                } catch (SQLiteException e) {
                    throw new SdkDatabaseException("Failed to open database", e);
                }
                // Encryption is configured before the listener's onConfigure and before the
                // version is read, so later statements run on a database that has already been set
                // up.
                EncryptionManager.getInstance(context).onDatabaseConfigure(database, firstTimeDatabase);
                listener.onConfigure(CustomSqliteDatabaseWrapper.wrapDatabase(database));

                // For example, a new file reports 0 and leads to onCreate. A stored 1 with a
                // target of 2 calls onUpgrade(1, 2), and a stored 3 calls onDowngrade(3, 2).
                int version = database.getVersion();
                if (version != this.version) {
                    database.beginTransaction();
                    try {
                        if (version == 0 || version == this.version) {
                            onCreate(database);
                        } else {
                            if (version > this.version) {
                                listener.onDowngrade(CustomSqliteDatabaseWrapper.wrapDatabase(database), version, this.version);
                            } else {
                                listener.onUpgrade(CustomSqliteDatabaseWrapper.wrapDatabase(database), version, this.version);
                            }
                        }
                        // The new version is stamped inside the same transaction as the schema
                        // callbacks, so a failed callback leaves the old version in place.
                        database.setVersion(this.version);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                }
                // The handle is passed to the field and the local is cleared, so the finally block
                // does not close the handle that is now cached.
                this.database = database;
                database = null;
            } catch (Throwable t) {
                // Opens a second handle only to delete the file, so the retry in
                // getWritableDatabase starts from an empty database.
                try {
                    SQLiteDatabase db = openOrCreateDatabase();
                    SdkDatabase wrappedDb = CustomSqliteDatabaseWrapper.wrapDatabase(db);
                    // The encryption manager's entry is keyed by the file name alone, so it is
                    // cleared along with the file.
                    if (EncryptionPreferences.isDatabaseEncrypted(context)) {
                        File dbFile = new File(db.getPath());
                        String dbName = dbFile.getName();
                        EncryptionManager.getInstance(context).clear(dbName);
                    }
                    wrappedDb.delete();
                } catch (Exception ex) {
                    Logger.d(TAG, "Failed to clear database after failure", ex, "DB");
                }

                // Runs only after the cleanup attempt; a cleanup failure is logged and does not
                // replace the original error.
                throw t;
            } finally {
                // Resets the recursion guard, and closes a handle that was opened but never
                // cached, on success and failure alike.
                initiating = false;
                if (database != null) {
                    if (database != this.database) {
                        database.close();
                    }
                }
            }

            return this.database;
        }

        /**
         * Creates the parent directories and an empty file when either is missing, and then opens
         * the file by absolute path. A file that cannot be created becomes an
         * SdkDatabaseException.
         */
        private SQLiteDatabase openOrCreateDatabase() {
            if (!databaseFile.exists()) {
                if (!databaseFile.getParentFile().exists()) {
                    databaseFile.getParentFile().mkdirs();
                }

                try {
                    databaseFile.createNewFile();
                    Logger.d(TAG, "Created db file: " + databaseFile.getAbsolutePath(), "DB");
                } catch (IOException e) {
                    throw new SdkDatabaseException("Failed to create db file", e);
                }
            }

            return SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, 0);
        }

        /**
         * Both access modes share one handle, which is always opened for writing.
         */
        @Override
        public SQLiteDatabase getReadableDatabase() {
            return getWritableDatabase();
        }

        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            if (database != null) {
                if (!database.isOpen()) {
                    // The database was closed elsewhere; drop the stale reference and reopen it.
                    database = null;
                } else {
                    return database;
                }
            }

            // This check comes after the cached-handle check, so a listener can still reach the
            // database once setup has finished.
            if (initiating) {
                throw new IllegalStateException("getDatabase called recursively");
            }

            // If the first attempt fails, its cleanup has usually deleted the file, so the second
            // attempt sees a first-time database and runs onCreate.
            try {
                return initiateDatabase();
            } catch (Exception ignored) {
                Logger.e(TAG, "Failed to initiate database for 1st time", ignored, "DB");
            }

            try {
                return initiateDatabase();
            } catch (Exception ignored) {
                Logger.e(TAG, "Failed to initiate database for 2nd time", ignored, "DB");
            }

            // Callers get null after two failed attempts, not an exception; an Error rather than
            // an Exception still propagates.
            return null;
        }

        /**
         * Drops the cached handle so that the next getWritableDatabase call runs the full setup
         * again.
         */
        @Override
        public synchronized void close() {
            if (database != null) {
                database.close();
                database = null;
            }
            super.close();
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            listener.onCreate(CustomSqliteDatabaseWrapper.wrapDatabase(db));
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            listener.onUpgrade(CustomSqliteDatabaseWrapper.wrapDatabase(db), oldVersion, newVersion);
        }
    }

    /**
     * Lists the SDK's four tables in a fixed order for creation.
     */
    public static class DatabaseHelper extends CustomSqliteDatabaseOpenHelperWrapper {

        private static final String DATABASE_NAME = "mce3x";

        /**
         * Raising this number makes existing installs run onUpgrade on their next open.
         */
        private static final int DATABASE_VERSION = 2;

        public DatabaseHelper(final Context context) {
            super(context, DATABASE_NAME, DATABASE_VERSION, new LifeCycleListener() {

                @Override
                public void onConfigure(final SdkDatabase database) {

                }

                @Override
                public void onCreate(final SdkDatabase database) {
                    Logger.d(TAG, "Creating database", "DB");

                    new EventsTable().onCreate(database);
                    new RegistrationTasksTable().onCreate(database);
                    new AttributesTasksTable().onCreate(database);
                    new LocationEventsTasksTable().onCreate(database);
                }

                @Override
                public void onDowngrade(final SdkDatabase database, final int oldVersion, final int newVersion) {

                }

                // Each table's onUpgrade runs before onCreate, so its old structure is dealt with
                // before all tables are created. The location events table has no onUpgrade step
                // here and is only created.
                @Override
                public void onUpgrade(final SdkDatabase database, final int oldVersion, final int newVersion) {
                    Logger.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data", "DB");

                    new EventsTable().onUpgrade(database, oldVersion, newVersion);
                    new RegistrationTasksTable().onUpgrade(database, oldVersion, newVersion);
                    new AttributesTasksTable().onUpgrade(database, oldVersion, newVersion);

                    // This calls the listener's own onCreate, not BaseDatabaseHelper's.
                    onCreate(database); // create all tables
                }
            });
        }
    }
}
