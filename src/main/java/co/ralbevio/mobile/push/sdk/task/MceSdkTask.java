package co.ralbevio.mobile.push.sdk.task;

import android.content.Context;

/**
 * Background work the SDK runs once or repeatedly through MceSdkTaskScheduler.
 */
public interface MceSdkTask {

    /**
     * Milliseconds between runs of a repeating task, or the delay of a one-time task.
     */
    long getInterval(Context context);

    void run(Context context, Object data);
}
