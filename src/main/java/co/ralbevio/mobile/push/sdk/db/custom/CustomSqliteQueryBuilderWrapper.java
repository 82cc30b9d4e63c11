/*
 * Adapts the native bindings' SQLiteQueryBuilder to the SDK's query-builder interface. Callers set
 * tables and the distinct flag first, and that state stays on the builder for every later query.
 * Each query takes the raw handle out of the SDK database wrapper and wraps the resulting cursor
 * for the running API level.
 */
package co.ralbevio.mobile.push.sdk.db.custom;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseCursor;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseQueryBuilder;

import org.sqlite.database.sqlite.SQLiteQueryBuilder;

/**
 * Each instance owns its own SQLiteQueryBuilder, so settings on one builder do not affect others
 * from createQueryBuilder.
 */
public class CustomSqliteQueryBuilderWrapper implements SdkDatabaseQueryBuilder {

    /**
     * Holds the tables and distinct settings between calls.
     */
    protected SQLiteQueryBuilder queryBuilder;

    public CustomSqliteQueryBuilderWrapper() {
        queryBuilder = new SQLiteQueryBuilder();
    }

    @Override
    public String getTables() {
        return queryBuilder.getTables();
    }

    @Override
    public SdkDatabaseCursor query(
            final SdkDatabase database,
            final String[] projectionIn,
            final String selection,
            final String[] selectionArgs,
            final String groupBy,
            final String having,
            final String sortOrder
    ) {
        // The database must be a CustomSqliteDatabaseWrapper; any other SdkDatabase implementation
        // causes a ClassCastException here.
        return CustomSqliteDatabaseCursorWrapper.wrapCursor(
                queryBuilder.query(
                        ((CustomSqliteDatabaseWrapper) database).getSqliteDatabase(),
                        projectionIn,
                        selection,
                        selectionArgs,
                        groupBy,
                        having,
                        sortOrder
                )
        );
    }

    @Override
    public SdkDatabaseCursor query(
            final SdkDatabase database,
            final String[] projectionIn,
            final String selection,
            final String[] selectionArgs,
            final String groupBy,
            final String having,
            final String sortOrder,
            final String limit
    ) {
        // Same as the overload above, but also passes the limit string through to the query.
        return CustomSqliteDatabaseCursorWrapper.wrapCursor(
                queryBuilder.query(
                        ((CustomSqliteDatabaseWrapper) database).getSqliteDatabase(),
                        projectionIn,
                        selection,
                        selectionArgs,
                        groupBy,
                        having,
                        sortOrder,
                        limit
                )
        );
    }

    /**
     * Applies to every later query from this builder until it is changed.
     */
    @Override
    public void setDistinct(final boolean distinct) {
        queryBuilder.setDistinct(distinct);
    }

    @Override
    public void setTables(final String tables) {
        queryBuilder.setTables(tables);
    }
}
