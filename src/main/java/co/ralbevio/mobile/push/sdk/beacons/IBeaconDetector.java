package co.ralbevio.mobile.push.sdk.beacons;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.api.attribute.StringAttribute;
import co.ralbevio.mobile.push.sdk.api.event.Event;
import co.ralbevio.mobile.push.sdk.events.EventsManager;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Finds iBeacon advertisements (Apple's 0x4C00 0x02 0x15 frame) with the configured proximity
 * UUID in the scan data. A beacon seen for the first time gives an "ibeacon"/"enter" event.
 */
public class IBeaconDetector implements MceBluetoothScanner.BluetoothScannerListener {

    private static final String TAG = "IBeaconDetector";
    private static final Map<IBeacon, DetectedIBeacon> DETECTED = new HashMap<IBeacon, DetectedIBeacon>();

    private final Context context;

    public IBeaconDetector(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void onScanStart() {
    }

    @Override
    public void onScanEnd(boolean scheduled) {
    }

    @Override
    public void onNewScanData(BluetoothDevice device, int rssi, byte[] data) {
        DetectedIBeacon beacon = parse(data, rssi);
        String uuid = IBeaconsPreferences.getBeaconsUUID(context);
        if (beacon == null || uuid == null || !uuid.equalsIgnoreCase(beacon.getProximityUUID())) {
            return;
        }
        synchronized (DETECTED) {
            if (DETECTED.containsKey(beacon)) {
                DETECTED.get(beacon).setRssi(rssi);
                return;
            }
            DETECTED.put(beacon, beacon);
        }
        Logger.d(TAG, "Detected " + beacon, "Bcn");
        List<Attribute> attributes = new LinkedList<Attribute>();
        attributes.add(new StringAttribute("uuid", beacon.getProximityUUID()));
        attributes.add(new StringAttribute("major", String.valueOf(beacon.getMajor())));
        attributes.add(new StringAttribute("minor", String.valueOf(beacon.getMinor())));
        EventsManager.addEvent(context, new Event("ibeacon", "enter", new Date(), attributes, null, null), false);
    }

    static DetectedIBeacon parse(byte[] data, int rssi) {
        for (int i = 0; data != null && i + 25 <= data.length; i++) {
            if ((data[i] & 0xff) == 0x4c && data[i + 1] == 0x00 && data[i + 2] == 0x02 && data[i + 3] == 0x15) {
                StringBuilder uuid = new StringBuilder();
                for (int b = 0; b < 16; b++) {
                    if (b == 4 || b == 6 || b == 8 || b == 10) {
                        uuid.append('-');
                    }
                    uuid.append(String.format(Locale.US, "%02x", data[i + 4 + b] & 0xff));
                }
                int major = ((data[i + 20] & 0xff) << 8) | (data[i + 21] & 0xff);
                int minor = ((data[i + 22] & 0xff) << 8) | (data[i + 23] & 0xff);
                return new DetectedIBeacon(uuid.toString(), major, minor, rssi, data[i + 24], System.currentTimeMillis());
            }
        }
        return null;
    }
}
