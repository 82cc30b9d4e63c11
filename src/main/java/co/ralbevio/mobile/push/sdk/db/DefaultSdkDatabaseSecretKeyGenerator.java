package co.ralbevio.mobile.push.sdk.db;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseSecretKeyGenerator;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DefaultSdkDatabaseSecretKeyGenerator  implements SdkDatabaseSecretKeyGenerator
{
    public byte[] generateKey (Context context)
    {
        String customSecret = UUID.randomUUID().toString();
        
        byte [] keyBytes;
        try
        {
            // A UUID string is 36 ASCII characters, so the key is 36 bytes in either branch.
            keyBytes  = customSecret.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            keyBytes = customSecret.getBytes();
        }
        return keyBytes;
    }

    public String createPragmaParam(byte[] key)
    {
        String pragmas;
        String keyAsUTF8;
        try
        {
            keyAsUTF8 = new String(key, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            keyAsUTF8 = new String(key);
        }
        // A 36-byte UUID key becomes a 38-character parameter once it is wrapped in quotes.
        pragmas = "'" + keyAsUTF8 + "'";
        
        return pragmas;
    }
}
