package co.ralbevio.mobile.push.sdk.location;

/**
 * What the device knows of a geofence: entered, dwelled, active (tracked), whether it is
 * registered with the OS and when it was entered (-1: not inside).
 */
public class GeofenceState extends MceLocation {

    private boolean entered;
    private boolean dwelled;
    private boolean active;
    private boolean setOnDevice;
    private long enterTime = -1L;

    public GeofenceState(String id, float latitude, float longitude, int radius, int dwellTime, boolean entered, boolean dwelled, boolean active) {
        super(id, latitude, longitude, radius, dwellTime);
        this.entered = entered;
        this.dwelled = dwelled;
        this.active = active;
    }

    public boolean isEntered() {
        return entered;
    }

    void setEntered(boolean entered) {
        this.entered = entered;
    }

    public boolean isDwelled() {
        return dwelled;
    }

    public boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSetOnDevice() {
        return setOnDevice;
    }

    public void setSetOnDevice(boolean setOnDevice) {
        this.setOnDevice = setOnDevice;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }
}
