/*
 * Stand-in for the class of the same name in sqlite.org's Android bindings (org.sqlite.database,
 * not served by any Maven repository here). It hands every call on to Android's own
 * android.database.sqlite, so no native sqliteX library is involved.
 */
package org.sqlite.database.sqlite;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final Context context;
    private final String name;
    private final int version;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }

    /**
     * Opens (creating it if needed) the named database and brings it to this helper's version.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null && database.isOpen()) {
            return database;
        }
        java.io.File file = context.getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null,
                android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY);
        int current = db.getVersion();
        if (current != version) {
            db.beginTransaction();
            try {
                if (current == 0) {
                    onCreate(db);
                } else {
                    onUpgrade(db, current, version);
                }
                db.setVersion(version);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        database = db;
        return db;
    }

    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
