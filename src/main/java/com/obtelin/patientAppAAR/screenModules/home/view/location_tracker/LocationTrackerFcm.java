/*
 * Carries location-tracking settings: whether tracking is on, plus two integer intervals, one for
 * gathering locations and one for pushing them. Each has a plain getter and setter. No units are
 * defined here, and the fields stay false and 0 until a setter fills them.
 */
package com.obtelin.patientAppAAR.screenModules.home.view.location_tracker;

public class LocationTrackerFcm {
    private boolean locationTrack;
    private int locationGatheringTimeInterval;
    private int locationPushingTimeInterval;

    public int getLocationGatheringTimeInterval() {
        return locationGatheringTimeInterval;
    }

    public int getLocationPushingTimeInterval() {
        return locationPushingTimeInterval;
    }

    public boolean isLocationTrack() {
        return locationTrack;
    }

    public void setLocationGatheringTimeInterval(int locationGatheringTimeInterval) {
        this.locationGatheringTimeInterval = locationGatheringTimeInterval;
    }

    public void setLocationPushingTimeInterval(int locationPushingTimeInterval) {
        this.locationPushingTimeInterval = locationPushingTimeInterval;
    }

    public void setLocationTrack(boolean locationTrack) {
        this.locationTrack = locationTrack;
    }
}
