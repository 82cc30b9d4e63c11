package co.ralbevio.mobile.push.sdk.api.registration;

/**
 * The ids the push server gave this device; both null before registration.
 */
public class RegistrationDetails {

    private final String userId;
    private final String channelId;

    public RegistrationDetails(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }
}
