/*
 * Adapts an Android database cursor to the SDK's SdkDatabaseCursor interface by forwarding each
 * call to the wrapped cursor. The static factory picks one of three classes from the device's API
 * level. Calls that Android added in later releases, such as reading the notification URI (API 19)
 * or setting extras (API 23), are forwarded only by the subclasses built for those levels. The
 * base class returns null or does nothing for them, so older devices never reach a method they
 * lack. Column type codes are exposed through one shared FieldTypes instance.
 */
package co.ralbevio.mobile.push.sdk.db.custom;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseCursor;

/**
 * Base wrapper for devices below API 19, and the parent of the two newer variants, which change
 * only the methods that need a newer platform.
 */
public class CustomSqliteDatabaseCursorWrapper implements SdkDatabaseCursor {

    /**
     * One stateless instance shared by every wrapper, so getFieldTypes allocates nothing per
     * cursor.
     */
    protected static final SdkDatabaseCursor.FieldTypes fieldTypes = new FieldTypes();

    /**
     * The wrapped cursor, set once in the constructor; every forwarding method reads it, so it
     * must not be null.
     */
    protected Cursor cursor;

    public CustomSqliteDatabaseCursorWrapper(final Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Returns the most capable wrapper the running platform allows, checking the newest level
     * first. For example, an API 21 device fails the M check, passes the KitKat check and gets a
     * KitKatOrAboveDatabaseCursorWrapper.
     */
    static SdkDatabaseCursor wrapCursor(final Cursor cursor) {
        // The M branch has to come first, because any device at API 23 or above would also pass
        // the KitKat test and lose setExtras support.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new AndroidMOrAboveDatabaseCursorWrapper(cursor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new KitKatOrAboveDatabaseCursorWrapper(cursor);
        } else {
            return new CustomSqliteDatabaseCursorWrapper(cursor);
        }
    }

    @Override
    public void close() {
        cursor.close();
    }

    @Override
    public void copyStringToBuffer(final int columnIndex, final CharArrayBuffer buffer) {
        cursor.copyStringToBuffer(columnIndex, buffer);
    }

    @Override
    public void deactivate() {
        cursor.deactivate();
    }

    @Override
    public byte[] getBlob(final int columnIndex) {
        return cursor.getBlob(columnIndex);
    }

    @Override
    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    @Override
    public int getColumnIndex(final String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(final String columnName) throws IllegalArgumentException {
        return cursor.getColumnIndexOrThrow(columnName);
    }

    @Override
    public String getColumnName(final int columnIndex) {
        return cursor.getColumnName(columnIndex);
    }

    @Override
    public String[] getColumnNames() {
        return cursor.getColumnNames();
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public double getDouble(final int columnIndex) {
        return cursor.getDouble(columnIndex);
    }

    @Override
    public Bundle getExtras() {
        return cursor.getExtras();
    }

    /**
     * Returns the shared static instance rather than asking the cursor, since the type codes are
     * platform constants and are the same for every row.
     */
    @Override
    public SdkDatabaseCursor.FieldTypes getFieldTypes() {
        return fieldTypes;
    }

    @Override
    public float getFloat(final int columnIndex) {
        return cursor.getFloat(columnIndex);
    }

    @Override
    public int getInt(final int columnIndex) {
        return cursor.getInt(columnIndex);
    }

    @Override
    public long getLong(final int columnIndex) {
        return cursor.getLong(columnIndex);
    }

    /**
     * Returns null because Cursor.getNotificationUri only exists from API 19; the KitKat and M
     * subclasses forward the call instead.
     */
    @Override
    public Uri getNotificationUri() {
        return null;
    }

    @Override
    public int getPosition() {
        return cursor.getPosition();
    }

    @Override
    public short getShort(final int columnIndex) {
        return cursor.getShort(columnIndex);
    }

    @Override
    public String getString(final int columnIndex) {
        return cursor.getString(columnIndex);
    }

    @Override
    public int getType(final int columnIndex) {
        return cursor.getType(columnIndex);
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return cursor.getWantsAllOnMoveCalls();
    }

    @Override
    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return cursor.isBeforeFirst();
    }

    @Override
    public boolean isClosed() {
        return cursor.isClosed();
    }

    @Override
    public boolean isFirst() {
        return cursor.isFirst();
    }

    @Override
    public boolean isLast() {
        return cursor.isLast();
    }

    @Override
    public boolean isNull(final int columnIndex) {
        return cursor.isNull(columnIndex);
    }

    @Override
    public boolean move(final int offset) {
        return cursor.move(offset);
    }

    @Override
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    @Override
    public boolean moveToLast() {
        return cursor.moveToLast();
    }

    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public boolean moveToPosition(final int position) {
        return cursor.moveToPosition(position);
    }

    @Override
    public boolean moveToPrevious() {
        return cursor.moveToPrevious();
    }

    @Override
    public void registerContentObserver(final ContentObserver observer) {
        cursor.registerContentObserver(observer);
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        cursor.registerDataSetObserver(observer);
    }

    @Override
    public boolean requery() {
        return cursor.requery();
    }

    @Override
    public Bundle respond(final Bundle extras) {
        return cursor.respond(extras);
    }

    /**
     * Does nothing because Cursor.setExtras only exists from API 23; only the M subclass forwards
     * it.
     */
    @Override
    public void setExtras(final Bundle extras) {

    }

    @Override
    public void setNotificationUri(final ContentResolver cr, final Uri uri) {
        cursor.setNotificationUri(cr, uri);
    }

    @Override
    public void unregisterContentObserver(final ContentObserver observer) {
        cursor.unregisterContentObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        cursor.unregisterDataSetObserver(observer);
    }

    /**
     * Used on API 19 through 22 and adds only getNotificationUri forwarding.
     */
    @TargetApi(19)
    static class KitKatOrAboveDatabaseCursorWrapper extends CustomSqliteDatabaseCursorWrapper {

        public KitKatOrAboveDatabaseCursorWrapper(final Cursor cursor) {
            super(cursor);
        }

        @Override
        public Uri getNotificationUri() {
            return cursor.getNotificationUri();
        }
    }

    /**
     * Extends the base class rather than the KitKat variant, so it repeats the getNotificationUri
     * override as well as forwarding setExtras.
     */
    @TargetApi(23)
    static class AndroidMOrAboveDatabaseCursorWrapper extends CustomSqliteDatabaseCursorWrapper {

        public AndroidMOrAboveDatabaseCursorWrapper(final Cursor cursor) {
            super(cursor);
        }

        @Override
        public Uri getNotificationUri() {
            return cursor.getNotificationUri();
        }

        /**
         * Safe to call here because wrapCursor creates this class only on API 23 or higher.
         */
        @Override
        public void setExtras(final Bundle extras) {
            cursor.setExtras(extras);
        }
    }

    /**
     * Maps the SDK's field-type queries to Android's Cursor.FIELD_TYPE_* codes, so callers can
     * compare them with getType results without importing android.database.
     */
    public static class FieldTypes implements SdkDatabaseCursor.FieldTypes {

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
}
