package co.ralbevio.mobile.push.sdk.job;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.MceApplication;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.SdkState;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseCursor;
import co.ralbevio.mobile.push.sdk.beacons.IBeaconsPreferences;
import co.ralbevio.mobile.push.sdk.beacons.MceBluetoothScanJob;
import co.ralbevio.mobile.push.sdk.beacons.MceBluetoothScanner;
import co.ralbevio.mobile.push.sdk.db.DbAdapter;
import co.ralbevio.mobile.push.sdk.registration.PushStartTest;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = PushStartTest.TestApp.class)
public class JobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    private final MceJobService service = Robolectric.setupService(MceJobService.class);

    /** Fails every run; retries after 1, then 5 minutes, then gives up. */
    public static class FailingJob implements MceSdkOneTimeJob<Object> {
        public long[] getBackoffPlan(Context context) {
            return new long[]{1, 5};
        }

        public boolean isThreaded() {
            return false;
        }

        public boolean startJob(Context context, MceJobService jobService, Object data, JobParameters parameters, String tag) {
            jobService.reportJobFinished(parameters, data, this, tag, false, -1, true);
            return true;
        }

        public void endJob(MceJobService jobService, Object data) {
        }
    }

    @Before
    public void setUp() throws Exception {
        // the registry keeps the first Application it saw; each test has a new one
        Field instance = MceJobRegistry.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the SDK's start registers with the stand-in server in the background; let it settle first
        for (int i = 0; i < 200 && !SdkState.REGISTERED.equals(MceSdk.getRegistrationClient().getSdkState(context)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @After
    public void tearDown() {
        MceApplication.sdkStopped();
    }

    /** Runs the one pending job as the system would: it leaves the scheduler and the service starts it. */
    private boolean runPendingJob() {
        List<JobInfo> pending = scheduler.getAllPendingJobs();
        assertEquals(1, pending.size());
        JobInfo info = pending.get(0);
        scheduler.cancel(info.getId());
        return service.onStartJob(new JobParameters(null, null, info.getId(), info.getExtras(), null, null, 0,
                false, false, false, null, null, null));
    }

    @Test
    public void scanJobDeliversIBeaconToDetectorAndReschedules() throws Exception {
        IBeaconsPreferences.setBeaconsUUID(context, "e2c56db5-dffb-48d2-b060-d0f5a71096e0");
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);

        MceBluetoothScanner.startBluetoothScanner(context);
        assertTrue(runPendingJob());

        // iBeacon advertisement: flags, then manufacturer data of Apple (0x004C): 02 15, UUID, major 1, minor 2, tx power
        byte[] advertisement = new byte[]{0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15,
                (byte) 0xe2, (byte) 0xc5, 0x6d, (byte) 0xb5, (byte) 0xdf, (byte) 0xfb, 0x48, (byte) 0xd2,
                (byte) 0xb0, 0x60, (byte) 0xd0, (byte) 0xf5, (byte) 0xa7, 0x10, (byte) 0x96, (byte) 0xe0,
                0x00, 0x01, 0x00, 0x02, (byte) 0xc5};
        ScanCallback callback = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(
                adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(advertisement), -60, 0));
        ShadowLooper.idleMainLooper(IBeaconsPreferences.getBluetoothBackgroundScanDuration(context) + 1, TimeUnit.MILLISECONDS);

        SdkDatabaseCursor events = DbAdapter.getSQLiteDb(context).rawQuery(
                "SELECT event FROM events WHERE type = ? AND name = ?", new String[]{"ibeacon", "enter"});
        assertTrue(events.moveToFirst());
        assertTrue(events.getString(0), events.getString(0).contains("\"minor\""));
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
        assertTrue(shadowOf(service).getIsJobFinished());
        JobInfo next = scheduler.getAllPendingJobs().get(0);
        assertEquals(MceBluetoothScanJob.class.getName(), next.getExtras().getString(MceJobService.JOB_CLASS_EXTRA_KEY));
        assertEquals(IBeaconsPreferences.getBluetoothBackgroundScanInterval(context) + 1, next.getMinLatencyMillis());
    }

    @Test
    public void failingJobRetriesAlongItsBackoffPlanThenGivesUp() {
        MceJobManager.scheduleOneTimeJob(context, new FailingJob(), null);

        runPendingJob();
        assertEquals(60 * 1000L, scheduler.getAllPendingJobs().get(0).getMinLatencyMillis());
        runPendingJob();
        assertEquals(5 * 60 * 1000L, scheduler.getAllPendingJobs().get(0).getMinLatencyMillis());
        runPendingJob();
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
        assertNull(MceJobRegistry.getInstance(context).getJobId(FailingJob.class.getName()));
    }
}
