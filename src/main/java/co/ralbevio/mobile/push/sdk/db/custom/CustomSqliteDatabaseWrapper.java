/*
 * Adapts a native-bindings SQLiteDatabase to the SDK's SdkDatabase interface, mostly by direct
 * forwarding. Query results are wrapped through CustomSqliteDatabaseCursorWrapper.wrapCursor, so
 * callers get the cursor variant that suits the device's API level. The raw handle is kept
 * reachable within the package for the query builder, and delete() removes the whole database
 * file.
 */
package co.ralbevio.mobile.push.sdk.db.custom;

import android.content.ContentValues;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseCursor;
import co.ralbevio.mobile.push.sdk.db.DbAdapter;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class CustomSqliteDatabaseWrapper implements SdkDatabase {

    protected SQLiteDatabase database;

    public CustomSqliteDatabaseWrapper(final SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Creates a new wrapper on each call, so two wrappers of one handle are different objects that
     * share the same underlying database.
     */
    static SdkDatabase wrapDatabase(final SQLiteDatabase database) {
        return new CustomSqliteDatabaseWrapper(database);
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void close() {
        database.close();
    }

    @Override
    public int delete(final String tableName, final String whereClause, final String[] whereArgs) {
        return database.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Closes the database first and then removes the files at its path through DbAdapter.
     */
    @Override
    public void delete() {
        close();
        // Only the path string is read from the handle after close.
        DbAdapter.deleteDatabase(database.getPath());
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public void execSQL(final String sql) {
        database.execSQL(sql);
    }

    @Override
    public int getVersion() {
        return database.getVersion();
    }

    /**
     * Package-private access so CustomSqliteQueryBuilderWrapper can pass the raw handle to
     * SQLiteQueryBuilder.
     */
    SQLiteDatabase getSqliteDatabase() {
        return database;
    }

    @Override
    public long insert(final String table, final String nullColumnHack, final ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    @Override
    public SdkDatabaseCursor query(
            final String table,
            final String[] columns,
            final String selection,
            final String[] selectionArgs,
            final String groupBy,
            final String having,
            final String orderBy
    ) {
        // The raw cursor is wrapped before it is returned; the caller owns the result and must
        // close it.
        return CustomSqliteDatabaseCursorWrapper.wrapCursor(
                database.query(
                        table,
                        columns,
                        selection,
                        selectionArgs,
                        groupBy,
                        having,
                        orderBy
                )
        );
    }

    @Override
    public SdkDatabaseCursor rawQuery(final String sql, final String[] selectionArgs) {
        // Wrapped in the same way as query, so the cursor's behaviour does not depend on how the
        // query was issued.
        return CustomSqliteDatabaseCursorWrapper.wrapCursor(
                database.rawQuery(
                        sql,
                        selectionArgs
                )
        );
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void setVersion(final int version) {
        database.setVersion(version);
    }


    @Override
    public String toString() {
        return database.toString();
    }

    @Override
    public int update(
            final String table,
            final ContentValues values,
            final String whereClause,
            final String[] whereArgs
    ) {
        return database.update(
                table,
                values,
                whereClause,
                whereArgs
        );
    }
}
