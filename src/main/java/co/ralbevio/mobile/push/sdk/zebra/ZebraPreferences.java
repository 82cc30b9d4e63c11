/*
 * Stores the last Zebra client ID the server accepted under the "zebraClientId" preference key,
 * and builds the URL that registrations are sent to.
 */
package co.ralbevio.mobile.push.sdk.zebra;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.MceServerUrl;
import co.ralbevio.mobile.push.sdk.Preferences;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.registration.RegistrationDetails;

public class ZebraPreferences extends Preferences {

    private static final String ZEBRA_CLIENT_ID_KEY = "zebraClientId";
    /**
     * A single shared instance, package-private, that ZebraManager uses for every registration
     * request.
     */
    final static ZebraRegistrationUrl registrationUrl = new ZebraRegistrationUrl();

    /**
     * Returns null when nothing is stored, which ZebraManager reads as "never registered".
     */
    public static String getZebraClientId(Context context) {
        return getString(context, ZEBRA_CLIENT_ID_KEY, null);
    }

    public static void setZebraClientId(Context context, String zebraClientId) {
        setString(context, ZEBRA_CLIENT_ID_KEY, zebraClientId);
    }

    static class ZebraRegistrationUrl extends MceServerUrl {

        final String getUrl(Context context) {
            return buildUrl(getBaseUrl(), context);
        }

        final String buildUrl(String baseUrl, Context context) {
            RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);
            // Passes the segments in order: dla, 1.0, apps, the app key, users, the user id,
            // channels, the channel id, register. These values are read from the SDK registration
            // client on each call, so the URL always follows the current registration.
            return buildUrl(baseUrl, "dla", "1.0", "apps", MceSdk.getRegistrationClient().getAppKey(context), "users", registrationDetails.getUserId(), "channels", registrationDetails.getChannelId(), "register");
        }


    }
}
