/*
 * Builds JSON payloads from the stored registration preferences and sends them to the registration
 * server to create the SDK registration, update it, or change its timezone. `register` first
 * checks the SDK state under the `SdkState.class` lock and sends a POST. On a 200 that carries a
 * channel id, it stores the channel and `REGISTERED` state, broadcasts feedback and queues
 * follow-up registrations. Background tasks are started only when no channel id existed before the
 * call. `updateRegistration` may phone home or fall back to `register`, then sends a PUT and
 * broadcasts whether the registration was updated or changed. Every public operation returns an
 * `OperationResult`; caught exceptions are logged and give a failure with a null response.
 */
package co.ralbevio.mobile.push.sdk.registration;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import co.ralbevio.mobile.push.sdk.SdkPreferences;
import co.ralbevio.mobile.push.sdk.api.Constants;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.OperationResult;
import co.ralbevio.mobile.push.sdk.api.SdkState;
import co.ralbevio.mobile.push.sdk.events.EventsTask;
import co.ralbevio.mobile.push.sdk.messaging.MessagingManager;
import co.ralbevio.mobile.push.sdk.messaging.MessagingPreferences;
import co.ralbevio.mobile.push.sdk.session.SessionTrackingTask;
import co.ralbevio.mobile.push.sdk.task.MceSdkTaskScheduler;
import co.ralbevio.mobile.push.sdk.util.AttributesUtil;
import co.ralbevio.mobile.push.sdk.util.HttpHelper;
import co.ralbevio.mobile.push.sdk.util.Iso8601;
import co.ralbevio.mobile.push.sdk.util.Logger;
import co.ralbevio.mobile.push.sdk.zebra.ZebraManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager class for registration
 */
class RegistrationManager {

    private static final String TAG = "RegistrationManager";

    /**
     * JSON keys used both when writing the update payload and when reading the registration
     * response.
     */
    private static final String CHANNEL_ID = "channelId";
    private static final String USER_ID = "userId";

    /**
     * Payload for the registration update PUT: stored identifiers plus the push fields from
     * `setRegistrationAttributes`. With org.json, putting a null value removes the key, so a
     * never-stored channel or user id is simply absent from the message.
     */
    public static String buildRegistrationUpdateMsg(Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(CHANNEL_ID, RegistrationPreferences.getChannelId(context));
        jsonObject.put(USER_ID, RegistrationPreferences.getUserId(context));
        jsonObject.put("appKey", RegistrationPreferences.getAppKey(context));
        jsonObject.put("installId", RegistrationPreferences.getAndroidId(context));
        setRegistrationAttributes(context, jsonObject);
        return jsonObject.toString();
    }

