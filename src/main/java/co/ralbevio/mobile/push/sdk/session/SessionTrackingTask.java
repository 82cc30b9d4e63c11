package co.ralbevio.mobile.push.sdk.session;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.SdkPreferences;
import co.ralbevio.mobile.push.sdk.api.MceSdkConfiguration;
import co.ralbevio.mobile.push.sdk.api.event.Event;
import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.events.EventsManager;

import java.util.Date;
import java.util.LinkedList;

/**
 * Sessions: one starts when the app comes to the foreground after more than the session timeout
 * in the background, and ends (a "session"/"sessionEnded" event) when that timeout passes after
 * the app left the foreground.
 */
public class SessionTrackingTask implements co.ralbevio.mobile.push.sdk.task.MceSdkTask {

    private static final SessionTrackingTask INSTANCE = new SessionTrackingTask();
    private static final String SESSION_START = "sessionStart";
    private static final String SESSION_PAUSE = "sessionPause";

    public static SessionTrackingTask getInstance() {
        return INSTANCE;
    }

    @Override
    public long getInterval(Context context) {
        MceSdkConfiguration configuration = SdkPreferences.getMceConfiguration(context);
        return (configuration != null ? configuration.getSessionTimeout() : 20) * 60 * 1000L;
    }

    public void onResume(Context context) {
        long now = System.currentTimeMillis();
        long start = SdkPreferences.getLong(context, SESSION_START, 0);
        long pause = SdkPreferences.getLong(context, SESSION_PAUSE, 0);
        if (start == 0 || (pause > start && now - pause > getInterval(context))) {
            if (start != 0) {
                run(context, null);
            }
            SdkPreferences.setLong(context, SESSION_START, now);
            EventsManager.addEvent(context, new Event("session", "sessionStarted", new Date(now), new LinkedList<Attribute>(), null, null), false);
        }
        SdkPreferences.remove(context, SESSION_PAUSE);
    }

    public void onPause(Context context) {
        SdkPreferences.setLong(context, SESSION_PAUSE, System.currentTimeMillis());
    }

    @Override
    public void run(Context context, Object data) {
        long pause = SdkPreferences.getLong(context, SESSION_PAUSE, 0);
        if (pause > 0 && System.currentTimeMillis() - pause >= getInterval(context)) {
            SdkPreferences.remove(context, SESSION_START);
            SdkPreferences.remove(context, SESSION_PAUSE);
            EventsManager.addEvent(context, new Event("session", "sessionEnded", new Date(pause), new LinkedList<Attribute>(), null, null), true);
        }
    }
}
