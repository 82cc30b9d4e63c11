package co.ralbevio.mobile.push.sdk.api;

import co.ralbevio.mobile.push.sdk.db.DefaultSdkDatabaseSecretKeyGenerator;
import co.ralbevio.mobile.push.sdk.db.android.AndroidDatabaseImpl;
import co.ralbevio.mobile.push.sdk.util.Logger;

import com.google.android.gms.location.LocationRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK settings: read from assets/MceConfig.json or manifest meta-data by MceApplication,
 * stored by SdkPreferences in the same JSON form (toJSON, read back by
 * MceApplication.getMceConfiguration). Time values are seconds unless a getter says millis.
 */
public class MceSdkConfiguration {

    public enum MessagingService {
        fcm, gcm, custom
    }

    private final String appKey;
    private final String senderId;
    private final LocationConfiguration locationConfiguration = new LocationConfiguration();
    private final DatabaseConfiguration databaseConfiguration = new DatabaseConfiguration();
    private boolean invalidateExistingUser = false;
    private boolean autoReinitialize = true;
    private String baseUrl;
    private MessagingService messagingService = MessagingService.fcm;
    private boolean sessionsEnabled = true;
    private int sessionTimeout = 20;
    private int metricTimeInterval = 180;
    private Logger.LogLevel logLevel = Logger.LogLevel.error;
    private boolean logFile = false;
    private int logIterations = 1;
    private int logIterationDurationInHours = 1;
    private int logBufferSize = 10;
    private boolean useInMemoryImageCache = false;
    private boolean useFileImageCache = false;
    private int inMemoryImageCacheCapacityInMB = 20;
    private int fileImageCacheCapacityInMB = 100;
    private boolean groupNotificationsByAttribution = false;
    private long maxWakeLocksPerHour = 0;
    private boolean autoInitialize = true;
    private String inboxControlImpl;

    public boolean isInvalidateExistingUser() {
        return invalidateExistingUser;
    }

    public void setInvalidateExistingUser(boolean invalidateExistingUser) {
        this.invalidateExistingUser = invalidateExistingUser;
    }

    public boolean isAutoReinitialize() {
        return autoReinitialize;
    }

