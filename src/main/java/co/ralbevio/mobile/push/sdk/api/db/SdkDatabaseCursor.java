package co.ralbevio.mobile.push.sdk.api.db;

import android.database.Cursor;

/**
 * A cursor that also tells which getType values mean float, integer and string.
 */
public interface SdkDatabaseCursor extends Cursor {

    FieldTypes getFieldTypes();

    interface FieldTypes {
        int getFloatFieldType();

        int getIntegerFieldType();

        int getStringFieldType();
    }
}
