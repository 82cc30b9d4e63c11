package co.ralbevio.mobile.push.sdk.db.custom;

import android.content.Context;
import android.util.Base64;

import co.ralbevio.mobile.push.sdk.Preferences;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseException;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseSecretKeyGenerator;
import co.ralbevio.mobile.push.sdk.encryption.EncryptionPreferences;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Keys the custom backend's databases when encryption is configured: one key per database file,
 * made by the configured key generator on the file's first open and kept in the SDK preferences,
 * then handed to the database as a key PRAGMA before anything else reads it.
 */
public class EncryptionManager {

    private static final String KEY_PREFIX = "dbKey.";

    private static EncryptionManager instance;

    private final Context context;

    private EncryptionManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized EncryptionManager getInstance(Context context) {
        if (instance == null) {
            instance = new EncryptionManager(context);
        }
        return instance;
    }

    public void onDatabaseConfigure(SQLiteDatabase database, boolean firstTime) {
        if (!EncryptionPreferences.isDatabaseEncrypted(context)) {
            return;
        }
        String dbName = new File(database.getPath()).getName();
        SdkDatabaseSecretKeyGenerator generator = getKeyGenerator();
        String storedKey = Preferences.getString(context, KEY_PREFIX + dbName, null);
        byte[] key;
        if (storedKey == null) {
            if (!firstTime) {
                // An existing file whose key is gone can't be read: the caller deletes it and retries.
                throw new SdkDatabaseException("No key for encrypted database " + dbName);
            }
            key = generator.generateKey(context);
            Preferences.setString(context, KEY_PREFIX + dbName, Base64.encodeToString(key, Base64.NO_WRAP));
        } else {
            key = Base64.decode(storedKey, Base64.NO_WRAP);
        }
        database.execSQL("PRAGMA key = " + generator.createPragmaParam(key));
    }

    public void clear(String dbName) {
        Preferences.remove(context, KEY_PREFIX + dbName);
    }

    private SdkDatabaseSecretKeyGenerator getKeyGenerator() {
        String className = EncryptionPreferences.getKeyGeneratorImpl(context);
        try {
            return (SdkDatabaseSecretKeyGenerator) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new SdkDatabaseException("Failed to create key generator " + className, e);
        }
    }
}
