/*
 * Boots the push SDK when the Android app starts and keeps process-wide SDK state in static
 * fields. onCreate calls init, which takes a configuration from the MceConfig.json asset or,
 * failing that, from manifest metadata, saves it, and goes through initSdk to reinit. reinit runs
 * only once until sdkStopped clears its guard. It sets up logging, crash logging, SDK state,
 * plugins, location and database settings, then either starts the SDK through startMceSdk or, when
 * the SDK is stopped, asks the callbacks to reinitialize. reinitialize and restart rerun reinit
 * later with the stored configuration and callbacks. A registered activity lifecycle listener
 * tracks the foreground activity, switches Bluetooth scanning between foreground and background,
 * reports session pause and resume, and periodically keeps services alive.
 */
package co.ralbevio.mobile.push.sdk.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;

import co.ralbevio.mobile.push.sdk.Preferences;
import co.ralbevio.mobile.push.sdk.SdkPreferences;
import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.api.notification.MceNotificationAction;
import co.ralbevio.mobile.push.sdk.api.notification.MceNotificationActionRegistry;
import co.ralbevio.mobile.push.sdk.api.notification.MceNotificationType;
import co.ralbevio.mobile.push.sdk.api.notification.MceNotificationTypeRegistry;
import co.ralbevio.mobile.push.sdk.api.registration.RegistrationDetails;
import co.ralbevio.mobile.push.sdk.beacons.IBeaconsPreferences;
import co.ralbevio.mobile.push.sdk.beacons.MceBluetoothScanner;
import co.ralbevio.mobile.push.sdk.db.DbAdapter;
import co.ralbevio.mobile.push.sdk.encryption.EncryptionPreferences;
import co.ralbevio.mobile.push.sdk.location.GeofenceStateManager;
import co.ralbevio.mobile.push.sdk.location.LocationBroadcastReceiver;
import co.ralbevio.mobile.push.sdk.location.LocationManager;
import co.ralbevio.mobile.push.sdk.location.LocationPreferences;
import co.ralbevio.mobile.push.sdk.messaging.MessagingManager;
import co.ralbevio.mobile.push.sdk.plugin.Plugin;
import co.ralbevio.mobile.push.sdk.plugin.PluginRegistry;
import co.ralbevio.mobile.push.sdk.plugin.inbox.InboxPlugin;
import co.ralbevio.mobile.push.sdk.registration.PhoneHomeManager;
import co.ralbevio.mobile.push.sdk.registration.RegistrationClientImpl;
import co.ralbevio.mobile.push.sdk.registration.RegistrationIntentService;
import co.ralbevio.mobile.push.sdk.util.AssetsUtil;
import co.ralbevio.mobile.push.sdk.util.Logger;
import co.ralbevio.mobile.push.sdk.wi.AlarmScheduler;

import com.google.android.gms.security.ProviderInstaller;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the init callbacks itself with empty bodies, so onCreate can pass the application
 * object as its own callbacks. All SDK state lives in static fields, so there is one set per
 * process.
 */
public class MceApplication extends Application implements SdkTags, SdkInitLifecycleCallbacks {

    private static final String TAG = "MceApplication";

    /**
     * Asset folder listed by loadPlugins; each file in it is parsed as one plugin's JSON
     * description.
     */
    private static final String PLUGINS_PATH = "mce/plugins";

    /**
     * Class of the activity most recently resumed. Pause, stop and destroy set it back to null
     * only when the same class reports, so a late callback from an older activity does not clear a
     * newer one.
     */
    private static Class currentForegroundActivity = null;

    /**
     * Configuration that the last reinit ran with; restart reuses it.
     */
    private static MceSdkConfiguration mceSdkConfiguration;

    /**
     * Set in onCreate just before init, because loading the MceConfig.json asset and most later
     * init steps read it.
     */
    private static Context appContext;

    /**
     * Set by the constructor, so it holds the last instance created. Static methods reach the
     * package manager, resources and registration calls through it.
     */
    private static MceApplication currentApplication;

    /**
     * Callbacks saved by reinit. restart passes them back in, and the stopped branch of reinit
     * calls onSdkReinitializeNeeded on them.
     */
    private static SdkInitLifecycleCallbacks sdkInitLifecycleCallbacks;

    /**
     * True only while restart is running reinit; it makes reinit start the SDK even though the
     * stored state says stopped.
     */
    private static boolean restart;

    /**
     * Guard that makes reinit run once; reinit sets it before doing any work, and only sdkStopped
     * clears it.
     */
    private static boolean initWasCalled;

    /**
     * Kept so that initSdk registers the listener with the application only once, however many
     * init calls arrive.
     */
    private static MceActivityLifecycleCallbacks activityLifecycleCallbacks;

    public MceApplication() {
        // Stores the instance before onCreate runs, so the static helpers used during init already
        // have an Application to work through.
        currentApplication = this;
    }

    @Override
    public void onCreate() {
        // Any failure in super.onCreate or SDK init is caught and logged, so onCreate returns
        // normally either way.
        try {
            super.onCreate();
            // appContext must be set before init, because loadConfigurationFromConfigFile reads
            // the asset through it.
            appContext = getApplicationContext();
            // Passes this object as the lifecycle callbacks; its hook methods are empty, so only a
            // subclass overriding them changes what happens.
            MceApplication.init(this);
        } catch (Throwable e) {
            Logger.e(TAG, "Failed onCreate", e);
        }
    }

    public static MceApplication current() {
        return currentApplication;
    }

    /**
     * Passes no explicit configuration, so init loads one from the asset or from the manifest
     * metadata.
     */
    public static void init(SdkInitLifecycleCallbacks sdkInitLifecycleCallbacks) {
        init(null, sdkInitLifecycleCallbacks);
    }

    /**
     * Works like init but ignores autoInitialize, so it initializes even when the configuration
     * asks for a tentative init. A configuration is loaded when none is passed and is saved to
     * preferences even when null; a null result then aborts. A STOPPED state is turned into
     * UNREGISTERED before initSdk, which brings a stopped SDK back. Any throwable is logged and
     * swallowed.
     */
    @TargetApi(14)
    public static void firstInit(MceSdkConfiguration mceSdkConfiguration, SdkInitLifecycleCallbacks sdkInitLifecycleCallbacks) {
        try {
            if (mceSdkConfiguration == null) {
                mceSdkConfiguration = loadMceSdkConfiguration(mceSdkConfiguration, sdkInitLifecycleCallbacks);
            }
            // This saved copy is what initVerification reads back when it needs a configuration
            // later.
            SdkPreferences.setMceConfiguration(currentApplication, mceSdkConfiguration);
            if (mceSdkConfiguration == null) {
                Logger.e(TAG, "No sdk configuration found. Aborting init");
                return;
            }
            SdkState sdkState = MceSdk.getRegistrationClient().getSdkState(currentApplication);
            if (SdkState.STOPPED.equals(sdkState)) {
                RegistrationClientImpl.setSdkState(currentApplication, SdkState.UNREGISTERED);
            }
            initSdk(MceApplication.currentApplication, mceSdkConfiguration, sdkInitLifecycleCallbacks);
        } catch (Throwable e) {
            Logger.e(TAG, "Failed to first init sdk", e);
        }
    }

