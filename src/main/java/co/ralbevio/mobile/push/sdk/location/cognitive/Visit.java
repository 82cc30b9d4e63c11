package co.ralbevio.mobile.push.sdk.location.cognitive;

import co.ralbevio.mobile.push.sdk.util.db.Database;
import co.ralbevio.mobile.push.sdk.util.db.DateTypeTemplate;

import java.util.Date;

/**
 * A stay at a place: open while departure_date is NULL.
 */
@Database.Table(name = "visit")
public class Visit {

    @Database.Column(name = "place_id", id = true, index = "ASC")
    private String placeId;

    @Database.Column(name = "arrival_date", id = true, typeTemplate = DateTypeTemplate.class)
    private Date arrivalDate;

    @Database.Column(name = "departure_date", typeTemplate = DateTypeTemplate.class)
    private Date departureDate;

    @Database.Column(name = "hours")
    private float durationInHours;

    public Visit() {
    }

    public Visit(String placeId, Date arrivalDate) {
        this.placeId = placeId;
        this.arrivalDate = arrivalDate;
    }

    public String getPlaceId() {
        return placeId;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
    }
}
