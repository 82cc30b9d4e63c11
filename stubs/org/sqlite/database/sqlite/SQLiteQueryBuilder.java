/*
 * Stand-in for the class of the same name in sqlite.org's Android bindings (org.sqlite.database,
 * not served by any Maven repository here). It hands every call on to Android's own
 * android.database.sqlite, so no native sqliteX library is involved.
 */
package org.sqlite.database.sqlite;

import android.database.Cursor;

public class SQLiteQueryBuilder {

    private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

    public String getTables() {
        return builder.getTables();
    }

    public void setTables(String tables) {
        builder.setTables(tables);
    }

    public void setDistinct(boolean distinct) {
        builder.setDistinct(distinct);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        return builder.query(db.db, projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        return builder.query(db.db, projectionIn, selection, selectionArgs, groupBy, having, sortOrder, limit);
    }
}
