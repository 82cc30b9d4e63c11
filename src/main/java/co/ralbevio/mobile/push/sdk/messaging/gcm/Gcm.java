package co.ralbevio.mobile.push.sdk.messaging.gcm;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.MceSdkConfiguration;
import co.ralbevio.mobile.push.sdk.api.MessagingService;
import co.ralbevio.mobile.push.sdk.messaging.MessagingManager;
import co.ralbevio.mobile.push.sdk.registration.RegistrationClientImpl;
import co.ralbevio.mobile.push.sdk.util.Logger;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * GCM-style token: a token for the configured sender id (scope "GCM"), fetched off the main
 * thread and reported to MessagingManager.
 */
public class Gcm implements MessagingService {

    private static final String TAG = "Gcm";

    @Override
    public String getServiceName() {
        return "gcm";
    }

    @Override
    public void initialize(Context context, MceSdkConfiguration sdkConfiguration) {
        Logger.d(TAG, "GCM messaging service selected, sender id " + sdkConfiguration.getSenderId(), "MsgSvc");
    }

    @Override
    public boolean register(final Context context) {
        final String senderId = ((RegistrationClientImpl) MceSdk.getRegistrationClient()).getSenderId(context);
        if (senderId == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MessagingManager.reportToken(context, FirebaseInstanceId.getInstance().getToken(senderId, "GCM"));
                } catch (Exception e) {
                    Logger.e(TAG, "GCM token request failed", e, "MsgSvc");
                }
            }
        }).start();
        return true;
    }
}