    /**
     * Main entry point. With autoInitialize off, the call is tentative: it returns without
     * initializing unless the stored state is STOPPED, leaving the real start to a later call such
     * as firstInit. Example: autoInitialize false with state REGISTERED logs and returns. The same
     * with state STOPPED goes on, resets the state to UNREGISTERED and runs initSdk.
     */
    @TargetApi(14)
    public static void init(MceSdkConfiguration mceSdkConfiguration, SdkInitLifecycleCallbacks sdkInitLifecycleCallbacks) {
        try {
            if (mceSdkConfiguration == null) {
                mceSdkConfiguration = loadMceSdkConfiguration(mceSdkConfiguration, sdkInitLifecycleCallbacks);
            }
            SdkPreferences.setMceConfiguration(currentApplication, mceSdkConfiguration);
            if (mceSdkConfiguration == null) {
                Logger.e(TAG, "No sdk configuration found. Aborting init");
                return;
            }
            SdkState sdkState = MceSdk.getRegistrationClient().getSdkState(currentApplication);
            if (!mceSdkConfiguration.isAutoInitialize()) {
                if (!SdkState.STOPPED.equals(sdkState)) {
                    Logger.d(TAG, "Tentative init. Waiting for internal init call");
                    return;
                }
                Logger.d(TAG, "SDK was initiated before. Tentative init is executed");
            }
            if (SdkState.STOPPED.equals(sdkState)) {
                RegistrationClientImpl.setSdkState(currentApplication, SdkState.UNREGISTERED);
            }
            initSdk(MceApplication.currentApplication, mceSdkConfiguration, sdkInitLifecycleCallbacks);
        } catch (Throwable e) {
            Logger.e(TAG, "Failed to init sdk", e);
        }
    }

    /**
     * The activity callbacks are registered once, before reinit's duplicate check runs.
     */
    private static void initSdk(Application application, MceSdkConfiguration mceSdkConfiguration, SdkInitLifecycleCallbacks sdkInitLifecycleCallbacks) {
        if (activityLifecycleCallbacks == null) {
            activityLifecycleCallbacks = getLifecycleCallbacks();
            MceApplication.currentApplication.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
        reinit(mceSdkConfiguration, sdkInitLifecycleCallbacks);
    }

    /**
     * Runs reinit with the configuration saved in preferences when no init has happened yet in
     * this process, and passes no callbacks. It does nothing when init already ran or when no
     * configuration was saved.
     */
    private static void initVerification() {
        if (initWasCalled) {
            Logger.d(TAG, "Init was already called. Init is verified");
            return;
        }
        MceSdkConfiguration mceConfiguration = SdkPreferences.getMceConfiguration(appContext);
        if (mceConfiguration == null) {
            Logger.d(TAG, "No configuration was detected. Aborting init verification");
            return;
        }
        reinit(mceConfiguration, null);
    }

    private static MceActivityLifecycleCallbacks getLifecycleCallbacks() {
        return new MceActivityLifecycleCallbacks();
    }

    /**
     * Copies the configuration into the preferences and managers that the rest of the SDK reads.
     * startMceSdk calls it before the registration client starts, so these values are in place
     * when start runs.
     */
    @TargetApi(9)
    private static void applyMceSdkConfiguration(MceSdkConfiguration mceSdkConfiguration) {
        MceSdk.getNotificationsClient().getNotificationsPreference().setGroupByAttribution(appContext, mceSdkConfiguration.isGroupNotificationsByAttribution());
        MediaManager.initCache(appContext, mceSdkConfiguration);
        Preferences.setLong(appContext, "MCE_SDK_MAX_WAKELOCK_COUNT_PER_HOUR", mceSdkConfiguration.getMaxWakeLocksPerHour());
        String inboxControlImpl = mceSdkConfiguration.getInboxControlImpl();
        // The inbox control class is created by reflection. It needs a public no-argument
        // constructor and must be an InboxPlugin.InboxControl. Any failure is logged, and the
        // remaining settings are still applied.
        if (inboxControlImpl != null && inboxControlImpl.length() > 0) {
            try {
                Class clazz = Class.forName(inboxControlImpl);
                Object instance = clazz.newInstance();
                InboxPlugin.setInboxControl((InboxPlugin.InboxControl) instance);
            } catch (Exception e) {
                Logger.e(TAG, "Failed to apply inbox control " + inboxControlImpl, e, "SdLfck", "SdInit");
            }
        }
        // Interval and responsiveness are taken from the InMillis getters; radius and count values
        // are copied unchanged.
        MceSdkConfiguration.LocationConfiguration.SyncConfiguration syncConfiguration = mceSdkConfiguration.getLocationConfiguration().getSyncConfiguration();
        Context context = MceApplication.currentApplication.getApplicationContext();
        LocationPreferences.setLocationsSearchRadius(context, syncConfiguration.getLocationSearchRadius());
        LocationPreferences.setMinLocationsPerSearch(context, syncConfiguration.getMinLocationsForSearch());
        LocationPreferences.setMaxLocationsPerSearch(context, syncConfiguration.getMaxLocationsForSearch());
        LocationPreferences.setRefAreaRadius(context, syncConfiguration.getSyncRadius());
        LocationPreferences.setSyncInterval(context, syncConfiguration.getSyncIntervalInMillis());
        LocationPreferences.setLocationResponsiveness(context, syncConfiguration.getLocationResponsivenessInMillis());

        MceSdkConfiguration.LocationConfiguration.IBeaconConfiguration iBeaconConfiguration = mceSdkConfiguration.getLocationConfiguration().getiBeaconConfiguration();
        // Beacon scan durations and intervals are multiplied by 1000 before storing; for example,
        // a foreground scan duration of 5 is stored as 5000.
        IBeaconsPreferences.setBluetoothForegroundScanDuration(context, iBeaconConfiguration.getBeaconForegroundScanDuration() * 1000);
        IBeaconsPreferences.setBluetoothForegroundScanInterval(context, iBeaconConfiguration.getBeaconForegroundScanInterval() * 1000);
        IBeaconsPreferences.setBluetoothBackgroundScanDuration(context, iBeaconConfiguration.getBeaconBackgroundScanDuration() * 1000);
        IBeaconsPreferences.setBluetoothBackgroundScanInterval(context, iBeaconConfiguration.getBeaconBackgroundScanInterval() * 1000);
        // Without a UUID, the beacon UUID already in preferences is left as it was and only a
        // warning is logged.
        if (iBeaconConfiguration.getUuid() != null) {
            IBeaconsPreferences.setBeaconsUUID(context, iBeaconConfiguration.getUuid());
        } else {
            Logger.w(TAG, "Beacon UUID is null", "SdLfck", "SdInit", "Loc", "Bcn");
        }
        // Location work starts only when locations are enabled in preferences. The Bluetooth
        // scanner is started only if some beacon IDs are already being tracked.
        if (LocationPreferences.isEnableLocations(context)) {
            LocationPreferences.LocationsState locationsState = LocationPreferences.getCurrentLocationsState(context);
            Logger.d(TAG, "@Location tracked beacons on start are: " + locationsState.getTrackedBeaconsIds(), "SdLfck", "SdInit", "Loc", "Bcn");
            if (!locationsState.getTrackedBeaconsIds().isEmpty()) {
                Logger.v(TAG, "iBeacons found. Initializing bluetooth scanner", "SdLfck", "SdInit", "Loc", "Bcn");
                MceBluetoothScanner.startBluetoothScanner(context);
            } else {
                Logger.v(TAG, "iBeacons not found.", "SdLfck", "SdInit", "Loc", "Bcn");
            }
            LocationManager.enableLocationSupport(context);
        }
        // A null or empty base URL leaves the endpoint unchanged; only a non-empty value sets a
        // custom endpoint.
        if (mceSdkConfiguration.getBaseUrl() != null && !mceSdkConfiguration.getBaseUrl().isEmpty()) {
            Endpoint.getInstance().setCustomEndpoint(mceSdkConfiguration.getBaseUrl());
        }
        // A metric interval of zero or less leaves the stored events interval as it was.
        if (mceSdkConfiguration.getMetricTimeInterval() > 0) {
            SdkPreferences.setEventsInterval(context, mceSdkConfiguration.getMetricTimeIntervalInMillis());
        }
        RegistrationClientImpl.setInvalidateExistingUser(context, mceSdkConfiguration.isInvalidateExistingUser());
        RegistrationClientImpl.setAutoReinitialize(context, mceSdkConfiguration.isAutoReinitialize());
        RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);
        MessagingManager.setMessagingServiceImpl(currentApplication, mceSdkConfiguration.getMessagingService());
        // Only a registered SDK, meaning one that has a channel ID, checks whether the Zebra
        // client ID needs updating; if it does, a ZEBRA_REGISTRATION job is queued.
        if (registrationDetails.getChannelId() != null) {
            Logger.d(TAG, "Sdk is registered. Verifying Zebra...", "SdLfck", "SdInit");
            if (RegistrationIntentService.shouldUpdateZebraClientId(currentApplication)) {
                RegistrationIntentService.addToQueue(context, RegistrationIntentService.RegistrationType.ZEBRA_REGISTRATION);
            }
        }
    }

