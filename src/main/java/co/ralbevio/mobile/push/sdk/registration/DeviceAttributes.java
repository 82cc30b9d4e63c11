package co.ralbevio.mobile.push.sdk.registration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.api.attribute.StringAttribute;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The device attributes sent with a registration.
 */
public class DeviceAttributes {

    public static List<Attribute> initAttributes(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        List<Attribute> attributes = new LinkedList<Attribute>();
        attributes.add(new StringAttribute("sdkVersion", MceSdk.getSdkVerNumber()));
        attributes.add(new StringAttribute("appVersion", info.versionName));
        attributes.add(new StringAttribute("osVersion", Build.VERSION.RELEASE));
        attributes.add(new StringAttribute("deviceModel", Build.MODEL));
        attributes.add(new StringAttribute("manufacturer", Build.MANUFACTURER));
        attributes.add(new StringAttribute("locale", Locale.getDefault().toString()));
        return attributes;
    }
}
