package co.ralbevio.mobile.push.sdk.wi;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.events.EventsTask;
import co.ralbevio.mobile.push.sdk.registration.PhoneHomeTask;
import co.ralbevio.mobile.push.sdk.task.MceSdkTaskScheduler;

/**
 * Keeps the SDK's repeating work (phone home, events) scheduled for a registered device.
 */
public class AlarmScheduler {

    private final Context context;

    public AlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * force reschedules tasks that are still scheduled too.
     */
    public void ensureAlive(boolean force) {
        if (MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId() == null) {
            return;
        }
        if (force || !MceSdkTaskScheduler.isScheduled(PhoneHomeTask.getInstance())) {
            MceSdkTaskScheduler.startRepeatingTask(context, PhoneHomeTask.getInstance(), null, false);
        }
        if (force || !MceSdkTaskScheduler.isScheduled(EventsTask.getInstance())) {
            MceSdkTaskScheduler.startRepeatingTask(context, EventsTask.getInstance(), null, false);
        }
    }
}