    /**
     * Parses the JSON configuration. appKey.prod and senderId are required: getJSONObject and
     * getString throw JSONException when either is missing. Every other key is optional and falls
     * back to the default already held by the new MceSdkConfiguration. Example:
     * {"appKey":{"prod":"K"},"senderId":"S","sessionTimeout":20} yields key K, sender S, a timeout
     * of 20 and defaults for everything else.
     */
    public static MceSdkConfiguration getMceConfiguration(String configJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(configJson);
        JSONObject appKeyObject = jsonObject.getJSONObject("appKey");
        String appKey = appKeyObject.getString("prod");
        String senderId = jsonObject.getString("senderId");
        MceSdkConfiguration configuration = new MceSdkConfiguration(appKey, senderId);
        configuration.setInvalidateExistingUser(jsonObject.optBoolean("invalidateExistingUser", configuration.isInvalidateExistingUser()));
        configuration.setAutoReinitialize(jsonObject.optBoolean("autoReinitialize", configuration.isAutoReinitialize()));
        // optString without a fallback returns an empty string when baseUrl is absent, which
        // applyMceSdkConfiguration treats as no custom endpoint.
        configuration.setBaseUrl(jsonObject.optString("baseUrl"));
        // valueOf throws IllegalArgumentException for an unknown service name.
        // loadConfigurationFromConfigFile catches it and drops the whole JSON config, so the
        // loader falls back to manifest metadata.
        configuration.setMessagingService(MceSdkConfiguration.MessagingService.valueOf(jsonObject.optString("messagingService", configuration.getMessagingService().name())));
        configuration.setSessionsEnabled(jsonObject.optBoolean("sessionsEnabled", configuration.isSessionsEnabled()));
        configuration.setSessionTimeout(jsonObject.optInt("sessionTimeout", configuration.getSessionTimeout()));
        configuration.setMetricTimeInterval(jsonObject.optInt("metricTimeInterval", configuration.getMetricTimeInterval()));
        configuration.setLogLevel(Logger.LogLevel.toLogLevel(jsonObject.optString("loglevel", configuration.getLogLevel().name())));
        configuration.setLogFile(jsonObject.optBoolean("logfile", configuration.isLogFile()));
        configuration.setLogIterations(jsonObject.optInt("logIterations", configuration.getLogIterations()));
        configuration.setLogIterationDurationInHours(jsonObject.optInt("logIterationDurationInHours", configuration.getLogIterationDurationInHours()));
        configuration.setLogBufferSize(jsonObject.optInt("logBufferSize", configuration.getLogBufferSize()));
        configuration.setUseInMemoryImageCache(jsonObject.optBoolean("useInMemoryImageCache", configuration.isUseInMemoryImageCache()));
        configuration.setUseFileImageCache(jsonObject.optBoolean("useFileImageCache", configuration.isUseFileImageCache()));
        configuration.setInMemoryImageCacheCapacityInMB(jsonObject.optInt("inMemoryImageCacheCapacityInMB", configuration.getInMemoryImageCacheCapacityInMB()));
        configuration.setFileImageCacheCapacityInMB(jsonObject.optInt("fileImageCacheCapacityInMB", configuration.getFileImageCacheCapacityInMB()));
        configuration.setGroupNotificationsByAttribution(jsonObject.optBoolean("groupNotificationsByAttribution", configuration.isGroupNotificationsByAttribution()));
        configuration.setMaxWakeLocksPerHour(jsonObject.optLong("maxWakeLocksPerHour", configuration.getMaxWakeLocksPerHour()));
        configuration.setAutoInitialize(jsonObject.optBoolean("autoInitialize", configuration.isAutoInitialize()));
        configuration.setInboxControlImpl(jsonObject.optString("inboxControl", configuration.getInboxControlImpl()));
        JSONObject locationObject = jsonObject.optJSONObject("location");
        if (locationObject != null) {
            JSONObject syncObject = locationObject.optJSONObject("sync");
            if (syncObject != null) {
                MceSdkConfiguration.LocationConfiguration.SyncConfiguration syncConfiguration = configuration.getLocationConfiguration().getSyncConfiguration();
                syncConfiguration.setLocationSearchRadius(syncObject.optInt("locationSearchRadius", syncConfiguration.getLocationSearchRadius()));
                syncConfiguration.setSyncRadius(syncObject.optInt("syncRadius", syncConfiguration.getSyncRadius()));
                syncConfiguration.setSyncInterval(syncObject.optInt("syncInterval", syncConfiguration.getSyncInterval()));
                syncConfiguration.setLocationResponsiveness(syncObject.optInt("locationResponsiveness", syncConfiguration.getLocationResponsiveness()));
                // minLocationsForSearch falls back to 1, not to the configuration's current value.
                syncConfiguration.setMinLocationsForSearch(syncObject.optInt("minLocationsForSearch", 1));
                syncConfiguration.setMaxLocationsForSearch(syncObject.optInt("maxLocationsForSearch", syncConfiguration.getMaxLocationsForSearch()));
            }
            JSONObject requestObject = locationObject.optJSONObject("request");
            if (requestObject != null) {
                MceSdkConfiguration.LocationConfiguration.RequestConfiguration requestConfiguration = configuration.getLocationConfiguration().getRequestConfiguration();
                // JSON request intervals are multiplied by 1000 and clamped to at least 1000.
                // Example: 5 gives 5000, and 0 gives 1000. When the key is absent, the current
                // value is divided by 1000 and multiplied back, so 1500 would become 1000.
                requestConfiguration.setInterval(Math.max(1000L, requestObject.optLong("interval", requestConfiguration.getInterval() / 1000L) * 1000L));
                requestConfiguration.setFastestInterval(Math.max(1000L, requestObject.optLong(("fastestInterval"), requestConfiguration.getFastestInterval() / 1000L) * 1000L));
                requestConfiguration.setSmallestDisplacement(requestObject.optInt("smallestDisplacement", requestConfiguration.getSmallestDisplacement()));
                requestConfiguration.setPriority(LocationBroadcastReceiver.getLocationPriority(requestObject.optString("priority", "")));
            }
            JSONObject ibeaconObject = locationObject.optJSONObject("ibeacon");
            if (ibeaconObject != null) {
                MceSdkConfiguration.LocationConfiguration.IBeaconConfiguration ibeaconConfiguration = configuration.getLocationConfiguration().getiBeaconConfiguration();
                ibeaconConfiguration.setUuid(ibeaconObject.optString("uuid", ibeaconConfiguration.getUuid()));
                ibeaconConfiguration.setBeaconForegroundScanDuration(ibeaconObject.optInt("beaconForegroundScanDuration", ibeaconConfiguration.getBeaconForegroundScanDuration()));
                ibeaconConfiguration.setBeaconForegroundScanInterval(ibeaconObject.optInt("beaconForegroundScanInterval", ibeaconConfiguration.getBeaconForegroundScanInterval()));
                ibeaconConfiguration.setBeaconBackgroundScanDuration(ibeaconObject.optInt("beaconBackgroundScanDuration", ibeaconConfiguration.getBeaconBackgroundScanDuration()));
                ibeaconConfiguration.setBeaconBackgroundScanInterval(ibeaconObject.optInt("beaconBackgroundScanInterval", ibeaconConfiguration.getBeaconBackgroundScanInterval()));

            }
        }
        // Database settings hold class names and flags that reinit later writes to the database
        // and encryption preferences.
        JSONObject databaseObject = jsonObject.optJSONObject("database");
        if (databaseObject != null) {
            MceSdkConfiguration.DatabaseConfiguration databaseConfiguration = configuration.getDatabaseConfiguration();
            databaseConfiguration.setDatabaseImplClassName(databaseObject.optString("impl", databaseConfiguration.getDatabaseImplClassName()));
            databaseConfiguration.setEncryptionProviderClassName(databaseObject.optString("encryptionProvider", databaseConfiguration.getEncryptionProviderClassName()));
            databaseConfiguration.setKeyGeneratorClassName(databaseObject.optString("keyGenerator", databaseConfiguration.getKeyGeneratorClassName()));
            databaseConfiguration.setKeyRotationIntervalInDays(databaseObject.optInt("keyRotationIntervalInDays", databaseConfiguration.getKeyRotationIntervalInDays()));
            databaseConfiguration.setEncrypted(databaseObject.optBoolean("encrypted", databaseConfiguration.isEncrypted()));
        }
        return configuration;
    }

