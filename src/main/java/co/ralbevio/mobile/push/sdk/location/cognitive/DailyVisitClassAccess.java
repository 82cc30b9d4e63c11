/*
 * Reads and writes the daily_visit table through the generic class access base: deletion by age on
 * visit_date, lookup of a place's latest visit, and writes that touch only the duration.
 */
package co.ralbevio.mobile.push.sdk.location.cognitive;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseOpenHelper;
import co.ralbevio.mobile.push.sdk.util.db.Database;
import co.ralbevio.mobile.push.sdk.util.db.DatabaseHelper;
import co.ralbevio.mobile.push.sdk.util.db.TableSelectionBuilder;

import java.util.List;

public class DailyVisitClassAccess extends DatabaseHelper.ClassAccess<DailyVisit> {

    /**
     * Column list for partial updates, so updateDailyVisitDuration rewrites only hours.
     */
    static final String[] durationColumns = {"hours"};

    public DailyVisitClassAccess(SdkDatabaseOpenHelper databaseOpenHelper, Database.TableTemplate tableTemplate) {
        super(databaseOpenHelper, tableTemplate);
    }

    public void clearVisitsOlderThan(long ageLimit) {
        // The cutoff is now minus ageLimit in milliseconds; with 7 days, 604,800,000 ms, rows
        // whose visit_date is earlier are deleted.
        long minimalDate = System.currentTimeMillis() - ageLimit;
        TableSelectionBuilder selection = new TableSelectionBuilder();
        selection.and("visit_date", "<", minimalDate);
        delete(selection);
    }

    public DailyVisit getLastDailyVisit(String placeId) {
        TableSelectionBuilder selection = new TableSelectionBuilder();
        selection.and("place_id", "=", placeId);
        // Sorted newest start first, so element 0 is the latest visit for the place; null is
        // returned when it has none.
        List<DailyVisit> dailyVisits = getAll(selection, "visit_start_time DESC");

        if(dailyVisits.size() != 0)
        {
            return dailyVisits.get(0);
        }
        else
        {
            return null;
        }
    }

    public void updateDailyVisitDuration(DailyVisit dailyVisit){
        update(dailyVisit, durationColumns);
    }
}
