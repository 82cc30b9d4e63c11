package co.ralbevio.mobile.push.sdk.registration;

import android.content.ContentValues;
import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseCursor;
import co.ralbevio.mobile.push.sdk.db.DbAdapter;
import co.ralbevio.mobile.push.sdk.messaging.MessagingManager;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The registration work queue: requests are kept in the RegistrationQueue table and run in order
 * on a background thread. A request that fails stays queued and is retried with the next one
 * added.
 */
public class RegistrationIntentService {

    private static final String TAG = "RegistrationIntentService";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public enum RegistrationType {
        SDK_REGISTRATION_UPDATE, DELIVERY_CHANNEL_REGISTRATION, DELIVERY_CHANNEL_REGISTRATION_UPDATE, ZEBRA_REGISTRATION
    }

    public static void addToQueue(final Context context, RegistrationType type) {
        try {
            ContentValues values = new ContentValues();
            values.put("type", type.name());
            values.put(RegistrationTasksTable.COLUMN_CREATED, System.currentTimeMillis());
            DbAdapter.getSQLiteDb(context).insert(RegistrationTasksTable.TABLE_NAME, null, values);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to queue " + type, e);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                processQueue(context);
            }
        });
    }

    public static boolean shouldUpdateZebraClientId(Context context) {
        return RegistrationManager.shouldUpdateZebraClientId(context);
    }

    private static void processQueue(Context context) {
        SdkDatabase db = DbAdapter.getSQLiteDb(context);
        while (true) {
            String id;
            RegistrationType type;
            SdkDatabaseCursor cursor = db.query(RegistrationTasksTable.TABLE_NAME, new String[]{RegistrationTasksTable.COLUMN_ID, "type"},
                    null, null, null, null, RegistrationTasksTable.COLUMN_ID);
            try {
                if (!cursor.moveToFirst()) {
                    return;
                }
                id = cursor.getString(0);
                type = RegistrationType.valueOf(cursor.getString(1));
            } finally {
                cursor.close();
            }
            boolean success;
            try {
                success = run(context, type);
            } catch (Throwable t) {
                Logger.e(TAG, "Registration request " + type + " failed", t);
                success = false;
            }
            Logger.d(TAG, "Registration request " + type + " done: " + success);
            if (!success) {
                return;
            }
            db.delete(RegistrationTasksTable.TABLE_NAME, RegistrationTasksTable.COLUMN_ID + " = ?", new String[]{id});
        }
    }

    private static boolean run(Context context, RegistrationType type) {
        switch (type) {
            case SDK_REGISTRATION_UPDATE:
                // A pending app key change updates the registration made under the old key.
                return RegistrationManager.updateRegistration(context, RegistrationPreferences.getOldAppKey(context)).isSuccess();
            case DELIVERY_CHANNEL_REGISTRATION:
                MessagingManager.register(context);
                return true;
            case DELIVERY_CHANNEL_REGISTRATION_UPDATE:
                return RegistrationManager.updateRegistration(context, null).isSuccess();
            case ZEBRA_REGISTRATION:
                return RegistrationManager.verifyZebra(context).isSuccess();
            default:
                return true;
        }
    }
}