    /**
     * Precedence is a passed configuration first, then the MceConfig.json asset, then manifest
     * metadata. The result is null only when the asset fails and the package manager gives no
     * metadata bundle.
     */
    private static MceSdkConfiguration loadMceSdkConfiguration(MceSdkConfiguration mceSdkConfiguration, SdkInitLifecycleCallbacks sdkInitLifecycleCallbacks) {
        boolean useMetadata = false;
        String message;
        if (mceSdkConfiguration == null) {
            mceSdkConfiguration = loadConfigurationFromConfigFile();
            if (mceSdkConfiguration == null) {
                mceSdkConfiguration = loadConfigurationFromMetadata(sdkInitLifecycleCallbacks);
                useMetadata = true;
            }
            message = useMetadata ? "Metadata config loaded" : "JSON config loaded";
        } else {
            message = "Using parameter config";
        }
        Logger.d(TAG, message);

        return mceSdkConfiguration;
    }

    /**
     * Builds the configuration from the application's manifest meta-data entries. mceAppKey and
     * mceSenderId may have any value type; they are turned into trimmed strings and are null when
     * absent. Every other key overwrites a default only when present. Returns null when the
     * metadata bundle can't be read or is missing.
     */
    private static MceSdkConfiguration loadConfigurationFromMetadata(SdkInitLifecycleCallbacks lifecycleCallbacks) {
        MceSdkConfiguration mceSdkConfiguration;
        Bundle bundle = null;
        try {
            ApplicationInfo applicationInfo = MceApplication.currentApplication.getPackageManager().
                    getApplicationInfo(MceApplication.currentApplication.getPackageName(), PackageManager.GET_META_DATA);
            bundle = applicationInfo.metaData;
        } catch (Exception ex) {
            Log.e(TAG, "Failed to get application metadata", ex);
        }
        if (bundle != null) {
            String appKey = bundle.containsKey("mceAppKey") ? bundle.get("mceAppKey").toString().trim() : null;
            String senderId = bundle.containsKey("mceSenderId") ? bundle.get("mceSenderId").toString().trim() : null;
            mceSdkConfiguration = new MceSdkConfiguration(appKey, senderId);

            if (bundle.containsKey("loglevel")) {
                Logger.LogLevel level = Logger.LogLevel.toLogLevel(bundle.getString("loglevel"));
                Log.d(TAG, "Meta data log level: " + level);
                mceSdkConfiguration.setLogLevel(level);
            }

            Log.v(TAG, "Looking for invalidateExistingUser option");
            if (bundle.containsKey("invalidateExistingUser")) {
                Log.v(TAG, "Config contains key invalidateExistingUser");
                // toString on a Boolean value gives "true" or "false", so both string and boolean
                // entries match the first two branches. getBoolean in the last branch yields false
                // for any other value type.
                String metaString = bundle.get("invalidateExistingUser").toString().toLowerCase();
                boolean metaBoolean;
                // The value may be given as a string ("true"/"yes"/"false"/"no") or as a boolean
                if (metaString.equals("true") || metaString.equals("yes")) {
                    Log.v(TAG, "invalidateExistingUser is true");
                    metaBoolean = true;
                } else if (metaString.equals("false") || metaString.equals("no")) {
                    Log.v(TAG, "invalidateExistingUser is false");
                    metaBoolean = false;
                } else {
                    Log.v(TAG, "invalidateExistingUser is not an expected value, trying bool");
                    metaBoolean = bundle.getBoolean("invalidateExistingUser");
                    Log.v(TAG, "invalidateExistingUser is " + metaBoolean);
                }
                mceSdkConfiguration.setInvalidateExistingUser(metaBoolean);
            } else {
                Log.v(TAG, "Config does not contain key invalidateExistingUser");
            }

            // The Bundle getters below return false or 0 when an entry has a different type. For
            // example, a string "30" stored under mceSessionDuration yields a timeout of 0.
            if (bundle.containsKey("autoReinitialize")) {
                mceSdkConfiguration.setAutoReinitialize(bundle.getBoolean("autoReinitialize"));
            }
            if (bundle.containsKey("mceSessionEnabled")) {
                mceSdkConfiguration.setSessionsEnabled(bundle.getBoolean("mceSessionEnabled"));
            }
            if (bundle.containsKey("mceSessionDuration")) {
                mceSdkConfiguration.setSessionTimeout(bundle.getInt("mceSessionDuration"));
            }
            if (bundle.containsKey("loglevel")) {
                String strLogLevel = bundle.getString("loglevel");
                Logger.LogLevel logLevel = Logger.LogLevel.toLogLevel(strLogLevel);
                Log.d(TAG, "Meta data log level: " + logLevel + " [" + strLogLevel + "]");
                mceSdkConfiguration.setLogLevel(logLevel);
            }
            if (bundle.containsKey("logfile")) {
                mceSdkConfiguration.setLogFile(bundle.getBoolean("logfile"));
            }
            if (bundle.containsKey("logIterations")) {
                mceSdkConfiguration.setLogIterations(bundle.getInt("logIterations"));
            }
            if (bundle.containsKey("logIterationDurationInHours")) {
                mceSdkConfiguration.setLogIterationDurationInHours(bundle.getInt("logIterationDurationInHours"));
            }
            if (bundle.containsKey("logBufferSize")) {
                mceSdkConfiguration.setLogBufferSize(bundle.getInt("logBufferSize"));
            }
            // toString is used, so mceServer may hold any value type.
            if (bundle.containsKey("mceServer")) {
                mceSdkConfiguration.setBaseUrl(bundle.get("mceServer").toString());
            }
            if (bundle.containsKey("eventsInterval")) {
                mceSdkConfiguration.setMetricTimeInterval(bundle.getInt("eventsInterval"));
            }
            if (bundle.containsKey("useInMemoryImageCache")) {
                mceSdkConfiguration.setUseInMemoryImageCache(bundle.getBoolean("useInMemoryImageCache"));
            }
            if (bundle.containsKey("useFileImageCache")) {
                mceSdkConfiguration.setUseFileImageCache(bundle.getBoolean("useFileImageCache"));
            }
            if (bundle.containsKey("inMemoryImageCacheCapacityInMB")) {
                mceSdkConfiguration.setInMemoryImageCacheCapacityInMB(bundle.getInt("inMemoryImageCacheCapacityInMB"));
            }
            if (bundle.containsKey("fileImageCacheCapacityInMB")) {
                mceSdkConfiguration.setFileImageCacheCapacityInMB(bundle.getInt("fileImageCacheCapacityInMB"));
            }
            if (bundle.containsKey("groupNotificationsByAttribution")) {
                mceSdkConfiguration.setGroupNotificationsByAttribution(bundle.getBoolean("groupNotificationsByAttribution"));
            }
            if (bundle.containsKey("maxWakeLocksPerHour")) {
                mceSdkConfiguration.setMaxWakeLocksPerHour(bundle.getLong("maxWakeLocksPerHour"));
            }
            MceSdkConfiguration.LocationConfiguration.SyncConfiguration locationSyncConfiguration = mceSdkConfiguration.getLocationConfiguration().getSyncConfiguration();
            if (bundle.containsKey("locationsSearchRadius")) {
                locationSyncConfiguration.setLocationSearchRadius(bundle.getInt("locationsSearchRadius"));
            }
            if (bundle.containsKey("minLocationsForSearch")) {
                locationSyncConfiguration.setMinLocationsForSearch(bundle.getInt("minLocationsForSearch"));
            }
            if (bundle.containsKey("maxLocationsForSearch")) {
                // maxLocationsForSearch is clamped to at least 1, so 0 or a negative value becomes
                // 1.
                locationSyncConfiguration.setMaxLocationsForSearch(Math.max(1, bundle.getInt("maxLocationsForSearch")));
            }
            if (bundle.containsKey("syncRadius")) {
                locationSyncConfiguration.setSyncRadius(bundle.getInt("syncRadius"));
            }
            if (bundle.containsKey("syncInterval")) {
                locationSyncConfiguration.setSyncInterval(bundle.getInt("syncInterval"));
            }
            if (bundle.containsKey("locationResponsiveness")) {
                locationSyncConfiguration.setLocationResponsiveness(bundle.getInt("locationResponsiveness"));
            }
            MceSdkConfiguration.LocationConfiguration.RequestConfiguration locationRequestConfiguration = mceSdkConfiguration.getLocationConfiguration().getRequestConfiguration();
            if (bundle.containsKey("locationRequestInterval")) {
                // Metadata request intervals are multiplied by 1000 without the 1000 floor used
                // for JSON, so 0 stays 0 and 30 becomes 30000.
                locationRequestConfiguration.setInterval(bundle.getLong("locationRequestInterval") * 1000);
            }
            if (bundle.containsKey("locationFastestRequestInterval")) {
                locationRequestConfiguration.setFastestInterval(bundle.getLong("locationFastestRequestInterval") * 1000);
            }
            if (bundle.containsKey("locationSmallestDisplacement")) {
                locationRequestConfiguration.setSmallestDisplacement(bundle.getInt("locationSmallestDisplacement"));
            }
            if (bundle.containsKey("locationRequestPriority")) {
                locationRequestConfiguration.setPriority(LocationBroadcastReceiver.getLocationPriority(bundle.getString("locationRequestPriority")));
            }
            if (bundle.containsKey("autoInitialize")) {
                mceSdkConfiguration.setAutoInitialize(bundle.getBoolean("autoInitialize"));
            }
            if (bundle.containsKey("inboxControl")) {
                mceSdkConfiguration.setInboxControlImpl(bundle.getString("inboxControl"));
            }

            MceSdkConfiguration.LocationConfiguration.IBeaconConfiguration bluetoothIBeaconConfiguration = mceSdkConfiguration.getLocationConfiguration().getiBeaconConfiguration();
            if(bundle.containsKey("beaconForegroundScanDuration")) {
                bluetoothIBeaconConfiguration.setBeaconForegroundScanDuration(bundle.getInt("beaconForegroundScanDuration"));
            }
            if(bundle.containsKey("beaconForegroundScanInterval")) {
                bluetoothIBeaconConfiguration.setBeaconForegroundScanInterval(bundle.getInt("beaconForegroundScanInterval"));
            }
            if(bundle.containsKey("beaconBackgroundScanDuration")) {
                bluetoothIBeaconConfiguration.setBeaconBackgroundScanDuration(bundle.getInt("beaconBackgroundScanDuration"));
            }
            if(bundle.containsKey("beaconBackgroundScanInterval")) {
                bluetoothIBeaconConfiguration.setBeaconBackgroundScanInterval(bundle.getInt("beaconBackgroundScanInterval"));
            }
            if(bundle.containsKey("uuid")) {
                bluetoothIBeaconConfiguration.setUuid(bundle.getString("uuid"));
            }

            MceSdkConfiguration.DatabaseConfiguration databaseConfiguration = mceSdkConfiguration.getDatabaseConfiguration();
            if (bundle.containsKey("dbImpl")) {
                databaseConfiguration.setDatabaseImplClassName(bundle.getString("dbImpl"));
            }
            if (bundle.containsKey("dbEncryptionProvider")) {
                databaseConfiguration.setEncryptionProviderClassName(bundle.getString("dbEncryptionProvider"));
            }
            if (bundle.containsKey("dbKeyGenerator")) {
                databaseConfiguration.setKeyGeneratorClassName(bundle.getString("dbKeyGenerator"));
            }
            if (bundle.containsKey("dbEncrypted")) {
                databaseConfiguration.setEncrypted(bundle.getBoolean("dbEncrypted"));
            }
            if (bundle.containsKey("dbKeyRotationIntervalInDays")) {
                databaseConfiguration.setKeyRotationIntervalInDays(bundle.getInt("dbKeyRotationIntervalInDays"));
            }

            // handleMetadata receives the raw bundle only on this path; a JSON or passed
            // configuration never reaches it. Anything it throws is logged, so it cannot stop
            // loading.
            if (lifecycleCallbacks != null && lifecycleCallbacks != null) {
                try {
                    lifecycleCallbacks.handleMetadata(bundle);
                } catch (Throwable e) {
                    Log.e(TAG, "Error caught in lifecycle callback handleMetadata", e);
                }
            }


            // The whole bundle is printed only when the resulting log level is verbose.
            if (Logger.LogLevel.verbose.equals(mceSdkConfiguration.getLogLevel())) {
                Log.d(TAG, "Meta data is " + bundle);
            }
        } else {
            mceSdkConfiguration = null;
        }
        return mceSdkConfiguration;
    }

