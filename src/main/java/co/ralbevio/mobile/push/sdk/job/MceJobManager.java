package co.ralbevio.mobile.push.sdk.job;

import android.content.Context;

import java.util.UUID;

/**
 * Starts a new chain of a one-time job: a fresh id becomes the class's current id, so a job
 * still pending from an older chain is dropped when it starts.
 */
public class MceJobManager {

    public static void scheduleOneTimeJob(Context context, MceSdkOneTimeJob job, Object jobParams) {
        String jobId = UUID.randomUUID().toString();
        MceJobRegistry.getInstance(context).replaceId(context, job.getClass().getName(), jobId);
        MceJobService.scheduleForNow(context, job.getClass(), jobParams, jobId);
    }

    public static void scheduleOneTimeJobForLater(Context context, MceSdkOneTimeJob job, Object jobParams, long delayInMillis) {
        String jobId = UUID.randomUUID().toString();
        MceJobRegistry.getInstance(context).replaceId(context, job.getClass().getName(), jobId);
        MceJobService.scheduleForLater(context, job.getClass(), jobParams, delayInMillis, jobId);
    }
}
