/*
 * Runs a check every minute that turns on the Bluetooth beacon scanner when it is off and tracked
 * beacon ids exist. startVerifier starts this service once, onStartCommand begins the repeating
 * check on the shared static handler, and onDestroy cancels pending checks and clears the handler
 * so that a later startVerifier can start again. Where the service cannot be started on newer
 * Android releases, a one-time job runs the check instead.
 */
package co.ralbevio.mobile.push.sdk.beacons;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import co.ralbevio.mobile.push.sdk.job.MceJobManager;
import co.ralbevio.mobile.push.sdk.location.LocationPreferences;

public class BeaconsVerifier extends Service {

    /**
     * 1 × 60 × 1000 = 60000 ms, the delay between checks.
     */
    private static final long INTERVAL_FOR_VERIFICATION = 1 * 60 * 1000;

    private static Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static void runVerification( final Context context ) {
        if (handler == null)
            handler = new Handler( );
        // Each run posts itself again at the end, so one call keeps a check queued every minute
        // until the handler's callbacks are removed.
        handler.postDelayed( new Runnable( ) {
            @Override
            public void run() {

                boolean shouldUseBluetooth = !IBeaconsPreferences.isBluetoothScannerEnabled(context);

                if( shouldUseBluetooth ) {
                    LocationPreferences.LocationsState locationsState =
                            LocationPreferences.getCurrentLocationsState(context);
                    // Scanning is turned on only when at least one beacon id is tracked; the
                    // preference is read again after it is set, before the scanner starts.
                    if (locationsState.getTrackedBeaconsIds( ) != null && !locationsState.getTrackedBeaconsIds( ).isEmpty( ) ) {
                        IBeaconsPreferences.setBluetoothScannerEnabled(context, true);
                        if (IBeaconsPreferences.isBluetoothScannerEnabled(context))
                            MceBluetoothScanner.startBluetoothScanner(context);
                    }
                }
                LocationPreferences.isEnableLocations(context);
                runVerification( context );
            }
        }, INTERVAL_FOR_VERIFICATION );
    }

    public static void startVerifier( final Context context ) {

        // The handler doubles as a started flag: once it is set, later calls do nothing until
        // onDestroy resets it.
        if( handler == null ) {
            handler = new Handler( );

            Intent intent = new Intent( );
            intent.setClass(context, BeaconsVerifier.class );
            try {
                context.startService(intent);
            }
            catch( Exception startServiceError ) {
                // Above API level N_MR1 a failed service start falls back to scheduling
                // BeaconsVerifierJob; on older releases the failure is dropped.
                if( Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ) {
                    // Scheduled job start must be used instead.
                    BeaconsVerifierJob job = new BeaconsVerifierJob( );
                    MceJobManager.scheduleOneTimeJob( context, job, null );
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if( handler != null )
            handler.removeCallbacksAndMessages( null );
        handler = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        runVerification( getApplicationContext( ) );
        // START_STICKY asks the system to recreate the service after it is killed, and that
        // restarts the check loop.
        return Service.START_STICKY;
    }
}
