/*
 * Handles taps on notification actions: it reads the type, name, attribution, mailing id and
 * payload from the intent extras, looks up the action registered for that type and dispatches to
 * it. Input actions either read typed reply text through RemoteInput where supported, or open the
 * action's own custom input. For any action not of three excluded classes it then records a
 * "simpleNotification" event, and it removes the notification when the intent asks for that.
 * Errors anywhere in this path are logged, not thrown out of onReceive.
 */
package co.ralbevio.mobile.push.sdk.notification;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.api.attribute.StringAttribute;
import co.ralbevio.mobile.push.sdk.api.event.Event;
import co.ralbevio.mobile.push.sdk.api.notification.MceCustomNotificationInput;
import co.ralbevio.mobile.push.sdk.api.notification.MceInputNotificationAction;
import co.ralbevio.mobile.push.sdk.api.notification.MceNotificationAction;
import co.ralbevio.mobile.push.sdk.api.notification.MceNotificationActionRegistry;
import co.ralbevio.mobile.push.sdk.api.notification.MceNotificationOperation;
import co.ralbevio.mobile.push.sdk.events.EventsManager;
import co.ralbevio.mobile.push.sdk.plugin.inbox.InboxMessageAction;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NotifActionReceiver extends BroadcastReceiver {

    private static final String TAG = "NotifActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored. A missing extras bundle or "MCE.payload" bundle throws inside
        // the try below and is only logged.
        if (intent == null)
            return;
        try {
            for(String key : intent.getExtras().keySet()) {
                Logger.d(TAG, "action extra: " + key + " -> " + intent.getExtras().get(key));
            }
            String type = intent.getStringExtra("MCE.notif.type");
            String name = intent.getStringExtra("MCE.notif.name");
            String attribution = intent.getStringExtra("MCE.attribution");
            String mailingId = intent.getStringExtra("MCE.mailingId");
            Logger.v(TAG, "onReceive attribution: " + attribution + ", mailingId: " + mailingId);
            Bundle payloadBundle = intent.getBundleExtra("MCE.payload");
            Map<String, String> payload = new HashMap<>();
            // The payload is seeded with the alert text, the raw "mce" extra and the source id
            // under prefixed keys. Bundle entries are added afterwards, so a bundle key with the
            // same name replaces one of these values.
            payload.put("co.ralbevio.mobile.push.sdk.NOTIF_SOURCE", intent.getExtras().getString("alert"));
            payload.put("co.ralbevio.mobile.push.sdk.NOTIF_SOURCE_PAYLOAD", intent.getExtras().getString("mce"));
            payload.put("co.ralbevio.mobile.push.sdk.NOTIF_SOURCE_ID", intent.getExtras().getString("co.ralbevio.mobile.push.sdk.NOTIF_SOURCE_ID"));
            boolean canceled = intent.getExtras().getBoolean("mce.notif.cancel");
            for(String key : payloadBundle.keySet()) {
                // Every bundle value is flattened to its toString form, so the action receives
                // only strings; a null value throws here.
                payload.put(key, payloadBundle.get(key).toString());
            }
            MceNotificationAction notifAction = MceNotificationActionRegistry.getNotificationAction(context, type);
            Logger.d(TAG, "Handling notification action: type: " + type + ", name: " + name + " , attribution: " + attribution + ", payload: " + payload + " with action: " + notifAction);
            // Input actions skip the plain handleAction call. RemoteInput support decides between
            // passing inline reply text and opening the action's custom input.
            if (notifAction instanceof MceInputNotificationAction) {
                if (NotificationsUtility.isRemoteInputSupported()) {
                    handleInputAction(context, intent, notifAction, type, name, attribution, mailingId, payload);
                } else {
                    handleCustomInputAction(context, intent, notifAction, type, name, attribution, mailingId, payload);
                }
            } else {
                notifAction.handleAction(context, type, name, attribution, mailingId, payload, true);
            }
            // The event is skipped for instances of these three classes. For any other action it
            // carries a "name" attribute when a name exists, plus one string attribute per payload
            // entry.
            if (!(notifAction instanceof MceNotificationOperation) &&
                    !(notifAction instanceof MceNotificationActionImpl) &&
                    !(notifAction instanceof InboxMessageAction)) {
                List<Attribute> attributes = new LinkedList<>();
                if (name != null) {
                    attributes.add(new StringAttribute("name", name));
                }
                for (String key : payload.keySet()) {
                    attributes.add(new StringAttribute(key, payload.get(key)));
                }
                EventsManager.addEvent(context, new Event("simpleNotification",
                                type, new Date(), attributes, attribution, mailingId),
                        false);
            }
            // When "mce.notif.cancel" is true, the notification with id "mce.notif.id" is
            // cancelled and the notification shade is collapsed with ACTION_CLOSE_SYSTEM_DIALOGS.
            if (canceled) {
                // the action requested that the notification be removed
                int notificationId = intent.getExtras().getInt("mce.notif.id");
                NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notificationId);
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        } catch (Throwable t) {
            Logger.e(TAG, "Failed notification action", t);
        }
    }


    /**
     * API 20 is required for RemoteInput.getResultsFromIntent. The reply under "mce.input.value"
     * is read first, then the notification is cancelled and dialogs are closed, and only after
     * that is the text handed to the input action. If the reply is missing, this throws, and
     * onReceive catches and logs it.
     */
    @TargetApi(20)
    private void handleInputAction(Context context, Intent intent, MceNotificationAction notifAction, String type, String name,
                                   String attribution, String mailingId, Map<String, String> payload) {
        MceInputNotificationAction inputAction = (MceInputNotificationAction)notifAction;
        int notificationId = intent.getExtras().getInt("mce.notif.id");
        Bundle intentExtras = RemoteInput.getResultsFromIntent(intent);
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        String text = intentExtras.getCharSequence("mce.input.value").toString();

        manager.cancel(notificationId);
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        inputAction.handleAction(context, text, type, name, attribution, mailingId, payload, true);
    }

    /**
     * The notification is cancelled and dialogs are closed first. Then the action's custom input
     * is created, if it has one, so a null custom input leaves the tap with no further effect.
     */
    private void handleCustomInputAction(Context context, Intent intent, MceNotificationAction notifAction, String type, String name,
                                         String attribution, String mailingId, Map<String, String> payload) {
        MceInputNotificationAction inputAction = (MceInputNotificationAction)notifAction;
        int notificationId = intent.getExtras().getInt("mce.notif.id");
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
        MceCustomNotificationInput customInput = inputAction.getCustomInput();
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        if (customInput != null)
            customInput.createCustomInput(context, type, name, attribution, mailingId, payload);
    }

}
