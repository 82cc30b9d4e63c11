package co.ralbevio.mobile.push.sdk.api.db;

public interface SdkDatabaseQueryBuilder {

    String getTables();

    void setTables(String tables);

    void setDistinct(boolean distinct);

    SdkDatabaseCursor query(SdkDatabase database, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder);

    SdkDatabaseCursor query(SdkDatabase database, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit);
}
