package co.ralbevio.mobile.push.sdk.api;

public interface Constants {

    interface Feedback {

        /**
         * FEEDBACK_KEY values of the co.ralbevio.mobile.push.sdk.NOTIFIER broadcast.
         */
        enum BroadcastAction {
            MESSAGE_RECEIVED, ILLEGAL_MESSAGE_RECEIVED, DELIVERY_CHANNEL_REGISTERED, SDK_REGISTERED,
            SDK_REGISTRATION_UPDATED, SDK_REGISTRATION_CHANGED
        }
    }
}