    /**
     * Payload for the first registration POST. `invalidateExistingUser` is true if either stored
     * flag is set; for example, invalidate=false with gdpr=true sends true. `installDate` is the
     * time the message is built, so every attempt gets a fresh value. The device attributes lookup
     * is what can throw `NameNotFoundException`.
     */
    public static String buildSDKRegistrationMsg(Context context)
            throws JSONException, PackageManager.NameNotFoundException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("timezoneId", TimeZone.getDefault().getID());
        jsonObject.put("installId", RegistrationPreferences.getAndroidId(context));
        jsonObject.put("invalidateExistingUser",
                RegistrationPreferences.isInvalidateExistingUser(context) || RegistrationPreferences.isGdpr(context));
        jsonObject.put("installDate", Iso8601.toString(new Date()));
        setRegistrationAttributes(context, jsonObject);
        // The device attributes are added as an array under "attributes", after the registration
        // id fields.
        jsonObject.put("attributes", AttributesUtil.createJSONAttributesArray(DeviceAttributes.initAttributes(context)));
        return jsonObject.toString();
    }

    /**
     * The only field is the device's current default zone id, for example
     * {"timezoneId":"Europe/Paris"}.
     */
    public static String buildTimezoneUpdateMsg(Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("timezoneId", TimeZone.getDefault().getID());
        return jsonObject.toString();
    }

    /**
     * Reads the user and channel ids from a registration response body and stores the user id as a
     * side effect. All JSON errors are caught here, so callers get null rather than an exception.
     * That covers a non-JSON body, a missing userId (which throws before channelId is read) and a
     * missing channelId.
     */
    public static String getChannelIdFromResponse(HttpHelper.Response response, Context context) throws JSONException {
        String channelId = null;
        try {
            JSONObject jsonObject = new JSONObject(response.getResponseMessage());
            String userId = jsonObject.getString(USER_ID);
            if (userId != null) {
                Logger.d(TAG, "Found user id in response: " + userId);
                String existingUserId = RegistrationPreferences.getUserId(context);
                // Writes only when the id changed, so an unchanged id causes no preference write
                // or profile entry.
                if (!userId.equals(existingUserId)) {
                    Logger.d(TAG, "Replacing current user id: " + existingUserId);
                    RegistrationPreferences.setUserId(context, userId);
                }
            } else {
                Logger.d(TAG, "No user id was found in response");
            }
            channelId = jsonObject.getString(CHANNEL_ID);
            Logger.d(TAG, "Found channel id in response: " + channelId);
        } catch (JSONException je) {
            // The result stays null here, which `register` treats as a failed registration while
            // keeping the response.
            Logger.e("RegistrationManagerJSON Exception in reg response: HttpCode:" + response.getHttpResponseCode() + " ,HttpResponseMsg: " + response.getHttpResponseMessage(), je.getMessage());
        }
        return channelId;
    }

    /**
     * Stores the current sdk version as the registered sdk version
     */
    public static void init(Context context) {
        RegistrationPreferences.setRegisteredSdkVer(context, MceSdk.getSdkVerNumber());
    }

    /**
     * Matches an HTTP 400 whose body contains the invalid application key text. `register` reports
     * that case as success.
     */
    private static boolean isInvalidAppkeyResponse(HttpHelper.Response response) {
        return (response.getHttpResponseCode() == 400) &&
                ((response.getResponseMessage().indexOf("Invalid Application Key") > 0));
    }

    /**
     * Runs one registration attempt and returns success without any request when the SDK is
     * already past the unregistered state.
     */
    public static OperationResult register(Context context) {

        //First we need to verify that the sdk is actually not registered (in another thread)
        synchronized (SdkState.class) {
            // A never-stored state reads as null, and `UNREGISTERED.equals(null)` is false, so a
            // null state also aborts here with a success result.
            SdkState sdkState = RegistrationPreferences.getSdkState(context);
            if (!SdkState.UNREGISTERED.equals(sdkState)) {
                Logger.d(TAG, "Sdk is not in unregistered state. Aborting registration");
                //we return the successful registration response if the user is already registered
                return new OperationResult(true, null, null);
            }
        }

        Logger.i(TAG, "Attempt to register sdk.");
        try {
            // Read before the request so that afterwards it tells a first registration (no earlier
            // channel) apart from a re-registration.
            String currentChannelId = RegistrationPreferences.getChannelId(context);
            String registrationMsg = buildSDKRegistrationMsg(context);
            HttpHelper.Response response = HttpHelper.postJson(RegistrationPreferences.registrationUrls.getRegisterUrl(context), registrationMsg);
            // Only 200 is parsed; every other code goes to the error branch.
            if (response.getHttpResponseCode() == 200) {
                String channelId = getChannelIdFromResponse(response, context);
                // A 200 without a readable channel id gives a failure carrying the response.
                if (channelId != null) {
                    //we synchronize to make sure the state will not change
                    synchronized (SdkState.class) {
                        //save the new channel id and set sdk state
                        RegistrationPreferences.setChannelId(context, channelId);
                        // Channel id and state are written under the same lock as the state check
                        // above, so code using that lock sees both together.
                        RegistrationPreferences.setSdkState(context, SdkState.REGISTERED);
                    }
                    MessagingManager.broadcastFeedback(context,
                            Constants.Feedback.BroadcastAction.SDK_REGISTERED, null, null);
                    // Clearing the flag means later registration payloads take
                    // `invalidateExistingUser` from the other flag alone.
                    RegistrationPreferences.setGdpr(context, false);
                    RegistrationClientImpl.setRegisteredVersion(context);
                    Logger.writeToProfile("registrationData", registrationMsg);

                    // Only a first registration starts phone home, events and session tracking; a
                    // re-registration with an existing channel skips them.
                    if ((currentChannelId == null) || (currentChannelId.length() == 0)) {
                        // registration with new channel ID
                        Logger.d(TAG, "sdk registered successfully");
                        Logger.event(Logger.LogEvent.SDK_REG, "success", registrationMsg);
                        /*Check if need to start the phone home service*/
                        long frequency = SdkPreferences.getPhoneHomeInterval(context);
                        Logger.d(TAG, "Phone home frequency on registration: " + frequency);
                        // An interval of 0 runs phone home once now instead of scheduling the
                        // repeating task.
                        if (frequency == 0) {
                            Logger.d(TAG, "Running phone home after registration");
                            PhoneHomeManager.onAppStartup(context);
                        } else {
                            MceSdkTaskScheduler.startRepeatingTask(context, PhoneHomeTask.getInstance(), null, false);
                        }
                        /*Start the events service*/
                        MceSdkTaskScheduler.startRepeatingTask(context, EventsTask.getInstance(), null, true);
                        /*Check if need to start the session tracking service*/
                        if ((SdkPreferences.isSessionTrackingEnabled(context)) && (SdkPreferences.isSessionServiceEnabled(context))) {
                            Logger.d(TAG, "Enabling session tracking service");
                            MceSdkTaskScheduler.startOneTimeTask(context, SessionTrackingTask.getInstance(), null, true);
                            SdkPreferences.setSessionServiceActivated(context, true);
                        } else {
                            Logger.d(TAG, "No session tracking service");
                        }
                    }
                    //also update the current os and sdk version
                    RegistrationPreferences.setLastUpdatedOsVer(context, Build.VERSION.SDK_INT);
                    RegistrationPreferences.setLastUpdatedSdkVer(context, MceSdk.getSdkVerNumber());
                    verifyZebra(context);

                    // A pending client id update is queued as a separate registration.
                    if (shouldUpdateZebraClientId(context)) {
                        RegistrationIntentService.addToQueue(context,
                                RegistrationIntentService.RegistrationType.ZEBRA_REGISTRATION);
                    }

                    if (MessagingPreferences.isMessagingServiceEnabled(context)) {
                        // The token check and the queueing happen under `MESSAGING_SYNC`, so they
                        // stay consistent with other code holding that lock. With no token, a full
                        // delivery channel registration is queued; otherwise an update is queued.
                        synchronized (MessagingManager.MESSAGING_SYNC) {
                            RegistrationIntentService.RegistrationType regType;
                            if (!MessagingManager.hasRegistrationToken(context)) {
                                Logger.d(TAG, "Delivery channel is enabled on registration - initializing delivery channel registration");
                                regType = RegistrationIntentService.RegistrationType.DELIVERY_CHANNEL_REGISTRATION;
                            } else {
                                Logger.d(TAG, "Delivery channel is enabled on registration and token is already obtained - updating delivery channel registration");
                                regType = RegistrationIntentService.RegistrationType.DELIVERY_CHANNEL_REGISTRATION_UPDATE;
                            }
                            RegistrationIntentService.addToQueue(context, regType);
                        }
                    }
                    return new OperationResult(true, response, null);
                }
                return new OperationResult(false, response, null);
            } else {
                Logger.e(TAG, "Error Registering the sdk: " + response.toString());
                if (response != null) {
                    Logger.e(TAG, "HTTP CODE=" + response.getHttpResponseCode() +
                            " ,HTTP Response= " + response.getHttpResponseMessage());

                    // A configured app key the server does not know is reported as success,
                    // together with the response.
                    if (isInvalidAppkeyResponse(response)) { //the configured appKey does not exist on the server
                        Logger.d(TAG, "Invalid Application Key found returning true");
                        return new OperationResult(true, response, null);
                    }
                }
            }
        } catch (JSONException je) {
            Logger.e(TAG, "Error while registering the sdk", je);
        } catch (MalformedURLException mue) {
            Logger.e(TAG, "Error while registering the sdk. Malformed registration URL.", mue);
        } catch (IOException ioe) {
            Logger.e(TAG, "Error while registering the sdk", ioe);
        } catch (PackageManager.NameNotFoundException nnfe) {
            Logger.e(TAG, "Error while registering the sdk", nnfe);
        }
        return new OperationResult(false, null, null);
    }

    /**
     * Fills in the push fields. A non-empty current id is sent with isPushEnabled true. Otherwise
     * a non-empty old id is sent with isPushEnabled false. For example, current "" and old "abc"
     * gives registrationId "abc" and false; both empty leaves out registrationId and sends only
     * false.
     */
    private static void setRegistrationAttributes(Context context, JSONObject jsonObject) throws JSONException {
        String registrationId = MessagingManager.getRegistrationId(context);
        String oldRegistrationId = MessagingPreferences.getOldRegistrationId(context);
        Logger.d(TAG, "Registration ID on update: " + registrationId + " (old: " + oldRegistrationId);
        if ((registrationId != null) && (registrationId.length() > 0)) {
            jsonObject.put("registrationId", registrationId);
            jsonObject.put("isPushEnabled", true);
        } else {
            if ((oldRegistrationId != null) && (oldRegistrationId.length() > 0)) {
                jsonObject.put("registrationId", oldRegistrationId);
            }
            jsonObject.put("isPushEnabled", false);
        }
    }

    /**
     * Looks the client class up by name first. If it is absent, the `Throwable` catch handles
     * `ClassNotFoundException` and linkage errors alike and returns false.
     */
    public static boolean shouldUpdateZebraClientId(Context context) {
        try {
            Class.forName("com.zebra.mpact.mpactclient.MPactClient");
            return ZebraManager.shouldUpdateZebraClientId(context);
        } catch (Throwable e) {
            Logger.d(TAG, "Zebra not detected");
        }
        return false;
    }

    /**
     * A null `appKey` makes the update URL use the stored app key and leads to the
     * `SDK_REGISTRATION_UPDATED` broadcast.
     */
    public static OperationResult updateRegistration(Context context, String appKey) {
        Logger.i(TAG, "Attempt to update sdk registration.");
        try {
            //when there is no old app key and no registration id, run a phone home first
            if (RegistrationPreferences.getOldAppKey(context) == null) {
                if (MessagingPreferences.getRegistrationId(context).length() == 0) {
                    Logger.d(TAG, "No registration if found before update. Phoning home first");
                    PhoneHomeManager.phoneHome(context, true);
                }
                //now re-check whether the push token is still empty
                if (MessagingPreferences.getRegistrationId(context).length() == 0) {
                    Logger.d(TAG, "Phone home did not provide token. Registering sdk");
                    // The result of `register` is returned as is, including its success when the
                    // state is already past unregistered.
                    return RegistrationManager.register(context);
                }
            }
            String registrationMsg = buildRegistrationUpdateMsg(context);
            HttpHelper.Response response = HttpHelper.sendJson(RegistrationPreferences.registrationUrls.getUpdateUrl(context, appKey), "PUT", registrationMsg);
            // Only 204 counts as success; any other code returns failure with the response.
            if (response.getHttpResponseCode() == 204) { //Everything is ok
                Logger.i(TAG, "Registration updated successfully");
                Logger.writeToProfile("updatedRegistrationData", registrationMsg);
                if (MessagingPreferences.isMessagingServiceEnabled(context)) {
                    // Marks the messaging service as registered on the server before deciding
                    // whether a delivery channel registration must be queued.
                    MessagingPreferences.setServerMessagingServiceRegistered(context, true);
                    synchronized (MessagingManager.MESSAGING_SYNC) {
                        if (!MessagingManager.hasRegistrationToken(context)) {
                            Logger.d(TAG, "Delivery channel is enabled and no previous registration was detected on registration update - initializing delivery channel registration");
                            RegistrationIntentService.addToQueue(context,
                                    RegistrationIntentService.RegistrationType.DELIVERY_CHANNEL_REGISTRATION);
                        }
                    }
                }
                //check if the appkey is different from the appkey that was used during registration
                String configAppKey = RegistrationPreferences.getAppKey(context);
                Logger.d(TAG, "After update comparing appkeys. url: " + appKey + ", payload: " + configAppKey);
                Constants.Feedback.BroadcastAction broadcastAction;
                // A URL key equal to the stored key is a plain update. A different one, for
                // example URL key X with stored key Y, completes a key switch: the old key is
                // cleared, the state is set to `REGISTERED` and `SDK_REGISTRATION_CHANGED` is
                // broadcast.
                if (appKey == null || appKey.equals(configAppKey)) {
                    broadcastAction = Constants.Feedback.BroadcastAction.SDK_REGISTRATION_UPDATED;
                } else {
                    Logger.d(TAG, "Clearing old appkey");
                    RegistrationPreferences.setOldAppKey(context, null);
                    RegistrationPreferences.setSdkState(context, SdkState.REGISTERED);
                    broadcastAction = Constants.Feedback.BroadcastAction.SDK_REGISTRATION_CHANGED;
                }
                MessagingManager.broadcastFeedback(context, broadcastAction, null, null);
                return new OperationResult(true, response, null);
            }
            return new OperationResult(false, response, null);
        } catch (JSONException e) {
            Logger.e(TAG, "Error while updating sdk registration", e);
        } catch (MalformedURLException e) {
            Logger.e(TAG, "Error while updating sdk registration. Malformed registration URL.", e);
        } catch (IOException e) {
            Logger.e(TAG, "Error while updating sdk registration", e);
        }
        return new OperationResult(false, null, null);
    }

    /**
     * Sends the current zone id with a PUT; only 202 counts as success.
     */
    public static OperationResult updateTimezone(Context context) {
        Logger.i(TAG, "Attempt to update sdk registered timezone.");
        try {
            String timezoneMsg = buildTimezoneUpdateMsg(context);
            HttpHelper.Response response = HttpHelper.sendJson(RegistrationPreferences.registrationUrls.getTimezoneUrl(context), "PUT", timezoneMsg);
            if (response.getHttpResponseCode() == 202) { //Everything is ok
                return new OperationResult(true, response, null);
            }
            return new OperationResult(false, response, null);
        } catch (JSONException e) {
            Logger.e(TAG, "Error while updating sdk registered timezone", e);
        } catch (MalformedURLException e) {
            Logger.e(TAG, "Error while updating sdk registered timezone. Malformed registration URL.", e);
        } catch (IOException e) {
            Logger.e(TAG, "Error while updating sdk registered timezone", e);
        }
        return new OperationResult(false, null, null);
    }

    /**
     * Success means either the client class is absent, so there is nothing to do, or
     * `ZebraManager.updateZebraClientId` returned true. The class is present and that call
     * returned false is the only failure.
     */
    public static OperationResult verifyZebra(Context context) {
        try {
            Class.forName("com.zebra.mpact.mpactclient.MPactClient");

            if (ZebraManager.updateZebraClientId(context)) {
                return new OperationResult(true, null, null);
            }
        } catch (Throwable e) {
            Logger.d(TAG, "Zebra not detected");
            return new OperationResult(true, null, null);
        }
        return new OperationResult(false, null, null);
    }
}
