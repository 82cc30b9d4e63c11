package co.ralbevio.mobile.push.sdk.api.db;

import android.content.Context;

/**
 * Makes the key of an encrypted database and the text a key PRAGMA takes.
 */
public interface SdkDatabaseSecretKeyGenerator {

    byte[] generateKey(Context context);

    String createPragmaParam(byte[] key);
}
