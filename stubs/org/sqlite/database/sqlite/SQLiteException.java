/*
 * Stand-in for the class of the same name in sqlite.org's Android bindings (org.sqlite.database,
 * not served by any Maven repository here). It hands every call on to Android's own
 * android.database.sqlite, so no native sqliteX library is involved.
 */
package org.sqlite.database.sqlite;

public class SQLiteException extends RuntimeException {

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
