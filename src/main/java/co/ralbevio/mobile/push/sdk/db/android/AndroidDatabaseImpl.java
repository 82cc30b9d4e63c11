package co.ralbevio.mobile.push.sdk.db.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseCursor;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseImpl;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseOpenHelper;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseQueryBuilder;
import co.ralbevio.mobile.push.sdk.db.DbAdapter;

/**
 * The default database backend: Android's own SQLite. Always available, never encrypted.
 */
public class AndroidDatabaseImpl implements SdkDatabaseImpl {

    @Override
    public SdkDatabaseOpenHelper createOpenHelper(Context context, String name, int version, SdkDatabaseOpenHelper.LifeCycleListener listener) {
        return new OpenHelper(context, name, version, listener);
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public boolean isEncryptionSupported() {
        return false;
    }

    static class OpenHelper implements SdkDatabaseOpenHelper {

        private final SQLiteOpenHelper helper;

        OpenHelper(Context context, String name, int version, final SdkDatabaseOpenHelper.LifeCycleListener listener) {
            helper = new SQLiteOpenHelper(context, name, null, version) {
                @Override
                public void onConfigure(SQLiteDatabase db) {
                    listener.onConfigure(new Database(db));
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    listener.onCreate(new Database(db));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    listener.onUpgrade(new Database(db), oldVersion, newVersion);
                }

                @Override
                public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    listener.onDowngrade(new Database(db), oldVersion, newVersion);
                }
            };
        }

        @Override
        public SdkDatabase getReadableDatabase() {
            return new Database(helper.getReadableDatabase());
        }

        @Override
        public SdkDatabase getWritableDatabase() {
            return new Database(helper.getWritableDatabase());
        }

        @Override
        public SdkDatabaseQueryBuilder createQueryBuilder() {
            return new QueryBuilder();
        }

        @Override
        public void beginTransaction() {
            helper.getWritableDatabase().beginTransaction();
        }

        @Override
        public void endTransaction() {
            helper.getWritableDatabase().endTransaction();
        }

        @Override
        public void close() {
            helper.close();
        }
    }

    static class Database implements SdkDatabase {

        final SQLiteDatabase db;

        Database(SQLiteDatabase db) {
            this.db = db;
        }

        @Override
        public void beginTransaction() {
            db.beginTransaction();
        }

        @Override
        public void close() {
            db.close();
        }

        @Override
        public int delete(String tableName, String whereClause, String[] whereArgs) {
            return db.delete(tableName, whereClause, whereArgs);
        }

        @Override
        public void delete() {
            String path = db.getPath();
            close();
            DbAdapter.deleteDatabase(path);
        }

        @Override
        public void endTransaction() {
            db.endTransaction();
        }

        @Override
        public void execSQL(String sql) {
            db.execSQL(sql);
        }

        @Override
        public int getVersion() {
            return db.getVersion();
        }

        @Override
        public void setVersion(int version) {
            db.setVersion(version);
        }

        @Override
        public long insert(String table, String nullColumnHack, ContentValues values) {
            return db.insert(table, nullColumnHack, values);
        }

        @Override
        public SdkDatabaseCursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
            return new DatabaseCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
        }

        @Override
        public SdkDatabaseCursor rawQuery(String sql, String[] selectionArgs) {
            return new DatabaseCursor(db.rawQuery(sql, selectionArgs));
        }

        @Override
        public void setTransactionSuccessful() {
            db.setTransactionSuccessful();
        }

        @Override
        public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
            return db.update(table, values, whereClause, whereArgs);
        }
    }

    static class DatabaseCursor extends CursorWrapper implements SdkDatabaseCursor, SdkDatabaseCursor.FieldTypes {

        DatabaseCursor(Cursor cursor) {
            super(cursor);
        }

        @Override
        public FieldTypes getFieldTypes() {
            return this;
        }

        @Override
        public int getFloatFieldType() {
            return Cursor.FIELD_TYPE_FLOAT;
        }

        @Override
        public int getIntegerFieldType() {
            return Cursor.FIELD_TYPE_INTEGER;
        }

        @Override
        public int getStringFieldType() {
            return Cursor.FIELD_TYPE_STRING;
        }
    }

    static class QueryBuilder implements SdkDatabaseQueryBuilder {

        private final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        @Override
        public String getTables() {
            return builder.getTables();
        }

        @Override
        public void setTables(String tables) {
            builder.setTables(tables);
        }

        @Override
        public void setDistinct(boolean distinct) {
            builder.setDistinct(distinct);
        }

        @Override
        public SdkDatabaseCursor query(SdkDatabase database, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
            return query(database, projectionIn, selection, selectionArgs, groupBy, having, sortOrder, null);
        }

        @Override
        public SdkDatabaseCursor query(SdkDatabase database, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
            return new DatabaseCursor(builder.query(((Database) database).db, projectionIn, selection, selectionArgs, groupBy, having, sortOrder, limit));
        }
    }
}
