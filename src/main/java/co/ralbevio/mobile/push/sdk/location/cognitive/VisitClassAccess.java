/*
 * Accesses stored visits, where an open visit is a row whose departure_date is still null. One
 * shared selection for that state is built once and reused to find the current visit and to limit
 * duration and departure writes to open rows.
 */
package co.ralbevio.mobile.push.sdk.location.cognitive;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseOpenHelper;
import co.ralbevio.mobile.push.sdk.util.db.Database;
import co.ralbevio.mobile.push.sdk.util.db.DatabaseHelper;
import co.ralbevio.mobile.push.sdk.util.db.TableSelectionBuilder;

import java.util.List;

public class VisitClassAccess extends DatabaseHelper.ClassAccess<Visit> {
    static final String[] durationColumns = {"hours"};
    static final String [] durationAndDepartureColumns = {"hours", "departure_date"};

    static final TableSelectionBuilder openVisitSelection = new TableSelectionBuilder();

    static {
        // Built once in the static initialiser and shared by all instances, so adding conditions
        // to it would change every query that uses it.
        openVisitSelection.and("departure_date", "=", null);
    }

    public VisitClassAccess(SdkDatabaseOpenHelper databaseOpenHelper, Database.TableTemplate tableTemplate) {
        super(databaseOpenHelper, tableTemplate);
    }

    public void clearVisitsOlderThan(long ageLimit) {
        long minimalDepartureDate = System.currentTimeMillis() - ageLimit;
        TableSelectionBuilder selection = new TableSelectionBuilder();
        selection.and("departure_date", "<", minimalDepartureDate);
        delete(selection);
    }

    public Visit getCurrentVisit(){
        // No order is given, so if several rows are open the one returned is whichever the query
        // yields first.
        List<Visit> visits = getAll(openVisitSelection, null);

        if(visits.size() != 0)
        {
            return visits.get(0);
        }
        else
        {
            return null;
        }
    }

    public long getDataAge() {
        // The oldest arrival_date comes from MIN; the age is now minus that, so a first arrival
        // three days ago gives 259,200,000 ms.
        long firstVisitArrivalTime = getNumericResult("MIN", "arrival_date", null).longValue();
        long now = System.currentTimeMillis();

        return now - firstVisitArrivalTime;
    }

    public void updateDepartureDate(Visit visit){
        // Writes hours and departure_date together, restricted to rows that match the open-visit
        // selection.
        update(visit, durationAndDepartureColumns, openVisitSelection);
    }

    public void updateDurationInHours(Visit visit){
        update(visit, durationColumns, openVisitSelection);
    }
}