    /**
     * Reads the MceConfig.json asset. Any failure, whether a missing file, bad JSON, a missing
     * required key or an unknown enum name, is logged and becomes null, so the caller tries
     * manifest metadata next.
     */
    private static MceSdkConfiguration loadConfigurationFromConfigFile() {
        try {
            Log.d(TAG, "Trying to load JSON config...");
            String json = AssetsUtil.getAssetAsString(appContext, "MceConfig.json");
            return getMceConfiguration(json);
        } catch (Exception ex) {
            Log.e(TAG, "Failed to load sdk config file", ex);
        }
        return null;
    }


    /**
     * Performs the real start-up, once per process until sdkStopped resets the guard. Steps run in
     * a fixed order: logging first, so later steps can log to file, then the crash handler, the
     * security provider, the state check, plugins, location, geofence reset and database settings.
     * The database availability check comes last, before the SDK is started or left stopped.
     */
    private static void reinit(MceSdkConfiguration mceSdkConfiguration, SdkInitLifecycleCallbacks sdkInitLifecycleCallbacks) {
        if (initWasCalled) {
            Logger.d(TAG, "Duplicate init request detected. Aborting init");
            return;
        } else {
            // The guard is set before any work, so an exception later in this method still blocks
            // a second init until sdkStopped is called.
            MceApplication.sdkInitLifecycleCallbacks = sdkInitLifecycleCallbacks;
            initWasCalled = true;
        }
        // A null configuration is loaded the same way init loads it.
        if (mceSdkConfiguration == null) {
            mceSdkConfiguration = loadMceSdkConfiguration(mceSdkConfiguration, sdkInitLifecycleCallbacks);
        }
        MceApplication.mceSdkConfiguration = mceSdkConfiguration;

        initSdkLog(mceSdkConfiguration);

        // The current default handler is captured before being replaced, so the new handler
        // forwards to it rather than to itself.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    Logger.d(TAG, "Unexpected error", ex);
                    Logger.flush();
                } catch (Throwable t) {
                    Logger.e(TAG, "Failed to log unexpected error " + ex.getMessage(), t);
                }
                defaultHandler.uncaughtException(thread, ex);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler); // Log and flush unexpected errors, then pass them on to the previous handler.

        // On API 19 and lower, Google Play services' ProviderInstaller updates the security
        // provider; a failure is only logged and init continues.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                ProviderInstaller.installIfNeeded(appContext);
            } catch (Exception ex) {
                Logger.e(TAG, "Failed to install provider", "SdLfck", "SdInit");
            }
        }

        verifySdkState();

        // Plugins
        loadPlugins(sdkInitLifecycleCallbacks);

        // Enable Location Support
        if (LocationPreferences.isEnableLocations(appContext)) {
            LocationBroadcastReceiver.startLocationUpdates(appContext);
        }

        // Mark all geofences as not on the device
        GeofenceStateManager.getInstance(appContext).setAllNotOnDevice();

        // Database Encryption
        SdkPreferences.setDatabaseImpl(appContext, mceSdkConfiguration.getDatabaseConfiguration().getDatabaseImplClassName());
        EncryptionPreferences.setEncryptionImpl(appContext, mceSdkConfiguration.getDatabaseConfiguration().getEncryptionProviderClassName());
        EncryptionPreferences.setKeyGeneratorImpl(appContext, mceSdkConfiguration.getDatabaseConfiguration().getKeyGeneratorClassName());
        EncryptionPreferences.setDatabaseEncrypted(appContext, mceSdkConfiguration.getDatabaseConfiguration().isEncrypted());
        // Rotation days are clamped to at least 1 and turned into seconds; for example, 30 days
        // gives 30 * 86400 = 2,592,000 s, then 2,592,000,000 ms. The 24L factor makes the product
        // a long, so large day counts do not overflow int.
        long interval = Math.max(1, mceSdkConfiguration.getDatabaseConfiguration().getKeyRotationIntervalInDays()) * 24L * 60L * 60L;
        interval = interval * 1000; // Convert to millis
        EncryptionPreferences.setKeyRotationInterval(appContext, interval);

        // If the database can't be used, init stops here: the SDK is neither marked initiated nor
        // started. The guard stays set, so another init is refused until sdkStopped is called.
        if (!DbAdapter.isDbAvailable(appContext)) {
            Logger.e(TAG, "Database not available. Aborting init");
            return;
        }

        // The SDK starts when restarting, when it was not stopped, or when autoReinitialize is on;
        // otherwise it stays stopped and the saved callbacks are told a reinitialize is needed.
        // Example: stopped, not restarting and autoReinitialize false leads to
        // onSdkReinitializeNeeded.
        boolean sdkStopped = RegistrationClientImpl.isSdkStopped(appContext);
        RegistrationClientImpl.markSdkAsInitiated(appContext);
        if (restart || !sdkStopped || mceSdkConfiguration.isAutoReinitialize()) {
            Logger.d(TAG, "Sdk configuration: " + mceSdkConfiguration, "SdLfck", "SdInit");
            Logger.d(TAG, "SDk init: restart = " + restart + ", sdkStopped = " + sdkStopped + ", auto reinitialize: " + mceSdkConfiguration.isAutoReinitialize(), "SdLfck", "SdInit");
            startMceSdk(mceSdkConfiguration, sdkInitLifecycleCallbacks);
        } else {
            Logger.d(TAG, "GDPR State detected. SDk start disabled", "SdLfck", "SdInit");
            // Reads the static field, which reinit set from its own parameter at the top, so it
            // holds the same callbacks.
            SdkInitLifecycleCallbacks sdkInitLifecycleCallbacks1 = MceApplication.sdkInitLifecycleCallbacks;
            if (sdkInitLifecycleCallbacks1 != null) {
                try {
                    sdkInitLifecycleCallbacks1.onSdkReinitializeNeeded(appContext);
                } catch (Throwable e) {
                    Logger.e(TAG, "Error caught in lifecycle callback onSdkReinitializeNeeded", e, "SdLfck", "SdInit");
                }
            }
        }
    }

    /**
     * Applies the configuration, optionally registers the in-app plugin, starts registration, then
     * notifies onStart and PhoneHomeManager, in that order. onStart therefore runs only after
     * registration has been started.
     */
    private static void startMceSdk(MceSdkConfiguration mceSdkConfiguration, SdkInitLifecycleCallbacks sdkInitLifecycleCallbacks) {
        applyMceSdkConfiguration(mceSdkConfiguration);
        Logger.d(TAG, "Sdk configuration was applied", "SdLfck", "SdInit");
        try {
            // The in-app plugin is optional: it is looked up by class name, and when it isn't on
            // the classpath or can't be created, only a debug line is logged.
            Class inAppPluginClass = Class.forName("co.ralbevio.mobile.push.sdk.plugin.inapp.InAppPlugin");
            PluginRegistry.registerPlugin("inApp", (Plugin) inAppPluginClass.newInstance());
            Logger.d(TAG, "Registered inApp plugin", "SdLfck", "SdInit", "Plg", "PlgInA");
        } catch (Exception ex) {
            Logger.d(TAG, "No inApp plugin found", "SdLfck", "SdInit", "Plg", "PlgInA");
        }
        MceSdk.getRegistrationClient().start(currentApplication, mceSdkConfiguration);
        Logger.d(TAG, "Sdk started " + mceSdkConfiguration, "SdLfck", "SdInit");
        // Throwables from the onStart callback are logged, so PhoneHomeManager.onAppStartup still
        // runs.
        if (sdkInitLifecycleCallbacks != null && sdkInitLifecycleCallbacks != null) {
            try {
                sdkInitLifecycleCallbacks.onStart(mceSdkConfiguration);
            } catch (Throwable e) {
                Logger.e(TAG, "Error caught in lifecycle callback onStart", e);
            }
        }
        PhoneHomeManager.onAppStartup(currentApplication);
    }

    /**
     * Returns null when the lifecycle listener has seen no resumed activity or has since cleared
     * it.
     */
    public static Class getCurrentForegroundActivity() {
        return currentForegroundActivity;
    }

    /**
     * Sets up log persistence from the configuration. Only when that reports success are the key
     * configuration values written to the log profile.
     */
    private static void initSdkLog(MceSdkConfiguration mceSdkConfiguration) {
        String externalStorageLog = "No log to file";
        if (mceSdkConfiguration.isLogFile()) {
            externalStorageLog = "External storage: " + Environment.getExternalStorageState() + ", " + Environment.getExternalStorageDirectory()
                + " " + ((Environment.getExternalStorageDirectory() != null) ? Environment.getExternalStorageDirectory().exists() : "");
        }
        Logger.e(TAG, externalStorageLog);

        try {
            if (Logger.initLogPersistence(MceApplication.appContext, mceSdkConfiguration)) {
                Logger.writeToProfile("appKey", mceSdkConfiguration.getAppKey());
                Logger.writeToProfile("senderId", mceSdkConfiguration.getSenderId());
                Logger.writeToProfile("sessionEnabled", String.valueOf(mceSdkConfiguration.isSessionsEnabled()));
                Logger.writeToProfile("sessionDurationInMinutes", String.valueOf(mceSdkConfiguration.getSessionTimeout()));
                Logger.writeToProfile("metricsTimeInterval", String.valueOf(mceSdkConfiguration.getMetricTimeInterval()));
                Logger.writeToProfile("logLevel", String.valueOf(mceSdkConfiguration.getLogLevel()));
            }
        } catch (Exception ex) {
            // Logged with android.util.Log rather than Logger, because setting up Logger is what
            // failed here.
            Log.e(TAG, "Failed to initiate logging: " + ex);
        }
    }

    /**
     * Fills in an SDK state only when none is stored, choosing the first that applies: UPDATING,
     * then STOPPED, then REGISTERED when a channel ID exists, else UNREGISTERED. Example: a fresh
     * install with no flags and no channel ID gets UNREGISTERED. An existing state is not changed
     * here.
     */
    private static void verifySdkState() {
        SdkState state = MceSdk.getRegistrationClient().getSdkState(MceApplication.appContext);
        if (state == null) {
            Context context = MceApplication.appContext;
            if (RegistrationClientImpl.isSdkUpdating(MceApplication.appContext)) {
                context = MceApplication.appContext;
                state = SdkState.UPDATING;
            } else if (RegistrationClientImpl.isSdkStopped(MceApplication.appContext)) {
                context = MceApplication.appContext;
                state = SdkState.STOPPED;
            } else if (MceSdk.getRegistrationClient().getRegistrationDetails(MceApplication.appContext).getChannelId() != null) {
                context = MceApplication.appContext;
                state = SdkState.REGISTERED;
            } else {
                context = MceApplication.appContext;
                state = SdkState.UNREGISTERED;
            }
            RegistrationClientImpl.setSdkState(context, state);
        }
    }

    /**
     * Each file in the mce/plugins asset folder is one plugin, and a missing or empty folder only
     * logs. Because the catch sits outside the loop, an exception from one plugin ends loading of
     * the files after it, while the plugins before it stay registered.
     */
    private static void loadPlugins(SdkInitLifecycleCallbacks callbacks) {
        try {
            String[] plugins = MceApplication.currentApplication.getResources().getAssets().list(PLUGINS_PATH);
            if (plugins == null || plugins.length <= 0) {
                Logger.d(TAG, "No Plugins found", "SdLfck", "SdInit", "Plg");
            } else {
                for (int i = 0; i < plugins.length; i++) {
                    String plugin = plugins[i];
                    loadPlugin(plugin, callbacks);
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "Error loading plugins", ex, "SdLfck", "SdInit", "Plg");
        }
    }

    /**
     * Reads one plugin file and registers, in order, its notification-actions, its
     * notification-types and an optional custom messaging service. Each action or type is
     * registered before its callback is told, and callback errors are logged without stopping the
     * loop. Errors in registration itself propagate to loadPlugins.
     */
    private static void loadPlugin(String pluginName, SdkInitLifecycleCallbacks callbacks) throws IOException, JSONException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        Logger.d(TAG, "Loading plugin: " + pluginName);
        String json = AssetsUtil.getAssetAsString(appContext, PLUGINS_PATH + "/" + pluginName);
        JSONObject pluginJson = new JSONObject(json);
        JSONArray actions = pluginJson.optJSONArray("notification-actions");
        if (actions != null) {
            for (int i = 0; i < actions.length(); i++) {
                JSONObject actionJson = actions.getJSONObject(i);
                loadAction(actionJson);

                if (callbacks != null) {
                    try {
                        callbacks.onPluginActionLoad(actionJson);
                    } catch (Throwable throwable) {
                        Logger.e(TAG, "Error caught in lifecycle callback onPluginActionLoad", throwable, "SdLfck", "SdInit", "Plg");
                    }
                }
            }
        }

        JSONArray types = pluginJson.optJSONArray("notification-types");
        Logger.d(TAG, "Found types: " + types + " (" + (types != null ? types.length() : "null") + ")");
        if (types != null) {
            for (int i = 0; i < types.length(); i++) {
                JSONObject typeJson = types.getJSONObject(i);
                loadType(typeJson);

                if (callbacks != null) {
                    try {
                        callbacks.onPluginNotificationTypeLoad(typeJson);
                    } catch (Throwable throwable) {
                        Logger.e(TAG, "Error caught in lifecycle callback onPluginNotificationTypeLoad", throwable, "SdLfck", "SdInit", "Plg");
                    }
                }
            }
        }

        // With null as the fallback, an absent key gives null rather than an empty string. A
        // messaging service class that fails to load is logged and does not fail the plugin.
        String messagingService = pluginJson.optString("messagingService", null);
        if (messagingService != null) {
            try {
                Class messgaingServiceClass = Class.forName(messagingService);
                MessagingService messagingServiceImpl = (MessagingService) messgaingServiceClass.newInstance();
                MessagingManager.registerCustomMessagingService(messagingServiceImpl);
                Logger.d(TAG, "Using custom messaging service " + messagingServiceImpl, "SdLfck", "SdInit", "Plg", "MsgSvc");
            } catch (Exception ex) {
                Logger.e(TAG, "Failed to load custom messaging service " + messagingService, ex, "SdLfck", "SdInit", "Plg", "MsgSvc");
            }
        }
    }

    /**
     * Creates the action from its class name through the no-argument constructor and registers it
     * under the JSON type. init is called only when initOptions is non-blank JSON; optString
     * returns an empty string when the key is absent, so such actions are registered without init.
     */
    private static void loadAction(JSONObject actionJson) throws ClassNotFoundException, JSONException, InstantiationException, IllegalAccessException {
        String className = actionJson.getString("class");

        Class actionClass = Class.forName(className);
        Object instance = actionClass.newInstance();
        MceNotificationAction action = (MceNotificationAction) instance;

        String options = actionJson.optString("initOptions");
        if (options != null && options.trim().length() > 0) {
            JSONObject jsonOptions = new JSONObject(options.trim());
            action.init(MceApplication.appContext, jsonOptions);
        }

        String actionType = actionJson.getString("type");
        MceNotificationActionRegistry.registerNotificationAction(appContext, actionType, action);
    }

    /**
     * Unlike loadAction, init is always called here, with null options when initOptions is missing
     * or blank. Registration under the name key comes afterwards, so a type whose init throws is
     * not registered.
     */
    private static void loadType(JSONObject typeJson) throws ClassNotFoundException, JSONException, InstantiationException, IllegalAccessException {
        Logger.d(TAG, "Loading notification type: " + typeJson, "SdLfck", "SdInit", "Plg");
        String className = typeJson.getString("class");

        Class typeClass = Class.forName(className);
        Object instance = typeClass.newInstance();
        MceNotificationType type = (MceNotificationType) instance;

        String options = typeJson.optString("initOptions");
        JSONObject jsonOptions = null;
        if (options != null && options.trim().length() > 0) {
            jsonOptions = new JSONObject(options.trim());
        }
        type.init(MceApplication.appContext, jsonOptions);
        String name = typeJson.getString("name");
        MceNotificationTypeRegistry.registerNotificationType(name, type);
    }

    /**
     * Restarts only when the SDK is stopped and no restart is already running; otherwise it does
     * nothing. Errors are logged.
     */
    public static void reinitialize() {
        try {
            boolean sdkStopped = RegistrationClientImpl.isSdkStopped(MceApplication.appContext);
            Logger.d(TAG, "SDk reinitialize: restart = " + restart + ", sdkStopped = " + sdkStopped);
            if (sdkStopped && !restart) {
                restart();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "Failed to reinitisalize sdk", e);
        }
    }

    /**
     * Reruns reinit with the stored configuration and callbacks. The restart flag lets reinit
     * start the SDK although it is stopped; the state is reset to UNREGISTERED first, and the
     * stopped marker is cleared only after reinit returns. reinit's guard must already have been
     * cleared by sdkStopped, or reinit returns at once.
     */
    static void restart() {
        try {
            restart = true;
            RegistrationClientImpl.setSdkState(MceApplication.appContext, SdkState.UNREGISTERED);
            reinit(mceSdkConfiguration, sdkInitLifecycleCallbacks);
            restart = false;
            RegistrationClientImpl.setSdkStopped(MceApplication.appContext, false);
        } catch (Throwable e) {
            Logger.e(TAG, "Failed to restart sdk", e);
        }
    }

    /**
     * Clears the guard so a later init or restart can run reinit again; nothing else is reset.
     */
    public static void sdkStopped() {
        initWasCalled = false;
    }

    /**
     * These callback hooks, here and at the end of the class, are the ones onCreate hands to init,
     * so by default metadata, plugin, start and reinitialize notifications have no effect.
     */
    @Override
    public void handleMetadata(Bundle metadata) {
        // No op
    }

    /**
     * Tracks the foreground activity. Unless the SDK is stopped, it uses that to switch Bluetooth
     * scanning mode, report session pause and resume, and keep background services alive.
     */
    @TargetApi(14)
    private static class MceActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {

        /**
         * Sessions count for every activity unless its own manifest meta-data sets
         * mceSessionEnabled to false; missing or unreadable metadata also means enabled.
         */
        private boolean isSessionEnabled(Activity activity) {
            boolean sessionEnabled = true;
            Bundle metadata = getActivityMetadata(activity);
            if (metadata != null) {
                if (metadata.containsKey("mceSessionEnabled")) {
                    sessionEnabled = metadata.getBoolean("mceSessionEnabled");
                }
            }
            return sessionEnabled;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // No Op
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroy, stop and pause each clear the tracked class only when it matches this
            // activity; with nothing left in the foreground, scanning drops to background mode.
            try {
                final boolean sdkStopped = RegistrationClientImpl.isSdkStopped(activity.getApplicationContext());
                if (activity.getClass().equals(currentForegroundActivity)) {
                    currentForegroundActivity = null;
                }
                if (!sdkStopped && (currentForegroundActivity == null)) {
                    MceBluetoothScanner.setForegroundMode(false);
                }
            } catch (Throwable e) {
                Logger.e(TAG, "Failed activityDestroyed", e, "SdLfck", "SdAct");
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                final boolean sdkStopped = RegistrationClientImpl.isSdkStopped(activity.getApplicationContext());
                if (activity.getClass().equals(currentForegroundActivity)) {
                    currentForegroundActivity = null;
                }
                // Only pause ends a session; stop and destroy change the scanning mode but do not
                // call handleOnPause.
                if (!sdkStopped && (currentForegroundActivity == null)) {
                    MceBluetoothScanner.setForegroundMode(false);
                    if (isSessionEnabled(activity)) {
                        MceSdk.handleOnPause(activity.getApplicationContext());
                    }
                }
            } catch (Throwable e) {
                Logger.e(TAG, "Failed onPause", e, "SdLfck", "SdAct");
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            try {
                final boolean sdkStopped = RegistrationClientImpl.isSdkStopped(activity.getApplicationContext());
                // Recorded before the stopped check, so foreground tracking continues while the
                // SDK is stopped.
                currentForegroundActivity = activity.getClass();
                if (!sdkStopped) {
                    if (isSessionEnabled(activity)) {
                        MceSdk.handleOnResume(activity.getApplicationContext());
                    }
                    MceBluetoothScanner.setForegroundMode(true);
                    // Ensure services are taken care of
                    long nextServiceActivation = SdkPreferences.getNextServiceActivation(activity.getApplicationContext());

                    // Services are checked at most about once a minute across resumes. With no
                    // stored time (0), the first resume only schedules a check a minute ahead; a
                    // resume after that time calls ensureAlive and moves the time a minute
                    // forward. Example: with T stored, a resume at T+30 s does nothing, and one at
                    // T+65 s ensures services and stores T+125 s.
                    if (nextServiceActivation > 0) {
                        if (System.currentTimeMillis() > nextServiceActivation) {
                            Logger.d(TAG, "ensuring services");
                            new AlarmScheduler(activity.getApplicationContext())
                                    .ensureAlive(false);
                            SdkPreferences.setNextServiceActivation(activity.getApplicationContext(),
                                    System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS);
                        }
                    } else {
                        SdkPreferences.setNextServiceActivation(activity.getApplicationContext(), System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS);
                    }
                }
            } catch (Throwable e) {
                Logger.e(TAG, "Failed onResume", e, "SdLfck", "SdAct");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            try {
                final boolean sdkStopped = RegistrationClientImpl.isSdkStopped(activity.getApplicationContext());
                if (activity.getClass().equals(currentForegroundActivity)) {
                    currentForegroundActivity = null;
                }
                if (!sdkStopped && (currentForegroundActivity == null)) {
                    MceBluetoothScanner.setForegroundMode(false);
                }
            } catch (Throwable e) {
                Logger.e(TAG, "Failed activityStopped", e, "SdLfck", "SdAct");
            }
        }

        /**
         * Returns the activity's own meta-data bundle, or null if it has none or the package
         * manager lookup fails.
         */
        private Bundle getActivityMetadata(Activity activity) {
            try {
                ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
                if (activityInfo != null) {
                    return activityInfo.metaData;
                }
            } catch (Exception ex) {
                Logger.e(TAG, "Failed to get metadata for activity " + activity.getLocalClassName(), "SdLfck", "SdAct");
            }
            return null;
        }
    }

    @Override
    public void onPluginActionLoad(JSONObject actionJson) {
        // No op
    }

    @Override
    public void onPluginNotificationTypeLoad(JSONObject typeJson) {
        // No op
    }

    @Override
    public void onStart(MceSdkConfiguration mceSdkConfiguration) {
        // No op
    }

    @Override
    public void onSdkReinitializeNeeded(Context context) {
        // No op
    }
}
