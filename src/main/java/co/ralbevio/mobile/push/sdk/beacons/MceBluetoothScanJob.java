/*
 * Runs Bluetooth beacon scans as a chain of one-time jobs. initBluetoothScanning stores a random
 * task id in preferences and schedules the first job. Each job runs only if its id matches the
 * stored one and the SDK is neither stopped nor unregistered; it then starts a scan and posts a
 * stop task after the configured duration. The stop task ends the scan, reports the job finished,
 * and schedules the next job with the same properties after the scan interval, recording when that
 * job is expected. Storing a new id makes any older chain abort when it next runs.
 */
package co.ralbevio.mobile.push.sdk.beacons;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.api.MceApplication;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.SdkState;
import co.ralbevio.mobile.push.sdk.job.MceJobManager;
import co.ralbevio.mobile.push.sdk.job.MceJobService;
import co.ralbevio.mobile.push.sdk.job.MceSdkOneTimeJob;
import co.ralbevio.mobile.push.sdk.util.Iso8601;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.Date;
import java.util.UUID;

public class MceBluetoothScanJob implements SdkTags, MceSdkOneTimeJob<MceBluetoothScanTaskProperties>
{
    private static final String TAG = "@Location.@Bluetooth.@Scanner";

    //
    // Public methods.
    //

    public static void initBluetoothScanning(Context ctx)
    {
        String currentBluetoothScanId = IBeaconsPreferences.getCurrentBluetoothScanId(ctx);

        Logger.d(TAG, "Bluetooth scanning init " + currentBluetoothScanId, "Bcn");

        // With no stored id, no chain exists yet, so a new one is started.
        if (currentBluetoothScanId == null)
        {
            startBluetoothScanning(ctx);
        }
        else
        {
            long nextScanTime = IBeaconsPreferences.getBluetoothNextScanTime(ctx);
            // This is how long ago the next scan was expected; it is negative while that time is
            // still in the future.
            long scheduleDiff = System.currentTimeMillis() - nextScanTime;

            Logger.d(TAG, "Next bluetooth scan task was scheduled to " + Iso8601.toPrintableString(new Date(nextScanTime)) + ". Gap is " + scheduleDiff, "Bcn");

            // 15*60*60*1000 is 54,000,000 ms, or 15 hours. Only a chain that is overdue by more
            // than that is treated as dead and replaced.
            if (scheduleDiff > 15*60*60*1000)
            {
                Logger.d(TAG, "Gap is too big, reinitializing bluetooth scan", "Bcn");

                startBluetoothScanning(ctx);
            }
        }
    }

    private static void startBluetoothScanning(Context ctx)
    {
        String taskId = UUID.randomUUID().toString();

        Logger.d(TAG, "Initializing a new bluetooth scanning with task id " + taskId, "Bcn");

        // The new id makes startJob reject jobs that carry any older id, so only this chain keeps
        // running.
        IBeaconsPreferences.setCurrentBluetoothScanId(ctx, taskId);

        MceBluetoothScanTaskProperties properties = new MceBluetoothScanTaskProperties(taskId);
        MceJobManager.scheduleOneTimeJob(ctx, new MceBluetoothScanJob(), properties);

        // This time is read only by the gap check in initBluetoothScanning.
        long nextScanTime = System.currentTimeMillis() + 1000;

        Logger.d(TAG, "Next bluetooth scan task is scheduled to " + Iso8601.toPrintableString(new Date(nextScanTime)), "Bcn");

        IBeaconsPreferences.setBluetoothNextScanTime(ctx, nextScanTime);
    }

    //
    // MceSdkOneTimeJob methods.
    //

    @Override
    public boolean isThreaded()
    {
        return false;
    }

