package co.ralbevio.mobile.push.sdk.messaging.fcm;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.MceSdkConfiguration;
import co.ralbevio.mobile.push.sdk.api.MessagingService;
import co.ralbevio.mobile.push.sdk.messaging.MessagingManager;
import co.ralbevio.mobile.push.sdk.util.Logger;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Firebase Cloud Messaging: the token comes from Firebase's instance id and is reported to
 * MessagingManager.
 */
public class Fcm implements MessagingService {

    private static final String TAG = "Fcm";

    @Override
    public String getServiceName() {
        return "fcm";
    }

    @Override
    public void initialize(Context context, MceSdkConfiguration sdkConfiguration) {
        Logger.d(TAG, "FCM messaging service selected", "MsgSvc");
    }

    /**
     * False when Firebase isn't set up in this app.
     */
    @Override
    public boolean register(final Context context) {
        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult result) {
                    MessagingManager.reportToken(context, result.getToken());
                }
            });
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "FCM token request failed", e, "MsgSvc");
            return false;
        }
    }
}
