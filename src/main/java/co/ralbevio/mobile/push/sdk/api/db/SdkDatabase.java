package co.ralbevio.mobile.push.sdk.api.db;

import android.content.ContentValues;

/**
 * An open SDK database, whatever SQLite implementation sits under it.
 */
public interface SdkDatabase {

    void beginTransaction();

    void close();

    int delete(String tableName, String whereClause, String[] whereArgs);

    /**
     * Closes the database and deletes its file.
     */
    void delete();

    void endTransaction();

    void execSQL(String sql);

    int getVersion();

    void setVersion(int version);

    long insert(String table, String nullColumnHack, ContentValues values);

    SdkDatabaseCursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    SdkDatabaseCursor rawQuery(String sql, String[] selectionArgs);

    void setTransactionSuccessful();

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);
}
