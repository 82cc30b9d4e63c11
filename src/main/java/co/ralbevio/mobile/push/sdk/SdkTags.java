package co.ralbevio.mobile.push.sdk;

/**
 * Marker for SDK classes whose log lines carry SDK tags.
 */
public interface SdkTags {
}
