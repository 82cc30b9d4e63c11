/*
 * Runs a repeating Bluetooth LE scan cycle inside an Android service and passes scan events to
 * registered listeners; the static entry point starts this service only below Lollipop and
 * otherwise hands off to MceBluetoothScanJob. startBluetoothScanner checks the static alive flag,
 * registers an IBeaconDetector and starts the service. onStartCommand then calls startScan2, which
 * starts a scan and posts a stop task; stopScan2 ends the scan and scheduleNextScan posts the next
 * start, so the service alternates scanning and pausing on one Handler. The static scanning flag
 * gates result delivery and is shared by all instances, while pendingScannerTask keeps the latest
 * posted task so verifyLastTask can repost it if it is overdue.
 */
package co.ralbevio.mobile.push.sdk.beacons;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.location.LocationPreferences;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MceBluetoothScanner extends Service implements SdkTags
{
    private static final String TAG = "@Location.@Bluetooth.@Scanner";
    private static final String BCN = "Bcn";
    /**
     * Static so listeners outlive individual service instances; the list's monitor also guards the
     * alive check in startBluetoothScanner and the task swap in scheduleNextScan.
     */
    private static final List<BluetoothScannerListener> SCANNER_LISTENERS = new LinkedList<BluetoothScannerListener>();
    /**
     * Set only in onStartCommand when this instance actually begins scanning, so
     * startBluetoothScanner can ask the running service to verify its last task.
     */
    private static MceBluetoothScanner instance = null;
    private Handler scannerTasks;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * True when this instance was started redundantly and is about to stop itself; onDestroy then
     * leaves the shared scanning flag untouched.
     */
    private boolean utilityService = false;
    private ScannerCallback scannerCallback;
    private KitKatScannerCallback kitKatScannerCallback;
    /**
     * The most recently posted stop or start task; each new post replaces it, and verifyLastTask
     * uses it to detect a stalled cycle.
     */
    private ScannerTask pendingScannerTask;

    /**
     * Chooses low-latency scan mode and the foreground duration and interval preferences when
     * true, low-power mode and background preferences otherwise.
     */
    private static boolean foreground = false;
    /**
     * Shared across instances; while false, dispatchScanResult drops every result, so results
     * arriving after a stop are not delivered.
     */
    private static boolean scanning = false;
    /**
     * Set by startBluetoothScanner before the service starts and cleared in onDestroy; it keeps a
     * second start call from launching another service.
     */
    private static boolean alive = false;

    /*package */ static void dispatchScanStop(boolean userTriggered)
    {
        // Clears scanning before notifying, so results that arrive while listeners handle the end
        // are already filtered out; userTriggered is true when the timed stop task ended the scan
        // and false on failure.
        Logger.v(TAG, "Bluetooth callback stop scan was called " + userTriggered, BCN);
        scanning = false;
        synchronized (SCANNER_LISTENERS) {
            Logger.v(TAG, "Bluetooth callback stop scan is being dispatched", BCN);
            for (BluetoothScannerListener listener : SCANNER_LISTENERS) {
                listener.onScanEnd(userTriggered);
            }
        }
    }

    /*package */ static void dispatchScanResult(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        // Checked outside the lock, so a result racing with a stop may still be delivered once.
        if (scanning) {
            synchronized (SCANNER_LISTENERS) {
                Logger.v(TAG, "Bluetooth callback on scan result is being dispatched", BCN);
                for (BluetoothScannerListener listener : SCANNER_LISTENERS) {
                    listener.onNewScanData(device, rssi, scanRecord);
                }
            }
        }
    }

    public static void addScannerListener(BluetoothScannerListener scannerListener)
    {
        synchronized (SCANNER_LISTENERS) {
            for (BluetoothScannerListener listener : SCANNER_LISTENERS) {
                // Deduplicates by concrete class, not by instance: a second IBeaconDetector is
                // ignored even if it wraps a different context, so only the first registered
                // object of each class receives events.
                if (listener.getClass().equals(scannerListener.getClass())) {
                    Logger.d(TAG, "Listener class " + listener.getClass() +
                            " already exists - aborting addition", BCN);
                    return;
                }
            }
            SCANNER_LISTENERS.add(scannerListener);
        }
    }

    /*package */ static void dispatchScanStart()
    {
        Logger.v(TAG, "Bluetooth callback start scan was called");
        // Set before notifying so that results arriving during onScanStart handlers are already
        // delivered.
        scanning = true;
        synchronized (SCANNER_LISTENERS) {
            Logger.v(TAG, "Bluetooth callback start scan is being dispatched", BCN);
            for (BluetoothScannerListener listener : SCANNER_LISTENERS) {
                listener.onScanStart();
            }
        }
    }

    private static boolean isAlive()
    {
        return alive;
    }

    /**
     * Returns true only when the ScanSettings class can be loaded and the SDK level is at least
     * Lollipop; a failed class lookup throws and is caught, giving false.
     */
    private static boolean isNewApi()
    {
        boolean isApi21 = true;

        Logger.d(TAG, "Checking is new API: " + Build.VERSION.SDK_INT + " , " + Build.VERSION_CODES.LOLLIPOP, BCN);

        try {
            Class.forName("android.bluetooth.le.ScanSettings");

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                isApi21 = false;
            }
        } catch (Exception e) {
            isApi21 = false;
        }
        return isApi21;
    }

    /**
     * Takes effect at the next startScan2 or scheduleNextScan call, since the mode is read only
     * when a scan starts or a pause is scheduled.
     */
    public static void setForegroundMode(boolean foregroundMode)
    {
        foreground = foregroundMode;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void startBluetoothScanner(Context context)
    {
        // On Lollipop and later the job-based scanner is used and this service is never started
        // from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.d(TAG, "Using new bluetooth scanner", BCN);
            MceBluetoothScanJob.initBluetoothScanning(context);
            return;
        }

        // Any failure, including a null BluetoothManager, is caught at the end and only logged, so
        // callers never see an exception.
        try {
            Logger.d(TAG, "Bluetooth scanner start was called while scanner is (" +
                    (alive ? "alive" : "not alive") + ")", BCN);
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            Logger.d(TAG, "Bluetooth scanner passed init stage 1", BCN);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            Logger.d(TAG, "Bluetooth scanner passed init stage 2", BCN);

            if (bluetoothAdapter == null) {
                Logger.v(TAG, "Can't start bluetooth scanner - bluetooth is not supported", BCN);
                return;
            }
            Logger.d(TAG, "Bluetooth scanner passed init stage 3: " +
                    IBeaconsPreferences.isBluetoothScannerEnabled(context), BCN);
            // When the scanner preference is off, nothing is registered or started.
            if (IBeaconsPreferences.isBluetoothScannerEnabled(context)) {
                //checking is alive
                if (alive) {
                    // If the service is already running, a repeat start call is used as a chance
                    // to revive a task that missed its time.
                    Logger.d(TAG, "Bluetooth scanner is already alive - quiting", BCN);
                    if (instance != null) {
                        Logger.d(TAG, "Verifying last task not in sync", BCN);
                        instance.verifyLastTask();
                    } else {
                        Logger.d(TAG, "Last task verified before quiting", BCN);
                    }
                    return;
                }

                synchronized (SCANNER_LISTENERS) {
                    Logger.d(TAG, "Bluetooth scanner is not alive now", BCN);
                    // Second check under the lock: two threads may both pass the unsynchronized
                    // test above, but only one can set alive here, so only one service start
                    // follows.
                    if (isAlive()) {
                        Logger.d(TAG, "Bluetooth scanner is already alive in sync - quiting", BCN);
                        if (instance != null) {
                            Logger.d(TAG, "Verifying last task in sync", BCN);
                            instance.verifyLastTask();
                        } else {
                            Logger.d(TAG, "No service instance before quiting", BCN);
                        }
                        return;
                    } else {
                        Logger.d(TAG, "Bluetooth scanner is not alive in sync", BCN);
                        alive = true;
                    }
                }

                Logger.d(TAG, "Bluetooth scanner passed init stage 4", BCN);
                // Registered before the service starts so the detector sees the first onScanStart;
                // repeat registrations are dropped by addScannerListener.
                MceBluetoothScanner.addScannerListener(new IBeaconDetector(context));
                Logger.d(TAG, "Starting bluetooth scanner service", BCN);
                Intent scanService = new Intent();
                scanService.setClass(context, MceBluetoothScanner.class);
                try {
                    context.startService(scanService);
                } catch (Exception e) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        context.startForegroundService(scanService);
                    }
                }
                Logger.d(TAG, "Bluetooth scanner passed init stage 5", BCN);
            }
        } catch (Throwable t) {
            Logger.d(TAG, "Error in scanner startup", t, BCN);
        }
    }

    /**
     * Lazily obtains the adapter from the system service and caches it in the field; on Lollipop
     * and later it is also reacquired when the cached adapter yields no LE scanner.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private BluetoothAdapter verifyBluetoothAdapter()
    {
        Logger.v(TAG, "Bluetooth scanner service verifying bluetooth adapter " + Build.VERSION.SDK_INT + " , " + Build.VERSION_CODES.LOLLIPOP, BCN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (bluetoothAdapter == null || bluetoothAdapter.getBluetoothLeScanner() == null) {
                BluetoothManager bluetoothManager = (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothAdapter = bluetoothManager.getAdapter();
                Logger.v(TAG, "Bluetooth scanner service created new adapter " + bluetoothAdapter + " , " + bluetoothAdapter.getBluetoothLeScanner(), BCN);
            } else {
                Logger.v(TAG, "Bluetooth scanner service adapter already exists", BCN);
            }
        } else {
            if (bluetoothAdapter == null) {
                BluetoothManager bluetoothManager = (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothAdapter = bluetoothManager.getAdapter();
                Logger.v(TAG, "Bluetooth scanner service created new adapter " + bluetoothAdapter, BCN);
            } else {
                Logger.v(TAG, "Bluetooth scanner service adapter already exists", BCN);
            }
        }
        return bluetoothAdapter;
    }

    /**
     * Started-only service; binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Logger.d(TAG, "Bluetooth scanner service created " + this, BCN);
        // Created without a Looper argument, so all scan tasks run on the thread that creates the
        // service, the main thread.
        scannerTasks = new Handler();

        //Lollipop requires a new scan routine
        if (isNewApi()) {
            // The Lollipop callback exists only when the new API is present; the KitKat callback
            // is always created.
            scannerCallback = new ScannerCallback();
        }

        kitKatScannerCallback = new KitKatScannerCallback();

        // May leave the field null when the device has no adapter; onStartCommand checks for that.
        verifyBluetoothAdapter();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onDestroy()
    {
        // Cleared first so a later startBluetoothScanner call can start a new service.
        alive = false;
        Logger.d(TAG, "Bluetooth scanner service destroyed " +
                alive + ", " + scanning + " [" + this + "]", BCN);

        // A redundant instance exists only while another one is scanning, so clearing the flag
        // here would silence that instance's results.
        if (!utilityService) {
            // if not utility service
            scanning = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.d(TAG, "Bluetooth scanner service start command [" + this + "]", BCN);
        // Without an adapter nothing can scan; the service stops itself after one second and asks
        // not to be restarted.
        if (bluetoothAdapter == null) {
            //Signaling error - bluetooth adapter cant be null
            scanning = false;
            scannerTasks.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    stopSelf();
                }
            }, 1000 * 1);
            return START_NOT_STICKY;
        } else {
            // Covers a second start while a scan cycle is already running, or a start after the
            // scanner preference was turned off.
            if (scanning || !IBeaconsPreferences.isBluetoothScannerEnabled(getApplicationContext())) {
                Logger.d(TAG, "Bluetooth scanner service was started in vane while scanning is " +
                        scanning + " scanner enabled is " + IBeaconsPreferences.isBluetoothScannerEnabled(getApplicationContext()) + " [" + this + "]", BCN);
                // Attempting to kill past created unnecessary service
                utilityService = true;
                // Stopped after a one-second delay rather than at once; the instance is flagged
                // first so its onDestroy keeps the scanning flag.
                scannerTasks.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        Logger.d(TAG, "Stopping void scanner service [" + MceBluetoothScanner.this + "]", BCN);
                        stopSelf();
                    }
                }, 1000 * 1);

                return START_NOT_STICKY;
            } else {
                // Recorded only for the instance that runs the cycle, so verifyLastTask is called
                // on the active service.
                instance = this;
                startScan2();
                Logger.v(TAG, "Bluetooth scanner service starting scan " + this, BCN);

                //Scheduling the scanner verifier.
                BeaconsVerifier.startVerifier(getApplicationContext());
            }
        }
        // Sticky, so the system recreates the service and calls onStartCommand again if it is
        // killed.
        return START_STICKY;
    }

    private void verifyLastTask()
    {
        Logger.d(TAG, "[qamark] Verifying pending scanner task...", BCN);
        // Reposts only when the task has not run and its scheduledTo, one second past its intended
        // time, has passed; a task still waiting on the Handler is left alone, and a repost is
        // harmless because a task runs its body once.
        if (pendingScannerTask != null && pendingScannerTask.shouldReRun()) {
            Logger.d(TAG, "[qamark] Reactivating pending scanner task... " + pendingScannerTask, BCN);
            scannerTasks.post(pendingScannerTask);
        } else {
            Logger.d(TAG, "[qamark] Pending scanner task verified: " + pendingScannerTask, BCN);
        }
    }

    /**
     * Ends the current scan and schedules the next start; scheduled is passed on to listeners to
     * tell a timed stop from a failure stop.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    void stopScan2(boolean scheduled)
    {
        // Turning locations off ends the cycle: the pending task is dropped and the service stops.
        if (!LocationPreferences.isEnableLocations(getApplicationContext())) {
            //Location disabled - self terminating
            Logger.d(TAG, "[qamark] Location was disabled, quiting...", BCN);
            pendingScannerTask = null;
            scanning = false;
            stopSelf();
        }

        Logger.d(TAG, "Bluetooth scanner service stop scan was called [" + this + "]", BCN);
        verifyBluetoothAdapter();
        //Checking validity, and setting bluetooth adapter in case it was not initialized properly.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Logger.d(TAG, "[qamark] Bluetooth scanner service stop scan is required [" + this + "]", BCN);
            scanning = false;
            //Posting the stop callback
            dispatchScanStop(scheduled);

            Logger.v(TAG, "Bluetooth scanner service stopping scan [" + this + "]", BCN);
            // Each API stops the callback object it was started with, so the same callback fields
            // must be used in startScan2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //new API
                try {
                    bluetoothAdapter.getBluetoothLeScanner().stopScan(scannerCallback);
                } catch (Exception ignored) {
                    Logger.d(TAG, "[qamark] Bluetooth disabled during stop operation [" + this + "]", BCN);
                }
            } else {
                //old API
                try {
                    bluetoothAdapter.stopLeScan(kitKatScannerCallback);
                } catch (Exception ignored) {
                    Logger.d(TAG, "[qamark] Bluetooth disabled during stop operation [" + this + "]", BCN);
                }
            }
        }

        //Scheduling next scan - stop then start and so on.
        if (LocationPreferences.isEnableLocations(getApplicationContext())) {
            // Re-checked because the earlier branch may have stopped the service; with locations
            // on, the cycle continues with a pause.
            scheduleNextScan();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    void startScan2()
    {
        // Locations off ends the cycle here instead of starting another scan.
        if (!LocationPreferences.isEnableLocations(getApplicationContext())) {
            //Location disabled - self terminating
            Logger.d(TAG, "[qamark] Location was disabled, quiting...", BCN);
            pendingScannerTask = null;
            scanning = false;
            stopSelf();
            return;
        }

        // Listeners get onScanStart even when the adapter turns out to be off below; that path
        // schedules a retry without an end event.
        scanning = true;
        dispatchScanStart();

        Logger.d(TAG, "[qamark] Bluetooth scanner start scan was called [" + this + "]", BCN);
        if (bluetoothAdapter == null) {
            verifyBluetoothAdapter();
        }

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Logger.d(TAG, "[qamark] Bluetooth scanner service starting scan " + bluetoothAdapter + " [" + this + "]", BCN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //new API

                //Scan settings
                ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
                // Foreground mode trades battery for faster detection; background uses the
                // low-power mode.
                if (foreground) {
                    scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                } else {
                    scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
                }
                try {
                    // An empty filter list reports all advertising devices; getBluetoothLeScanner
                    // returns null when Bluetooth is off, which throws the caught
                    // NullPointerException.
                    bluetoothAdapter.getBluetoothLeScanner().startScan(new LinkedList<>(), scanSettingsBuilder.build(), scannerCallback);
                    BeaconsAvailabilityTracker.INSTANCE.updateAvailability(getApplicationContext(), true, null);
                } catch (NullPointerException nullPointerException) {
                    //Bluetooth turned off in the middle of scanning.
                    BeaconsAvailabilityTracker.INSTANCE.updateAvailability(getApplicationContext(), false, "not_determined");
                    Logger.d(TAG, "[qamark] Bluetooth disabled during start operation [" + this + "]", BCN);
                    // The scan never started, so listeners are told it ended (not scheduled) and a
                    // retry is posted.
                    dispatchScanStop(false);
                    scheduleNextScan();
                }
            } else {
                //old API
                bluetoothAdapter.startLeScan(kitKatScannerCallback);
                BeaconsAvailabilityTracker.INSTANCE.updateAvailability(getApplicationContext(), true, null);
            }

            //Schedule  to stop scanning in Ts
            long scanDuration;
            // Durations come from preferences and are used as Handler delays in milliseconds.
            if (foreground) {
                scanDuration = IBeaconsPreferences.getBluetoothForegroundScanDuration(getApplicationContext());
            } else {
                scanDuration = IBeaconsPreferences.getBluetoothBackgroundScanDuration(getApplicationContext());
            }
            // One millisecond is added so a stored zero still yields a positive delay; for example
            // a stored 10000 gives a 10001 ms delay.
            scanDuration += 1;

            Logger.v(TAG, "[qamark] Bluetooth scanner service stop scan was scheduled in " +
                    (scanDuration), BCN);
            // scheduledTo adds a one-second grace period: with a 10001 ms delay posted at time T,
            // scheduledTo is T+11001, and verifyLastTask treats the task as stalled only after
            // that.
            pendingScannerTask = new ScannerTask("stopScan", System.currentTimeMillis() + scanDuration + (1000 /* 1 sec */)) {
                @Override
                public void runTask()
                {
                    Logger.d(TAG, "[qamark] Bluetooth scanner service scheduled stop scan was called [" + MceBluetoothScanner.this + "]", BCN);
                    stopScan2(true);
                }
            };
            // The stop task calls stopScan2, which calls scheduleNextScan, whose task calls
            // startScan2 again, forming the cycle.
            scannerTasks.postDelayed(pendingScannerTask, scanDuration);
        } else {
            //Scanner is OFF - Reschedule for another try
            BeaconsAvailabilityTracker.INSTANCE.updateAvailability(getApplicationContext(), false, "bluetooth_off");
            // Availability is reported as bluetooth_off and a retry follows after the normal pause
            // interval.
            Logger.v(TAG, "Scan can't be done - bluetooth is not enabled. Scheduling next scan", BCN);
            scheduleNextScan();
        }
    }

    /**
     * Posts the next startScan2 after the pause interval, or ends the service when the scanner
     * preference is off.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    void scheduleNextScan()
    {
        if (IBeaconsPreferences.isBluetoothScannerEnabled(getApplicationContext())) {
            //Schedule  to start scanning in x time
            long scanInterval;
            if (foreground) {
                scanInterval = IBeaconsPreferences.getBluetoothForegroundScanInterval(getApplicationContext());
            } else {
                scanInterval = IBeaconsPreferences.getBluetoothBackgroundScanInterval(getApplicationContext());
            }
            // Same one-millisecond adjustment as the scan duration, and the same one-second grace
            // period in scheduledTo.
            scanInterval += 1;

            Logger.d(TAG, "[qamark] Bluetooth scanner service scheduling next scan after " +
                    scanInterval + " [" + MceBluetoothScanner.this + "]", BCN);

            // Swapping the pending task under the listener lock keeps it from changing while
            // listeners are being notified.
            synchronized (SCANNER_LISTENERS) {
                pendingScannerTask = new ScannerTask("startScan", System.currentTimeMillis() + scanInterval + (1000 /* 1 sec */)) {
                    @Override
                    public void runTask()
                    {
                        Logger.d(TAG, "[qamark] Bluetooth scanner service scheduled scan was called [" + MceBluetoothScanner.this + "]", BCN);
                        startScan2();
                    }
                };
                scannerTasks.postDelayed(pendingScannerTask, scanInterval);
            }
        } else {
            //Scanner is disabled - stopping the service
            scanning = false;
            // Clears the shared scanning flag and stops the service, which ends the cycle.
            stopSelf();
        }
    }


    /**
     * Lollipop-and-later callback; every result path leads to dispatchScanResult, and a failure
     * restarts the cycle through stopScan2.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class ScannerCallback extends ScanCallback
    {
        @Override
        public void onBatchScanResults(List<ScanResult> results)
        {
            super.onBatchScanResults(results);

            // Batched results are unpacked and delivered one by one, as if each were an individual
            // match.
            for (ScanResult result : results) {
                onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode)
        {
            Logger.v(TAG, "Bluetooth callback scan failed received: " + errorCode, BCN);
            super.onScanFailed(errorCode);
            // Treated as an unscheduled stop: listeners get onScanEnd(false) and the next scan is
            // still scheduled.
            stopScan2(false);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScanResult(int callbackType, ScanResult result)
        {
            Logger.v(TAG, "Bluetooth callback on scan result was called", BCN);
            super.onScanResult(callbackType, result);
            // Converts the result to the raw device, RSSI and advertisement bytes form that both
            // callbacks share.
            dispatchScanResult(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
        }
    }

    /**
     * Used below Lollipop; forwards results unchanged to the shared dispatch.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private class KitKatScannerCallback implements BluetoothAdapter.LeScanCallback
    {
        /**
         * Synchronized so that results arriving on different threads reach listeners one at a
         * time.
         */
        @Override
        public synchronized void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
        {
            Logger.v(TAG, "Bluetooth callback old on scan result was called", BCN);
            dispatchScanResult(device, rssi, scanRecord);
        }
    }

    /**
     * A Handler task that runs its body once, and can report whether it is overdue so it can be
     * reposted.
     */
    private static abstract class ScannerTask implements Runnable
    {
        private String name;
        private long scheduledTo;
        /**
         * Set only after runTask returns normally, so a task whose body threw stays unexecuted and
         * can be reposted by verifyLastTask.
         */
        private boolean executed;

        public ScannerTask(String name, long scheduledTo)
        {
            this.name = name;
            this.scheduledTo = scheduledTo;
            executed = false;
        }

        /**
         * Synchronized with shouldReRun so a repost cannot see a half-finished run; a second run,
         * such as from a repost, does nothing once executed is set.
         */
        @Override
        public synchronized void run()
        {
            try {
                if (!executed) {
                    runTask();
                    executed = true;
                }
            } catch (Throwable t) {
                Logger.e(TAG, "Scanner task " + name + " failed", t, BCN);
            }
        }

        protected abstract void runTask();

        public synchronized boolean shouldReRun()
        {
            // scheduledTo is an absolute wall-clock time and already includes the one-second grace
            // period.
            boolean past = scheduledTo < System.currentTimeMillis();
            return !executed && past;
        }

        /**
         * Shows scheduledTo relative to now, so a negative value means the task is overdue.
         */
        @Override
        public String toString()
        {
            return "ScannerTask{" +
                    "name='" + name + '\'' +
                    ", scheduledTo=" + (scheduledTo - System.currentTimeMillis()) +
                    ", executed=" + executed +
                    '}';
        }
    }

    /**
     * Callbacks run on whatever thread called the dispatch methods, with the listener list locked,
     * so a listener must not block.
     */
    public interface BluetoothScannerListener
    {
        public void onScanStart();

        /**
         * scheduled is true for the timed stop and false when the scan failed or could not start.
         */
        public void onScanEnd(boolean scheduled);

        public void onNewScanData(BluetoothDevice device, int rssi, byte[] data);
    }
}
