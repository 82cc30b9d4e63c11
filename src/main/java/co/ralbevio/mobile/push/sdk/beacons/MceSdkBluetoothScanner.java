/*
 * Wraps Android Bluetooth LE scanning for a set of listeners. startScan tells listeners a scan is
 * starting, fetches an enabled adapter and starts an unfiltered scan in low-latency or low-power
 * mode. ScannerCallback then forwards each single or batched result to every listener through
 * dispatchScanResult. stopScan2 sends the end notice, which also empties the listener list, and
 * then stops the platform scan. A scan failure marks the shared finish task unsuccessful, drops
 * any pending post of it from scanHandler and runs it at once.
 */
package co.ralbevio.mobile.push.sdk.beacons;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.LinkedList;
import java.util.List;

public class MceSdkBluetoothScanner implements SdkTags {

    private static final String TAG = "@Location.@Bluetooth.@Scanner";
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Listeners for the current scan cycle. Every read or write happens while holding this list's
     * monitor, and dispatchScanStop empties it after each end notice.
     */
    private final List<MceBluetoothScanner.BluetoothScannerListener> SCANNER_LISTENERS = new LinkedList<>();
    /**
     * Handler that may hold a pending post of scanFinishTask; onScanFailed removes that post
     * before running the task itself.
     */
    private Handler scanHandler;
    private BluetoothScanFinishTask scanFinishTask;
    /**
     * One callback object serves both startScan and stopScan2, because the platform scanner
     * identifies the scan to stop by the callback it was started with.
     */
    private ScannerCallback scannerCallback;

    public MceSdkBluetoothScanner(Context context, final Handler scanHandler, final BluetoothScanFinishTask scanFinishTask) {
        this.context = context;
        this.scanHandler = scanHandler;
        this.scanFinishTask = scanFinishTask;
        scannerCallback = new ScannerCallback();
    }

    /**
     * Returns null when the Bluetooth service is missing, when it has no adapter, or when the
     * adapter is disabled, so callers handle all three as one case.
     */
    private BluetoothAdapter getBluetoothAdapter() {
        Logger.v(TAG, "Getting bluetooth adapter", "Bcn");
        BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bm == null) {
            Logger.d(TAG, "Got null bluetooth adapter", "Bcn");
            return null;
        }
        BluetoothAdapter adapter = bm.getAdapter();

        //Make sure we return null if bluetooth is not enabled
        if (adapter != null && !adapter.isEnabled()) {
            Logger.d(TAG, "Bluetooth is disabled, returning null adapter", "Bcn");
            return null;
        }

        return adapter;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class ScannerCallback extends ScanCallback {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            // Each batched result goes through onScanResult as an all-matches callback, so
            // listeners cannot tell batched delivery from single delivery.
            for (ScanResult result : results) {
                onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Logger.v(TAG, "Bluetooth callback scan failed received: " + errorCode, "Bcn");
            super.onScanFailed(errorCode);
            // Removing the pending post before running the task keeps it from running twice, once
            // now and again when the scheduled delay ends.
            synchronized (scanFinishTask) {
                scanFinishTask.setScanSuccessful(false);
                scanHandler.removeCallbacks(scanFinishTask);
                scanFinishTask.run();
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Logger.v(TAG, "Bluetooth callback on scan result was called", "Bcn");
            super.onScanResult(callbackType, result);
            dispatchScanResult(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
        }
    }

    /**
     * Calls onScanEnd on each listener and then clears the list, so a listener must call
     * addScannerListener again to hear about the next scan.
     */
    void dispatchScanStop(final boolean isSuccessful) {
        Logger.v(TAG, "Bluetooth callback stop scan was called " + isSuccessful, "Bcn");
        synchronized (SCANNER_LISTENERS) {
            Logger.v(TAG, "Bluetooth callback stop scan is being dispatched", "Bcn");
            for (MceBluetoothScanner.BluetoothScannerListener listener : SCANNER_LISTENERS) {
                listener.onScanEnd(isSuccessful);
            }
            SCANNER_LISTENERS.clear();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void stopScan2(final boolean isSuccessful) {
        Logger.d(TAG, "Bluetooth scanner stop scan was called [" + this + "]", "Bcn");
        dispatchScanStop(isSuccessful);
        bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scannerCallback);
        }
    }

    /**
     * Listeners run while the list's monitor is held, so addScannerListener and the other dispatch
     * methods wait until every listener has handled this result.
     */
    void dispatchScanResult(final BluetoothDevice bluetoothDevice, final int rssi, final byte[] scanRecord) {

        synchronized (SCANNER_LISTENERS) {
            Logger.v(TAG, "Bluetooth callback on scan result is being dispatched", "Bcn");
            for (MceBluetoothScanner.BluetoothScannerListener listener : SCANNER_LISTENERS) {
                listener.onNewScanData(bluetoothDevice, rssi, scanRecord);
            }
        }
    }

    public void addScannerListener(MceBluetoothScanner.BluetoothScannerListener listener) {
        synchronized (SCANNER_LISTENERS) {
            // Duplicates are judged by exact runtime class, not by identity. Adding a second
            // instance of some class A is ignored, while an instance of a subclass of A is
            // accepted.
            for (MceBluetoothScanner.BluetoothScannerListener exists : SCANNER_LISTENERS) {
                if (exists.getClass().equals(listener.getClass())) {
                    Logger.d(TAG, "Listener class " + listener.getClass() + " already exists - aborting addition", "Bcn");
                    //Cannot have more than one listener of the same class
                    return;
                }
            }
            SCANNER_LISTENERS.add(listener);
        }
    }

    void dispatchScanStart() {
        Logger.v(TAG, "Bluetooth callback start scan was called", "Bcn");
        synchronized (SCANNER_LISTENERS) {
            Logger.v(TAG, "Bluetooth callback start scan is being dispatched", "Bcn");
            for (MceBluetoothScanner.BluetoothScannerListener listener : SCANNER_LISTENERS) {
                listener.onScanStart();
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean startScan(boolean isLowLatency) {
        dispatchScanStart();
        Logger.d(TAG, "Bluetooth scanner start scan was called [" + this + "]", "Bcn");

        bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }

        Logger.d(TAG, "Bluetooth scanner starting scan " + bluetoothAdapter + " [" + this + "]", "Bcn");
        ScanSettings.Builder scanSettingBuilder = new ScanSettings.Builder();
        if (isLowLatency) {
            Logger.d(TAG, "Bluetooth scanner set to low latency", "Bcn");
            scanSettingBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        } else {
            Logger.d(TAG, "Bluetooth scanner set to low power", "Bcn");
            scanSettingBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
        }
        try {
            // An empty filter list reports every advertisement seen.
            List<ScanFilter> filters = new LinkedList<>();
            bluetoothAdapter.getBluetoothLeScanner().startScan(filters, scanSettingBuilder.build(), scannerCallback);
            // Availability is recorded as true only once startScan has returned without throwing.
            BeaconsAvailabilityTracker.INSTANCE.updateAvailability(context, true, null);

            return true;
        } catch (NullPointerException e) {
            //Bluetooth may be turned off while the scan is starting
            Logger.d(TAG, "Bluetooth disabled during start operation [" + this + "]", "Bcn");
            return false;
        }
    }

}
