package co.ralbevio.mobile.push.sdk.task;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs SDK tasks on one background thread while the process lives. Starting a task that is
 * already scheduled replaces its schedule.
 */
public class MceSdkTaskScheduler {

    private static final String TAG = "MceSdkTaskScheduler";
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    private static final Map<MceSdkTask, ScheduledFuture<?>> SCHEDULED = new HashMap<MceSdkTask, ScheduledFuture<?>>();

    /**
     * runNow runs the task at once, else after one interval.
     */
    public static synchronized void startRepeatingTask(Context context, MceSdkTask task, Object data, boolean runNow) {
        long interval = Math.max(1000L, task.getInterval(context));
        cancel(task);
        SCHEDULED.put(task, EXECUTOR.scheduleWithFixedDelay(wrap(context, task, data), runNow ? 0 : interval, interval, TimeUnit.MILLISECONDS));
    }

    public static synchronized void startOneTimeTask(Context context, MceSdkTask task, Object data, boolean runNow) {
        cancel(task);
        SCHEDULED.put(task, EXECUTOR.schedule(wrap(context, task, data), runNow ? 0 : task.getInterval(context), TimeUnit.MILLISECONDS));
    }

    public static synchronized boolean isScheduled(MceSdkTask task) {
        ScheduledFuture<?> future = SCHEDULED.get(task);
        return future != null && !future.isDone();
    }

    private static void cancel(MceSdkTask task) {
        ScheduledFuture<?> future = SCHEDULED.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }

    private static Runnable wrap(final Context context, final MceSdkTask task, final Object data) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.run(context.getApplicationContext() != null ? context.getApplicationContext() : context, data);
                } catch (Throwable t) {
                    Logger.e(TAG, "Task " + task + " failed", t);
                }
            }
        };
    }
}
