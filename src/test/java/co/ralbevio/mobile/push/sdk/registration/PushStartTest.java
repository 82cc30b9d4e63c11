package co.ralbevio.mobile.push.sdk.registration;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.ralbevio.mobile.push.sdk.api.Endpoint;
import co.ralbevio.mobile.push.sdk.api.MceApplication;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.OperationResult;
import co.ralbevio.mobile.push.sdk.api.SdkState;
import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.api.attribute.StringAttribute;
import co.ralbevio.mobile.push.sdk.api.event.Event;
import co.ralbevio.mobile.push.sdk.api.notification.MceNotificationAction;
import co.ralbevio.mobile.push.sdk.api.notification.MceNotificationActionRegistry;
import co.ralbevio.mobile.push.sdk.db.DbAdapter;
import co.ralbevio.mobile.push.sdk.db.Provider;
import co.ralbevio.mobile.push.sdk.events.EventsTask;
import co.ralbevio.mobile.push.sdk.location.LocationPreferences;
import co.ralbevio.mobile.push.sdk.notification.NotifActionReceiver;
import co.ralbevio.mobile.push.sdk.zebra.ZebraManager;
import co.ralbevio.mobile.push.server.StandInPushServer;
import com.elsavex.HostTestApplication;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.obtelin.patientAppAAR.networking.FcmService;

import com.zebra.mpact.mpactclient.MPactClient;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = PushStartTest.TestApp.class)
public class PushStartTest {

    public static StandInPushServer server;

    /** The host app (MainApplication, an MceApplication) with the push server set to the stand-in. */
    public static class TestApp extends HostTestApplication {
        @Override
        public void onCreate() {
            try {
                if (server == null) {
                    server = new StandInPushServer("YOUR_MCE_APP_KEY").start();
                }
                for (String name : new String[]{"instance", "sdkDatabaseImplInstance"}) {
                    Field field = DbAdapter.class.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            Endpoint.getInstance().setCustomEndpoint(server.url());
            Robolectric.setupContentProvider(Provider.class, getPackageName() + ".MCE_PROVIDER");
            super.onCreate();
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        MceApplication.sdkStopped();
        MPactClient.getInstanceForApplication(context).setClientID(null);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** The channel id is stored before the state, so both are waited for. */
    private String awaitChannelId() throws Exception {
        await(() -> MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId() != null
                && SdkState.REGISTERED.equals(MceSdk.getRegistrationClient().getSdkState(context)));
        return MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId();
    }

    @Test
    public void startRegistersDeviceAndTokenUpdateReachesServer() throws Exception {
        String channelId = awaitChannelId();
        StandInPushServer.Device device = server.device(channelId);
        assertEquals(device.userId, MceSdk.getRegistrationClient().getRegistrationDetails(context).getUserId());
        assertEquals(SdkState.REGISTERED, MceSdk.getRegistrationClient().getSdkState(context));

        Robolectric.buildService(FcmService.class).create().get().onNewToken("token-1");

        await(() -> "token-1".equals(server.device(channelId).registration.optString("registrationId")));
    }

    @Test
    public void invalidAppKeyCountsAsSuccessWithoutRegistering() throws Exception {
        awaitChannelId();
        StandInPushServer other = new StandInPushServer().start();
        try {
            Endpoint.getInstance().setCustomEndpoint(other.url());
            RegistrationPreferences.setSdkState(context, SdkState.UNREGISTERED);

            OperationResult result = RegistrationManager.register(context);

            assertTrue(result.isSuccess());
            assertEquals(400, result.getResponse().getHttpResponseCode());
            assertEquals(0, other.deviceCount());
            assertEquals(SdkState.UNREGISTERED, RegistrationPreferences.getSdkState(context));
        } finally {
            other.stop();
        }
    }

    @Test
    public void zebraClientIdIsRegisteredWithTheServer() throws Exception {
        String channelId = awaitChannelId();
        MPactClient.getInstanceForApplication(context).setClientID("zebra-1");

        assertTrue(ZebraManager.updateZebraClientId(context));

        assertEquals("zebra-1", server.device(channelId).zebra.getString("deviceId"));
        assertFalse(ZebraManager.shouldUpdateZebraClientId(context));
    }

    @Test
    public void locationEventRecordedWhileEventsArePostedIsKept() throws Exception {
        awaitChannelId();
        LocationPreferences.LocationEventsManager manager = LocationPreferences.getLocationEventsManager(context);
        manager.clear(context);
        // a server that sees a geofence crossed while it handles the events post, then accepts the batch
        HttpServer eventsServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        eventsServer.createContext("/", exchange -> {
            manager.addEvent(context, geofenceEnter("later"));
            exchange.sendResponseHeaders(202, -1);
            exchange.close();
        });
        eventsServer.start();
        try {
            Endpoint.getInstance().setCustomEndpoint("http://127.0.0.1:" + eventsServer.getAddress().getPort());
            manager.addEvent(context, geofenceEnter("first"));

            EventsTask.getInstance().run(context, null);
        } finally {
            eventsServer.stop(0);
        }

        List<Event> kept = new ArrayList<Event>(manager.getLocationEvents());
        manager.clear(context);
        assertEquals(1, kept.size());
        assertEquals("later", kept.get(0).getAttributes().get(0).getValue());
    }

    private static Event geofenceEnter(String locationId) {
        return new Event("geofence", "enter", new Date(), Collections.<Attribute>singletonList(new StringAttribute("locationId", locationId)), null, null);
    }

    @Test
    public void notificationActionRunsItsHandlerAndCancelsTheNotification() throws Exception {
        final String[] handled = new String[1];
        MceNotificationActionRegistry.registerNotificationAction(context, "test", new MceNotificationAction() {
            public void init(Context c, JSONObject o) {
            }

            public void handleAction(Context c, String type, String name, String attribution, String mailingId,
                                     Map<String, String> payload, boolean fromNotification) {
                handled[0] = name + ":" + payload.get("value");
            }
        });
        FcmService messagingService = Robolectric.buildService(FcmService.class).create().get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        messagingService.onMessageReceived(push("{\"subject\":\"Hi\""));

        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "ILLEGAL_MESSAGE_RECEIVED".equals(intent.getStringExtra("FEEDBACK_KEY"))));

        messagingService.onMessageReceived(push("{\"subject\":\"Hi\",\"copy\":\"There\","
                + "\"notification-action\":{\"type\":\"test\",\"name\":\"open\",\"value\":\"42\"}}"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TITLE));

        new NotifActionReceiver().onReceive(context, shadowOf(notification.contentIntent).getSavedIntent());

        assertEquals("open:42", handled[0]);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /** A data-only push as FCM hands it to the app's messaging service. */
    private static RemoteMessage push(String alert) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender-1");
        bundle.putString("google.message_id", "0:1");
        bundle.putString("alert", alert);
        return new RemoteMessage(bundle);
    }
}