    public void setAutoReinitialize(boolean autoReinitialize) {
        this.autoReinitialize = autoReinitialize;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public MessagingService getMessagingService() {
        return messagingService;
    }

    public void setMessagingService(MessagingService messagingService) {
        this.messagingService = messagingService;
    }

    public boolean isSessionsEnabled() {
        return sessionsEnabled;
    }

    public void setSessionsEnabled(boolean sessionsEnabled) {
        this.sessionsEnabled = sessionsEnabled;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public int getMetricTimeInterval() {
        return metricTimeInterval;
    }

    public void setMetricTimeInterval(int metricTimeInterval) {
        this.metricTimeInterval = metricTimeInterval;
    }

    public Logger.LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(Logger.LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public boolean isLogFile() {
        return logFile;
    }

    public void setLogFile(boolean logFile) {
        this.logFile = logFile;
    }

    public int getLogIterations() {
        return logIterations;
    }

    public void setLogIterations(int logIterations) {
        this.logIterations = logIterations;
    }

    public int getLogIterationDurationInHours() {
        return logIterationDurationInHours;
    }

    public void setLogIterationDurationInHours(int logIterationDurationInHours) {
        this.logIterationDurationInHours = logIterationDurationInHours;
    }

    public int getLogBufferSize() {
        return logBufferSize;
    }

    public void setLogBufferSize(int logBufferSize) {
        this.logBufferSize = logBufferSize;
    }

    public boolean isUseInMemoryImageCache() {
        return useInMemoryImageCache;
    }

    public void setUseInMemoryImageCache(boolean useInMemoryImageCache) {
        this.useInMemoryImageCache = useInMemoryImageCache;
    }

    public boolean isUseFileImageCache() {
        return useFileImageCache;
    }

    public void setUseFileImageCache(boolean useFileImageCache) {
        this.useFileImageCache = useFileImageCache;
    }

    public int getInMemoryImageCacheCapacityInMB() {
        return inMemoryImageCacheCapacityInMB;
    }

    public void setInMemoryImageCacheCapacityInMB(int inMemoryImageCacheCapacityInMB) {
        this.inMemoryImageCacheCapacityInMB = inMemoryImageCacheCapacityInMB;
    }

    public int getFileImageCacheCapacityInMB() {
        return fileImageCacheCapacityInMB;
    }

    public void setFileImageCacheCapacityInMB(int fileImageCacheCapacityInMB) {
        this.fileImageCacheCapacityInMB = fileImageCacheCapacityInMB;
    }

    public boolean isGroupNotificationsByAttribution() {
        return groupNotificationsByAttribution;
    }

    public void setGroupNotificationsByAttribution(boolean groupNotificationsByAttribution) {
        this.groupNotificationsByAttribution = groupNotificationsByAttribution;
    }

    public long getMaxWakeLocksPerHour() {
        return maxWakeLocksPerHour;
    }

    public void setMaxWakeLocksPerHour(long maxWakeLocksPerHour) {
        this.maxWakeLocksPerHour = maxWakeLocksPerHour;
    }

    public boolean isAutoInitialize() {
        return autoInitialize;
    }

    public void setAutoInitialize(boolean autoInitialize) {
        this.autoInitialize = autoInitialize;
    }

    public String getInboxControlImpl() {
        return inboxControlImpl;
    }

    public void setInboxControlImpl(String inboxControlImpl) {
        this.inboxControlImpl = inboxControlImpl;
    }

    public MceSdkConfiguration(String appKey, String senderId) {
        this.appKey = appKey;
        this.senderId = senderId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSenderId() {
        return senderId;
    }

    public long getMetricTimeIntervalInMillis() {
        return metricTimeInterval * 1000L;
    }

    public LocationConfiguration getLocationConfiguration() {
        return locationConfiguration;
    }

    public DatabaseConfiguration getDatabaseConfiguration() {
        return databaseConfiguration;
    }

    /**
     * The MceConfig.json form of this configuration.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appKey", new JSONObject().put("prod", appKey));
        json.put("senderId", senderId);
        json.put("invalidateExistingUser", invalidateExistingUser);
        json.put("autoReinitialize", autoReinitialize);
        json.put("baseUrl", baseUrl);
        json.put("messagingService", messagingService.name());
        json.put("sessionsEnabled", sessionsEnabled);
        json.put("sessionTimeout", sessionTimeout);
        json.put("metricTimeInterval", metricTimeInterval);
        json.put("loglevel", logLevel.name());
        json.put("logfile", logFile);
        json.put("logIterations", logIterations);
        json.put("logIterationDurationInHours", logIterationDurationInHours);
        json.put("logBufferSize", logBufferSize);
        json.put("useInMemoryImageCache", useInMemoryImageCache);
        json.put("useFileImageCache", useFileImageCache);
        json.put("inMemoryImageCacheCapacityInMB", inMemoryImageCacheCapacityInMB);
        json.put("fileImageCacheCapacityInMB", fileImageCacheCapacityInMB);
        json.put("groupNotificationsByAttribution", groupNotificationsByAttribution);
        json.put("maxWakeLocksPerHour", maxWakeLocksPerHour);
        json.put("autoInitialize", autoInitialize);
        json.put("inboxControl", inboxControlImpl);
        LocationConfiguration.SyncConfiguration sync = locationConfiguration.getSyncConfiguration();
        LocationConfiguration.RequestConfiguration request = locationConfiguration.getRequestConfiguration();
        LocationConfiguration.IBeaconConfiguration iBeacon = locationConfiguration.getiBeaconConfiguration();
        json.put("location", new JSONObject()
                .put("sync", new JSONObject().put("locationSearchRadius", sync.getLocationSearchRadius())
                        .put("syncRadius", sync.getSyncRadius()).put("syncInterval", sync.getSyncInterval())
                        .put("locationResponsiveness", sync.getLocationResponsiveness())
                        .put("minLocationsForSearch", sync.getMinLocationsForSearch())
                        .put("maxLocationsForSearch", sync.getMaxLocationsForSearch()))
                .put("request", new JSONObject().put("interval", request.getInterval() / 1000L)
                        .put("fastestInterval", request.getFastestInterval() / 1000L)
                        .put("smallestDisplacement", request.getSmallestDisplacement())
                        .put("priority", request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? "HIGH_ACCURACY"
                                : request.getPriority() == LocationRequest.PRIORITY_LOW_POWER ? "LOW_POWER"
                                : request.getPriority() == LocationRequest.PRIORITY_NO_POWER ? "NO_POWER" : "BALANCED_POWER_ACCURACY"))
                .put("ibeacon", new JSONObject().put("uuid", iBeacon.getUuid())
                        .put("beaconForegroundScanDuration", iBeacon.getBeaconForegroundScanDuration())
                        .put("beaconForegroundScanInterval", iBeacon.getBeaconForegroundScanInterval())
                        .put("beaconBackgroundScanDuration", iBeacon.getBeaconBackgroundScanDuration())
                        .put("beaconBackgroundScanInterval", iBeacon.getBeaconBackgroundScanInterval())));
        json.put("database", new JSONObject().put("impl", databaseConfiguration.getDatabaseImplClassName())
                .put("encryptionProvider", databaseConfiguration.getEncryptionProviderClassName())
                .put("keyGenerator", databaseConfiguration.getKeyGeneratorClassName())
                .put("keyRotationIntervalInDays", databaseConfiguration.getKeyRotationIntervalInDays())
                .put("encrypted", databaseConfiguration.isEncrypted()));
        return json;
    }

    @Override
    public String toString() {
        try {
            return toJSON().toString();
        } catch (JSONException e) {
            return "MceSdkConfiguration{" + appKey + "}";
        }
    }

    public static class LocationConfiguration {

        private final SyncConfiguration syncConfiguration = new SyncConfiguration();
        private final RequestConfiguration requestConfiguration = new RequestConfiguration();
        private final IBeaconConfiguration iBeaconConfiguration = new IBeaconConfiguration();

        public SyncConfiguration getSyncConfiguration() {
            return syncConfiguration;
        }

        public RequestConfiguration getRequestConfiguration() {
            return requestConfiguration;
        }

        public IBeaconConfiguration getiBeaconConfiguration() {
            return iBeaconConfiguration;
        }

        public static class SyncConfiguration {
            private int locationSearchRadius = 100000;
            private int syncRadius = 100000;
            private int syncInterval = 300;
            private int locationResponsiveness = 300;
            private int minLocationsForSearch = 1;
            private int maxLocationsForSearch = 20;

            public int getLocationSearchRadius() {
                return locationSearchRadius;
            }

            public void setLocationSearchRadius(int locationSearchRadius) {
                this.locationSearchRadius = locationSearchRadius;
            }

            public int getSyncRadius() {
                return syncRadius;
            }

            public void setSyncRadius(int syncRadius) {
                this.syncRadius = syncRadius;
            }

            public int getSyncInterval() {
                return syncInterval;
            }

            public void setSyncInterval(int syncInterval) {
                this.syncInterval = syncInterval;
            }

            public int getLocationResponsiveness() {
                return locationResponsiveness;
            }

            public void setLocationResponsiveness(int locationResponsiveness) {
                this.locationResponsiveness = locationResponsiveness;
            }

            public int getMinLocationsForSearch() {
                return minLocationsForSearch;
            }

            public void setMinLocationsForSearch(int minLocationsForSearch) {
                this.minLocationsForSearch = minLocationsForSearch;
            }

            public int getMaxLocationsForSearch() {
                return maxLocationsForSearch;
            }

            public void setMaxLocationsForSearch(int maxLocationsForSearch) {
                this.maxLocationsForSearch = maxLocationsForSearch;
            }

            public long getSyncIntervalInMillis() {
                return syncInterval * 1000L;
            }

            public long getLocationResponsivenessInMillis() {
                return locationResponsiveness * 1000L;
            }
        }

        /**
         * Location request intervals in millis; priority is a LocationRequest priority.
         */
        public static class RequestConfiguration {
            private long interval = 300000L;
            private long fastestInterval = 60000L;
            private int smallestDisplacement = 0;
            private int priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;

            public long getInterval() {
                return interval;
            }

            public void setInterval(long interval) {
                this.interval = interval;
            }

            public long getFastestInterval() {
                return fastestInterval;
            }

            public void setFastestInterval(long fastestInterval) {
                this.fastestInterval = fastestInterval;
            }

            public int getSmallestDisplacement() {
                return smallestDisplacement;
            }

            public void setSmallestDisplacement(int smallestDisplacement) {
                this.smallestDisplacement = smallestDisplacement;
            }

            public int getPriority() {
                return priority;
            }

            public void setPriority(int priority) {
                this.priority = priority;
            }
        }

        /**
         * Beacon scan durations and intervals in seconds.
         */
        public static class IBeaconConfiguration {
            private String uuid;
            private int beaconForegroundScanDuration = 5;
            private int beaconForegroundScanInterval = 30;
            private int beaconBackgroundScanDuration = 30;
            private int beaconBackgroundScanInterval = 900;

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public int getBeaconForegroundScanDuration() {
                return beaconForegroundScanDuration;
            }

            public void setBeaconForegroundScanDuration(int beaconForegroundScanDuration) {
                this.beaconForegroundScanDuration = beaconForegroundScanDuration;
            }

            public int getBeaconForegroundScanInterval() {
                return beaconForegroundScanInterval;
            }

            public void setBeaconForegroundScanInterval(int beaconForegroundScanInterval) {
                this.beaconForegroundScanInterval = beaconForegroundScanInterval;
            }

            public int getBeaconBackgroundScanDuration() {
                return beaconBackgroundScanDuration;
            }

            public void setBeaconBackgroundScanDuration(int beaconBackgroundScanDuration) {
                this.beaconBackgroundScanDuration = beaconBackgroundScanDuration;
            }

            public int getBeaconBackgroundScanInterval() {
                return beaconBackgroundScanInterval;
            }

            public void setBeaconBackgroundScanInterval(int beaconBackgroundScanInterval) {
                this.beaconBackgroundScanInterval = beaconBackgroundScanInterval;
            }
        }
    }

    public static class DatabaseConfiguration {
        private String databaseImplClassName = AndroidDatabaseImpl.class.getName();
        private String encryptionProviderClassName;
        private String keyGeneratorClassName = DefaultSdkDatabaseSecretKeyGenerator.class.getName();
        private int keyRotationIntervalInDays = 30;
        private boolean encrypted = false;

        public String getDatabaseImplClassName() {
            return databaseImplClassName;
        }

        public void setDatabaseImplClassName(String databaseImplClassName) {
            this.databaseImplClassName = databaseImplClassName;
        }

        public String getEncryptionProviderClassName() {
            return encryptionProviderClassName;
        }

        public void setEncryptionProviderClassName(String encryptionProviderClassName) {
            this.encryptionProviderClassName = encryptionProviderClassName;
        }

        public String getKeyGeneratorClassName() {
            return keyGeneratorClassName;
        }

        public void setKeyGeneratorClassName(String keyGeneratorClassName) {
            this.keyGeneratorClassName = keyGeneratorClassName;
        }

        public int getKeyRotationIntervalInDays() {
            return keyRotationIntervalInDays;
        }

        public void setKeyRotationIntervalInDays(int keyRotationIntervalInDays) {
            this.keyRotationIntervalInDays = keyRotationIntervalInDays;
        }

        public boolean isEncrypted() {
            return encrypted;
        }

        public void setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
        }
    }
}
