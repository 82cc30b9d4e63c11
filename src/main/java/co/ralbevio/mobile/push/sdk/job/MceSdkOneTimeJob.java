package co.ralbevio.mobile.push.sdk.job;

import android.content.Context;

public interface MceSdkOneTimeJob<T> extends MceSdkJob<T> {

    /**
     * Minutes to wait before each retry after a failure; past the end the job gives up.
     */
    long[] getBackoffPlan(Context context);
}
