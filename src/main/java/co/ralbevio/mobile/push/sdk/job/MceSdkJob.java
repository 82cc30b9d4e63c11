package co.ralbevio.mobile.push.sdk.job;

import android.app.job.JobParameters;
import android.content.Context;

/**
 * Work MceJobService runs for the SDK. The job reports its end through
 * MceJobService.reportJobFinished.
 */
public interface MceSdkJob<T> {

    /**
     * True runs startJob on a worker thread instead of the main thread.
     */
    boolean isThreaded();

    boolean startJob(Context context, MceJobService jobService, T jobData, JobParameters jobParameters, String logTag);

    void endJob(MceJobService jobService, T jobData);
}
