package co.ralbevio.mobile.push.sdk.api.db;

import android.content.Context;

/**
 * A database backend, chosen by class name from the configuration.
 */
public interface SdkDatabaseImpl {

    SdkDatabaseOpenHelper createOpenHelper(Context context, String name, int version, SdkDatabaseOpenHelper.LifeCycleListener listener);

    boolean isAvailable(Context context);

    boolean isEncryptionSupported();
}