    @Override
    public long[] getBackoffPlan(Context ctx)
    {
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean startJob(final Context ctx, final MceJobService mceJobService, final MceBluetoothScanTaskProperties properties, final JobParameters jobParameters, final String tag)
    {
        // Any state other than STOPPED or UNREGISTERED lets the scan run.
        SdkState sdkState = MceSdk.getRegistrationClient().getSdkState(ctx);

        if (!SdkState.STOPPED.equals(sdkState) && !SdkState.UNREGISTERED.equals(sdkState))
        {

            final String taskId = properties.getTaskId();
            String currentTaskId = IBeaconsPreferences.getCurrentBluetoothScanId(ctx);

            Logger.d(TAG, "Starting bluetooth scanner job: task id: " + taskId + ", current task id: " + currentTaskId, "Bcn", "Task");

            // Both abort paths return false without reporting the job finished, and they schedule
            // no follow-up, so that chain ends. Every other path returns true.
            if (currentTaskId == null)
            {
                Logger.d(TAG, "No bluetooth scanner task detected. Aborting", "Bcn", "Task");

                return false;
            }
            else if (!taskId.equals(currentTaskId))
            {
                Logger.d(TAG, "Not current scan id " + taskId + " (" + currentTaskId + "). Aborting", "Bcn", "Task");

                return false;
            }

            // The handler is bound to the calling thread's looper, so the delayed stop task runs
            // on that thread.
            Handler handler = new Handler();

            final BluetoothScanFinishTask stopTask = new BluetoothScanFinishTask(ctx)
            {
                @Override
                public void run()
                {
                    Logger.d(TAG, "Bluetooth scanner scan stop task is called for " + taskId, "Bcn", "Task");

                    long scanInterval;
                    // Foreground state is read again when the scan stops, so the interval can
                    // differ from the mode that set the scan duration.
                    boolean foreground =  MceApplication.getCurrentForegroundActivity() != null;

                    scanner.stopScan2(scanSuccessful);

                    // The job is reported finished before the next one is scheduled.
                    mceJobService.reportJobFinished(jobParameters, properties, MceBluetoothScanJob.this, tag, true, -1, true);

                    if (foreground)
                    {
                        scanInterval = IBeaconsPreferences.getBluetoothForegroundScanInterval(ctx);
                    }
                    else
                    {
                        scanInterval = IBeaconsPreferences.getBluetoothBackgroundScanInterval(ctx);
                    }

                    // One millisecond is added, so a stored interval of 60000 becomes 60001.
                    scanInterval += 1;

                    Logger.d(TAG, "Scheduling next bluetooth scan: foreground = " + foreground + " scanInterval = " + scanInterval, "Bcn", "Task");

                    // The same properties, and therefore the same task id, are reused, so the next
                    // job passes the id check unless a newer chain has replaced it.
                    MceJobManager.scheduleOneTimeJobForLater(ctx, new MceBluetoothScanJob(), properties, scanInterval);

                    long nextScanTime = System.currentTimeMillis() + scanInterval;

                    Logger.d(TAG, "Next bluetooth scan task is scheduled to " + Iso8601.toPrintableString(new Date(nextScanTime)), "Bcn", "Task");

                    // This refreshes the expected time, which keeps initBluetoothScanning from
                    // seeing a large gap.
                    IBeaconsPreferences.setBluetoothNextScanTime(ctx, nextScanTime);
                }
            };

            boolean foreground = MceApplication.getCurrentForegroundActivity() != null;

            long scanToStopTimeout;

            if (foreground)
            {
                scanToStopTimeout = IBeaconsPreferences.getBluetoothForegroundScanDuration(ctx);
            }
            else
            {
                scanToStopTimeout = IBeaconsPreferences.getBluetoothBackgroundScanDuration(ctx);
            }

            // The same one-millisecond padding as the interval: a duration of 10000 gives a
            // timeout of 10001.
            scanToStopTimeout += 1;

            Logger.d(TAG, "Bluetooth scan is foreground = " + foreground + ", duration = " + scanToStopTimeout, "Bcn", "Task");

            MceSdkBluetoothScanner scanner = new MceSdkBluetoothScanner(ctx, handler, stopTask);
            // The scanner must be attached before startScan, because a failed start runs the stop
            // task at once, and that task calls stopScan2 on it.
            stopTask.setScanner(scanner);

            scanner.addScannerListener(new IBeaconDetector(ctx));

            if (scanner.startScan(foreground))
            {
                // Scan is running. Will schedule the stop task.
                handler.postDelayed(stopTask, scanToStopTimeout);
            }
            else
            {
                // Scan did not start. Run the stop task to take care of cleanup.
                stopTask.run();
            }
        }
        else
        {
            // In the stopped or unregistered state, nothing is rescheduled, so the chain stops
            // here while its id stays stored.
            mceJobService.reportJobFinished(jobParameters, properties, MceBluetoothScanJob.this, tag, true, -1, true);
        }

        return true;
    }

    /**
     * Nothing is cleaned up here, so a running scan is ended only by its posted stop task.
     */
    @Override
    public void endJob(MceJobService mceJobService, MceBluetoothScanTaskProperties properties)
    {
    }
}
