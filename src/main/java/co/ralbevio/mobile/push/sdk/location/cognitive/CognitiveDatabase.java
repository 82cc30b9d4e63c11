package co.ralbevio.mobile.push.sdk.location.cognitive;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.util.db.Database;
import co.ralbevio.mobile.push.sdk.util.db.DatabaseHelper;

/**
 * The database of places, visits, daily visits and operations, with their access classes.
 */
@Database(name = "mce.cognitive", tables = {Place.class, Visit.class, DailyVisit.class, Operation.class})
public class CognitiveDatabase extends DatabaseHelper {

    public CognitiveDatabase(Context context) {
        super(context, CognitiveDatabase.class);
    }

    public PlaceClassAccess getPlaceAccess() {
        return (PlaceClassAccess) getClassAccess(PlaceClassAccess.class);
    }

    public VisitClassAccess getVisitAccess() {
        return (VisitClassAccess) getClassAccess(VisitClassAccess.class);
    }

    public DailyVisitClassAccess getDailyVisitAccess() {
        return (DailyVisitClassAccess) getClassAccess(DailyVisitClassAccess.class);
    }

    public OperationDataAccess getOperationAccess() {
        return (OperationDataAccess) getClassAccess(OperationDataAccess.class);
    }
}
