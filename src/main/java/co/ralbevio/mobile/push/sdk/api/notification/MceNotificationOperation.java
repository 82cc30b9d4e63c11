package co.ralbevio.mobile.push.sdk.api.notification;

/**
 * An action that is an internal operation rather than a user choice: no event is logged for it.
 */
public interface MceNotificationOperation extends MceNotificationAction {
}
