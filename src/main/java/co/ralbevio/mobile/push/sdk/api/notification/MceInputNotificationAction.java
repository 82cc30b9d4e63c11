package co.ralbevio.mobile.push.sdk.api.notification;

import android.content.Context;

import java.util.Map;

/**
 * An action that takes text from the user: an inline reply, or the action's own input screen
 * where inline replies aren't supported.
 */
public interface MceInputNotificationAction extends MceNotificationAction {

    void handleAction(Context context, String inputText, String type, String name, String attribution, String mailingId,
                      Map<String, String> payload, boolean fromNotification);

    /**
     * Null when the action has no input screen of its own.
     */
    MceCustomNotificationInput getCustomInput();
}
