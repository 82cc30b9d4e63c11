package co.ralbevio.mobile.push.sdk.location.cognitive;

import co.ralbevio.mobile.push.sdk.util.db.Database;

/**
 * A place the user stays at, with the bounding box PlaceClassAccess matches locations against.
 * last_updated is in epoch milliseconds.
 */
@Database.Table(name = "place")
public class Place {

    @Database.Column(name = "place_id", id = true)
    private String placeId;

    @Database.Column(name = "min_latitude")
    private float minLatitude;

    @Database.Column(name = "min_longitude")
    private float minLongitude;

    @Database.Column(name = "max_latitude")
    private float maxLatitude;

    @Database.Column(name = "max_longitude")
    private float maxLongitude;

    @Database.Column(name = "last_updated", index = "DESC")
    private long lastUpdated;

    public Place() {
    }

    public Place(String placeId, float minLatitude, float minLongitude, float maxLatitude, float maxLongitude, long lastUpdated) {
        this.placeId = placeId;
        this.minLatitude = minLatitude;
        this.minLongitude = minLongitude;
        this.maxLatitude = maxLatitude;
        this.maxLongitude = maxLongitude;
        this.lastUpdated = lastUpdated;
    }

    public String getPlaceId() {
        return placeId;
    }
}
