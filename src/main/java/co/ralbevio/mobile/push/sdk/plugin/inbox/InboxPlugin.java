package co.ralbevio.mobile.push.sdk.plugin.inbox;

import android.content.Context;

import java.util.Map;

/**
 * Inbox support: the app's InboxControl (named by the inboxControl configuration key) opens
 * inbox messages that notifications point to.
 */
public class InboxPlugin {

    private static InboxControl inboxControl;

    public interface InboxControl {
        /**
         * Returns false when the message couldn't be shown.
         */
        boolean showInboxMessage(Context context, String inboxMessageId, Map<String, String> payload);
    }

    public static synchronized void setInboxControl(InboxControl control) {
        inboxControl = control;
    }

    public static synchronized InboxControl getInboxControl() {
        return inboxControl;
    }
}
