/*
 * Base for tasks run when a Bluetooth scan ends: subclasses implement run and read the context,
 * the scanner given through setScanner, and the success flag, which starts out true until
 * setScanSuccessful changes it.
 */
package co.ralbevio.mobile.push.sdk.beacons;

import android.content.Context;

public abstract class BluetoothScanFinishTask implements Runnable {

    protected Context context;
    protected boolean scanSuccessful;
    protected MceSdkBluetoothScanner scanner;

    public BluetoothScanFinishTask( Context context ) {
        this.context = context;
        this.scanSuccessful = true;
    }

    public void setScanSuccessful( boolean scanSuccessful ) {
        this.scanner = scanner;
        this.scanSuccessful = scanSuccessful;
    }

    public void setScanner( MceSdkBluetoothScanner scanner ) {
        this.scanner = scanner;
    }
}
