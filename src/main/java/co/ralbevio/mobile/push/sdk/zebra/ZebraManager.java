/*
 * Keeps the server's record of this device's MPact client ID in step with the ID the MPact client
 * currently reports. shouldUpdateZebraClientId and updateZebraClientId both compare that live ID
 * with the ID stored in ZebraPreferences. When the two differ, updateZebraClientId sends a JSON
 * registration to the URL from ZebraPreferences.registrationUrl and saves the new value only after
 * the server accepts it. The stored ID therefore records the last successful registration, and it
 * also decides between POST (nothing stored) and PUT (an ID stored).
 */
package co.ralbevio.mobile.push.sdk.zebra;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.util.HttpHelper;
import co.ralbevio.mobile.push.sdk.util.Logger;

import com.zebra.mpact.mpactclient.MPactClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZebraManager {

    public static final String ZEBRA_CLIENT_KEY = "ZebraClientId";
    private static final String TAG = "ZebraManager";

    /**
     * Sends {"type":"zebra","deviceId":id} by PUT when updateRegistration is true and by POST
     * otherwise, and a null id goes out as an empty deviceId. HTTP 200, 202 or 204, or a response
     * message equal to "SUCCESS" in any case, counts as success. A POST answered with 400 is sent
     * once more as a PUT with the same payload, and that PUT decides the result. For example, POST
     * giving 400 and then PUT giving 204 returns true. Any other code, or an IOException, returns
     * false.
     */
    private static boolean registerZebraClientId(final Context context, final String zebraClientId, boolean updateRegistration) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", "zebra");
            payload.put("deviceId", zebraClientId == null ? "" : zebraClientId);
            String url = ZebraPreferences.registrationUrl.getUrl(context);
            Logger.v(TAG, "Zebra registration using url: " + url + " and payload: " + payload);
            HttpHelper.Response response;
            if (updateRegistration) {
                response = HttpHelper.putJson(url, payload.toString());
            } else {
                response = HttpHelper.postJson(url, payload.toString());
            }

            final int httpCode = response.getHttpResponseCode();
            if (httpCode == 200 || httpCode == 202 || httpCode == 204 || response.getResponseMessage().equalsIgnoreCase("SUCCESS")) {
                return true;
            } else if (!updateRegistration && httpCode == 400) {
                // A new registration was rejected, so retry it as an update
                response = HttpHelper.putJson(url, payload.toString());
                final int retryCode = response.getHttpResponseCode();
                return retryCode == 200 || retryCode == 202 || retryCode == 204 || response.getResponseMessage().equalsIgnoreCase("SUCCESS");
            }

        } catch (JSONException e) {
        } catch (IOException e) {
            Logger.d(TAG, "Zebra registration failed", e);
        }
        return false;
    }

    /**
     * Two nulls count as equal. Live "A" with stored "A" gives false, live null with stored "A"
     * gives true, and live null with stored null gives false.
     */
    public static boolean shouldUpdateZebraClientId(final Context context){
        String zebraClientId = MPactClient.getInstanceForApplication(context).getClientID();
        String registeredZebraClientId = ZebraPreferences.getZebraClientId(context);
        if (zebraClientId != null) {
            return !zebraClientId.equals(registeredZebraClientId);
        } else {
            return registeredZebraClientId != null;
        }
    }

    public static boolean updateZebraClientId(final Context context) {
        String zebraClientId = MPactClient.getInstanceForApplication(context).getClientID();
        String registeredZebraClientId = ZebraPreferences.getZebraClientId(context);
        boolean success = false;
        if (zebraClientId != null) {
            if (zebraClientId.equals(registeredZebraClientId)) {
                success = true;
            } else {
                // Uses PUT when an older ID is already stored and POST on first registration.
                success = registerZebraClientId(context, zebraClientId, registeredZebraClientId != null);
                if (success) {
                    // The ID is saved only after success, so a failed call keeps the old value and
                    // the next check still reports a change, which makes the registration run
                    // again.
                    ZebraPreferences.setZebraClientId(context, zebraClientId);
                }
            }
        } else if (registeredZebraClientId != null) {
            // The live ID is gone but one is still stored, so a POST with an empty deviceId is
            // sent, and on success the stored ID is cleared so that both sides record none.
            success = registerZebraClientId(context, null, false);
            registeredZebraClientId =  null;
            if (success) {
                ZebraPreferences.setZebraClientId(context, registeredZebraClientId);
            }
        } else {
            // There is nothing live and nothing stored, so no request is needed.
            success = true;
        }
        return success;
    }


}
