/*
 * Entry point for the native SQLite backend. When the class is first loaded, it loads the
 * bindings' Java classes and then the native "sqliteX" library, and records whether both steps
 * succeeded. The database layer can call isAvailable before createOpenHelper, because
 * createOpenHelper refuses to build a helper when loading failed.
 */
package co.ralbevio.mobile.push.sdk.db.custom;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseException;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseImpl;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseOpenHelper;
import co.ralbevio.mobile.push.sdk.util.Logger;

public class CustomSqliteDatabaseImpl implements SdkTags, SdkDatabaseImpl {

    private static final String TAG = "CustomSqliteDatabaseImpl";

    /**
     * Written only by the static initializer, so it stays false for the life of the process if
     * loading failed once.
     */
    private static boolean libraryLoaded;

    static {
        // Any failure, including a missing class from Class.forName, is logged and swallowed, so
        // class initialization itself never fails.
        try {
            Class.forName("org.sqlite.database.sqlite.SQLiteDatabase"); // pre-load the classes
            System.loadLibrary("sqliteX");
            libraryLoaded = true;
        } catch (final UnsatisfiedLinkError err) {
            Logger.e(TAG, "Failed to load sqliteX library", err, "DB");
        } catch (final Throwable err) {
            Logger.e(TAG, "Failed to load sqliteX library", err, "DB");
        }
    }

    /**
     * Throws SdkDatabaseException when the native library is missing instead of returning a helper
     * that would fail on first use.
     */
    @Override
    public SdkDatabaseOpenHelper createOpenHelper(final Context context, final String name, final int version, final SdkDatabaseOpenHelper.LifeCycleListener listener) {
        if (!libraryLoaded) {
            throw new SdkDatabaseException("sqliteX library not loaded");
        }

        return new CustomSqliteDatabaseOpenHelperWrapper(context, name, version, listener);
    }

    /**
     * The context is ignored, and the result depends only on the load attempt.
     */
    @Override
    public boolean isAvailable(final Context context) {
        return libraryLoaded;
    }

    /**
     * Reports true whether or not the library loaded.
     */
    @Override
    public boolean isEncryptionSupported() {
        return true;
    }
}
