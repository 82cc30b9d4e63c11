package co.ralbevio.mobile.push.sdk.registration;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.SdkPreferences;
import co.ralbevio.mobile.push.sdk.task.MceSdkTask;

public class PhoneHomeTask implements MceSdkTask {

    private static final PhoneHomeTask INSTANCE = new PhoneHomeTask();

    public static PhoneHomeTask getInstance() {
        return INSTANCE;
    }

    @Override
    public long getInterval(Context context) {
        return SdkPreferences.getPhoneHomeInterval(context);
    }

    @Override
    public void run(Context context, Object data) {
        PhoneHomeManager.phoneHome(context, false);
    }
}
