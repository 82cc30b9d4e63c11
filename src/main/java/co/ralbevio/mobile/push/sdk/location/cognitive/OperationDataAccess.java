/*
 * Gives the generic database class access for Operation rows, with no queries of its own beyond
 * those the base provides.
 */
package co.ralbevio.mobile.push.sdk.location.cognitive;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseOpenHelper;
import co.ralbevio.mobile.push.sdk.util.db.Database;
import co.ralbevio.mobile.push.sdk.util.db.DatabaseHelper;

public class OperationDataAccess extends DatabaseHelper.ClassAccess<Operation> {
    public OperationDataAccess(SdkDatabaseOpenHelper databaseOpenHelper, Database.TableTemplate tableTemplate) {
        super(databaseOpenHelper, tableTemplate);
    }
}
