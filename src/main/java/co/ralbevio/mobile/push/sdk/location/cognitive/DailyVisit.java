/*
 * Persists one row per place visit, keyed by place and start time, with the start time also cut to
 * its local midnight so visits can be grouped by calendar day. The duration is recomputed from the
 * start time on demand, and a nested iterator walks forward one day at a time between two dates.
 */
package co.ralbevio.mobile.push.sdk.location.cognitive;

import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.util.Iso8601;
import co.ralbevio.mobile.push.sdk.util.Logger;
import co.ralbevio.mobile.push.sdk.util.db.Database;
import co.ralbevio.mobile.push.sdk.util.db.DateTypeTemplate;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

@Database.Table(name = "daily_visit")
public class DailyVisit implements SdkTags {

    private static final String TAG = "DailyVisit";

    /**
     * Together with visit_start_time this forms the row identity, matching the two fields that
     * equals and hashCode compare.
     */
    @Database.Column(name = "place_id", id = true, index = "ASC")
    private String placeId;

    /**
     * Holds visitStartTime cut to 00:00:00.000 by getDailyDate; DailyVisitClassAccess deletes old
     * rows by this column.
     */
    @Database.Column(name = "visit_date", index = "DESC", typeTemplate = DateTypeTemplate.class)
    private Date visitDate;

    @Database.Column(name = "visit_start_time", id = true, typeTemplate = DateTypeTemplate.class)
    private Date visitStartTime;

    /**
     * Hours elapsed since visitStartTime as a fraction, so 90 minutes is 1.5; it starts at 0 and
     * changes only through updateDuration or its setter.
     */
    @Database.Column(name = "hours")
    private float durationInHours;

    public DailyVisit(){
    }

    public DailyVisit(String placeId, Date visitStartTime) {
        this.placeId = placeId;
        // The day key is derived once here from the start time, while visitStartTime itself is
        // kept as given.
        this.visitDate = getDailyDate(visitStartTime);
        this.visitStartTime = visitStartTime;
        this.durationInHours = 0;
    }

    /**
     * Cuts a date to midnight in the default time zone by zeroing hour, minute, second and
     * millisecond, so 14:37:12.500 becomes 00:00:00.000 of the same calendar day.
     */
    public static Date getDailyDate(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DailyVisit that = (DailyVisit) o;

        // Identity uses placeId and visitStartTime only, so a visit whose duration or day key
        // differs still equals its stored copy.
        if (!placeId.equals(that.placeId)) return false;
        return visitStartTime.equals(that.visitStartTime);

    }

    public float getDurationInHours() {
        return durationInHours;
    }

    public String getPlaceId() {
        return placeId;
    }

    public Date getVisitDate() {
        return visitDate;
    }

    public Date getVisitStartTime() {
        return visitStartTime;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal visits always produce the same hash.
        int result = placeId.hashCode();
        result = 31 * result + visitStartTime.hashCode();
        return result;
    }

    public void setDurationInHours(float durationInHours) {
        this.durationInHours = durationInHours;
    }

    @Override
    public String toString() {
        return "DailyVisit{" +
                "placeId='" + placeId + '\'' +
                ", visitDate=" + Iso8601.toString(visitDate) + "(" + visitDate.getTime() + ")" +
                ", visitStartTime=" + Iso8601.toString(visitStartTime) +
                ", durationInHours=" + durationInHours +
                '}';
    }

    public void updateDuration(long currentTime){
        // Milliseconds since the start divided by 3,600,000: a start at 09:00 and a currentTime at
        // 10:30 give 5,400,000 / 3,600,000 = 1.5 hours. The float divisor keeps the fraction.
        durationInHours = (currentTime - visitStartTime.getTime()) / (3600 * 1000F);
        // A currentTime earlier than the start gives a negative duration; it is logged but still
        // kept.
        if(durationInHours < 0)
        {
            Logger.d(TAG, "DVDH_NEG: now: " + currentTime + ", visit stat time: " +visitStartTime.getTime(), "Loc");
        }
    }

    /**
     * Yields the days after startDate, one calendar day at a time, while the current day is before
     * endDate. From a Monday midnight to a Wednesday midnight it returns Tuesday, then Wednesday,
     * then hasNext is false; startDate itself is never returned.
     */
    static class DailyDateIterator implements Iterator<Date>{

        private Date endDate;
        private Date currentDate;

        public DailyDateIterator(Date startDate, Date endDate) {
            this.endDate = endDate;
            this.currentDate = startDate;
            Logger.d(TAG, "DDFill: Iter created (" + Iso8601.toString(currentDate) + ", " + Iso8601.toString(endDate) + ")", "Loc");
        }

        @Override
        public boolean hasNext() {
            // Strict comparison, so the walk ends as soon as currentDate reaches endDate.
            boolean hasNext = currentDate.getTime() < endDate.getTime();
            Logger.d(TAG, "DDFill: Iter has next? (" + Iso8601.toString(currentDate) + ", " + Iso8601.toString(endDate) + ") -> " + hasNext, "Loc");
            return hasNext;
        }

        @Override
        public Date next() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            // Calendar.add carries over month and year boundaries, so the last day of a year is
            // followed by the first day of the next.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            Logger.d(TAG, "DDFill: Iteration (" + Iso8601.toString(currentDate) + ", " + Iso8601.toString(calendar.getTime()) + ")", "Loc");
            currentDate = calendar.getTime();

            return currentDate;
        }
    }
}
