package co.ralbevio.mobile.push.sdk.util.db;

import java.util.Date;

/**
 * Stores a Date as its epoch milliseconds in an INTEGER column.
 */
public class DateTypeTemplate implements DatabaseHelper.TypeTemplate<Date, Long> {

    @Override
    public Date fromDbValue(Long value) {
        return value == null ? null : new Date(value);
    }

    @Override
    public Long toDbValue(Date date) {
        return date == null ? null : date.getTime();
    }

    @Override
    public String getColumnType() {
        return DatabaseHelper.COLUMN_TYPE_INTEGER;
    }
}
