/*
 * Reads and maintains stored places: it deletes those not updated within an age limit, finds the
 * most recently updated place or one by id, and selects places whose latitude and longitude bounds
 * contain a point.
 */
package co.ralbevio.mobile.push.sdk.location.cognitive;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseOpenHelper;
import co.ralbevio.mobile.push.sdk.util.db.Database;
import co.ralbevio.mobile.push.sdk.util.db.DatabaseHelper;
import co.ralbevio.mobile.push.sdk.util.db.TableSelectionBuilder;

import java.util.List;

public class PlaceClassAccess extends DatabaseHelper.ClassAccess<Place> {

    /**
     * Limits updateLastUpdatedTime to writing the last_updated column.
     */
    static final String[] lastUpdatedColumns = {"last_updated"};

    public PlaceClassAccess(SdkDatabaseOpenHelper databaseOpenHelper, Database.TableTemplate tableTemplate) {
        super(databaseOpenHelper, tableTemplate);
    }

    public void clearPlacesNotUpdateFor(long ageLimit) {
        // The cutoff is now minus ageLimit in milliseconds; places whose last_updated is earlier
        // are deleted.
        long minimalDate = System.currentTimeMillis() - ageLimit;
        TableSelectionBuilder selection = new TableSelectionBuilder();
        selection.and("last_updated", "<", minimalDate);
        delete(selection);
    }

    public Place getLastUpdatedPlace() {
        // Loads every place ordered newest first and keeps only the first; an empty table gives
        // null.
        List<Place> places = getAll("last_updated DESC");

        if(places.size() != 0)
        {
            return places.get(0);
        }
        else
        {
            return null;
        }
    }

    public Place getPlaceById(String placeId) {
        return getInstance(placeId);
    }

    public List<Place> getRelevantPlaces(float latitude, float longitude){
        TableSelectionBuilder selection = new TableSelectionBuilder();
        // All four bounds are strict, so a point exactly on an edge, such as a latitude equal to
        // min_latitude, does not match.
        selection.and("min_latitude", "<", latitude);
        selection.and("min_longitude", "<", longitude);
        selection.and("max_latitude", ">", latitude);
        selection.and("max_longitude", ">", longitude);

        return getAll(selection, null);
    }

    public void updateLastUpdatedTime(Place place){
        update(place, lastUpdatedColumns);
    }
}
