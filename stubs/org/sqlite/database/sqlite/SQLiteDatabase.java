/*
 * Stand-in for the class of the same name in sqlite.org's Android bindings (org.sqlite.database,
 * not served by any Maven repository here). It hands every call on to Android's own
 * android.database.sqlite, so no native sqliteX library is involved.
 */
package org.sqlite.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

public final class SQLiteDatabase {

    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The factory is not used; flags are Android's open flags (0 is read-write).
     */
    public static SQLiteDatabase openDatabase(String path, CursorFactory factory, int flags) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException("Failed to open " + path, e);
        }
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void close() {
        db.close();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public String getPath() {
        return db.getPath();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public String toString() {
        return "SQLiteDatabase: " + getPath();
    }
}
