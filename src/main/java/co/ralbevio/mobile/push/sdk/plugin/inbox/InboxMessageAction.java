package co.ralbevio.mobile.push.sdk.plugin.inbox;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.notification.MceNotificationAction;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.Map;

import org.json.JSONObject;

/**
 * Notification action that opens an inbox message (its id is the action's "value") through the
 * app's InboxControl.
 */
public class InboxMessageAction implements MceNotificationAction {

    private static final String TAG = "InboxMessageAction";

    @Override
    public void init(Context context, JSONObject initOptions) {
    }

    @Override
    public void handleAction(Context context, String type, String name, String attribution, String mailingId,
                             Map<String, String> payload, boolean fromNotification) {
        InboxPlugin.InboxControl control = InboxPlugin.getInboxControl();
        if (control == null || !control.showInboxMessage(context, payload.get("value"), payload)) {
            Logger.e(TAG, "Inbox message " + payload.get("value") + " was not shown", "Plg");
        }
    }
}
