package co.ralbevio.mobile.push.sdk.job;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.Preferences;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Per job class: the id of the job chain that is current (scheduled jobs with another id are
 * dangling), its back-off step and next scheduled time, kept in preferences; and the ids of the
 * jobs running now.
 */
public class MceJobRegistry {

    private static final String TAG = "MceJobRegistry";
    private static final String PREFIX = "jobRegistry.";
    private static MceJobRegistry instance;

    private final Context context;
    private final Set<String> runningJobIds = new HashSet<String>();

    private MceJobRegistry(Context context) {
        this.context = context;
    }

    public static synchronized MceJobRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new MceJobRegistry(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * True when a job with this id is already running.
     */
    public synchronized boolean isDuplicate(Context context, String jobId) {
        return runningJobIds.contains(jobId);
    }

    public synchronized void jobStarted(String jobId) {
        runningJobIds.add(jobId);
    }

    public synchronized void jobFinished(String jobId) {
        runningJobIds.remove(jobId);
    }

    public synchronized String getJobId(String jobClassName) {
        return Preferences.getString(context, PREFIX + jobClassName + ".id", null);
    }

    /**
     * The back-off count is kept: a retry moves its chain to a new id too.
     */
    public synchronized void replaceId(Context context, String jobClassName, String jobId) {
        Preferences.setString(context, PREFIX + jobClassName + ".id", jobId);
    }

    public synchronized void setScheduledTime(Context context, String jobClassName, long time) {
        Preferences.setLong(context, PREFIX + jobClassName + ".scheduled", time);
    }

    public synchronized void increaseBackoff(Context context, String jobClassName) {
        String key = PREFIX + jobClassName + ".backoff";
        Preferences.setInt(context, key, Preferences.getInt(context, key, 0) + 1);
    }

    /**
     * Minutes of the back-off step reached, from the job's plan; 0 once the plan is used up.
     * MceJobService.reportJobFinished raises the count once before reading the step and once more
     * when it retries, so each failure moves two counts.
     */
    public synchronized long getCurrentBackoff(String jobClassName) {
        int step = (Preferences.getInt(context, PREFIX + jobClassName + ".backoff", 0) - 1) / 2;
        try {
            long[] plan = ((MceSdkOneTimeJob) Class.forName(jobClassName).newInstance()).getBackoffPlan(context);
            return plan != null && step >= 0 && step < plan.length ? plan[step] : 0;
        } catch (Exception e) {
            Logger.e(TAG, "No back-off plan for " + jobClassName, e, "Task");
            return 0;
        }
    }

    public synchronized void clearEntry(Context context, String jobClassName) {
        Preferences.remove(context, PREFIX + jobClassName + ".id");
        Preferences.remove(context, PREFIX + jobClassName + ".backoff");
        Preferences.remove(context, PREFIX + jobClassName + ".scheduled");
    }
}
