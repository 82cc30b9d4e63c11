package co.ralbevio.mobile.push.sdk.api;

public enum SdkState {
    REGISTERED, UNREGISTERED, STOPPED, UPDATING
}
