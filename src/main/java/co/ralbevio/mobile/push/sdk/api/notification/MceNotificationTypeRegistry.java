package co.ralbevio.mobile.push.sdk.api.notification;

import java.util.HashMap;
import java.util.Map;

public class MceNotificationTypeRegistry {

    private static final Map<String, MceNotificationType> TYPES = new HashMap<String, MceNotificationType>();

    public static synchronized void registerNotificationType(String name, MceNotificationType type) {
        TYPES.put(name, type);
    }

}
