/*
 * One-time scheduled job used where the beacon verifier service cannot be started: it runs the
 * verification loop only when the SDK is registered, then reports itself finished at once, with no
 * backoff plan.
 */
package co.ralbevio.mobile.push.sdk.beacons;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.content.Context;
import android.os.Build;

import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.SdkState;
import co.ralbevio.mobile.push.sdk.job.MceJobService;
import co.ralbevio.mobile.push.sdk.job.MceSdkOneTimeJob;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BeaconsVerifierJob implements MceSdkOneTimeJob<Object> {

    @Override
    public long[] getBackoffPlan( Context context ) {
        return null;
    }

    @Override
    public boolean isThreaded() {
        return false;
    }

    @Override
    public boolean startJob( Context context, MceJobService jobService, Object jobData, JobParameters jobParameters, String logTag ) {

        SdkState sdkState = MceSdk.getRegistrationClient().getSdkState(context);

        // runVerification only queues a delayed check on the handler, so the job can report
        // finished right away while the check runs later on the handler's thread.
        if (SdkState.REGISTERED.equals(sdkState)) {
            BeaconsVerifier.runVerification( context );
        }

        jobService.reportJobFinished( jobParameters, jobData, this, logTag, true, -1, true );

        return true;
    }

    @Override
    public void endJob( MceJobService jobService, Object jobData ) {

    }
}
