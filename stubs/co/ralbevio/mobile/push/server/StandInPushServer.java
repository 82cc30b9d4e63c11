/*
 * Stand-in for the push server the SDK talks to (not available here). A small HTTP server on the
 * JDK's com.sun.net.httpserver that keeps registered devices in memory:
 *   POST /3.0/registration/gcm/{appKey}      registers a device: 200 {"userId", "channelId"}
 *                                            (400 "Invalid Application Key" for an unknown key)
 *   PUT  /3.0/registration/gcm/{appKey}      updates the device named by the body's channelId: 204
 *   PUT  /3.0/apps/{k}/users/{u}/channels/{c}/timezoneId            202
 *   POST|PUT /dla/1.0/apps/{k}/users/{u}/channels/{c}/register      Zebra client id: 200 / 204
 *   GET  /dla/1.0/apps/{k}/users/{u}/channels/{c}/locations[?uuid=] {"locations": [...]}: the app's
 *                                            geofences, and its beacons of the uuid asked for
 *   POST /3.0/apps/{k}/users/{u}/channels/{c}/events                202; keeps the body's "events"
 *                                            on the device (Device.events)
 * Tests start it on 127.0.0.1 and point the SDK's base URL at url(); a manual start
 * (java co.ralbevio.mobile.push.server.StandInPushServer appKey [locations.json]) prints it.
 */
package co.ralbevio.mobile.push.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInPushServer {

    /** A registered device: its ids, the last registration body and the events it sent. */
    public static class Device {
        public final String appKey;
        public final String userId;
        public final String channelId;
        public volatile JSONObject registration;
        public volatile JSONObject zebra;
        public final List<JSONObject> events = new CopyOnWriteArrayList<JSONObject>();

        Device(String appKey, String userId, String channelId, JSONObject registration) {
            this.appKey = appKey;
            this.userId = userId;
            this.channelId = channelId;
            this.registration = registration;
        }
    }

    private final Set<String> appKeys = new HashSet<String>();
    private final Map<String, Device> devicesByChannel = new ConcurrentHashMap<String, Device>();
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private final List<JSONObject> locations = new CopyOnWriteArrayList<JSONObject>();
    private HttpServer server;

    /** Only these app keys are known; registering under another one fails. */
    public StandInPushServer(String... knownAppKeys) {
        for (String key : knownAppKeys) {
            appKeys.add(key);
        }
    }

    /** java co.ralbevio.mobile.push.server.StandInPushServer appKey [locations.json]: {"locations": [...]} */
    public static void main(String[] args) throws Exception {
        StandInPushServer server = new StandInPushServer(args[0]).start();
        if (args.length > 1) {
            JSONArray array = new JSONObject(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)).getJSONArray("locations");
            for (int i = 0; i < array.length(); i++) {
                server.addLocation(array.getJSONObject(i));
            }
        }
        System.out.println("Push server stand-in at " + server.url());
    }

    public StandInPushServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Device device(String channelId) {
        return devicesByChannel.get(channelId);
    }

    public int deviceCount() {
        return devicesByChannel.size();
    }

    /**
     * Keeps a location of the app: a geofence {"id", "lat", "lng", "radius", "dwellTime"} or a
     * beacon {"id", "uuid", "major", "minor", "lat", "lng"}.
     */
    public void addLocation(JSONObject location) {
        locations.add(location);
    }

    /** "METHOD path" of each request received. */
    public List<String> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(method + " " + path);
        String[] parts = path.substring(1).split("/");
        try {
            JSONObject body = readBody(exchange.getRequestBody());
            if (parts.length == 4 && "registration".equals(parts[1])) {
                if (!appKeys.contains(parts[3])) {
                    send(exchange, 400, "{\"message\":\"Error: Invalid Application Key " + parts[3] + "\"}");
                } else if ("POST".equals(method)) {
                    Device device = new Device(parts[3], UUID.randomUUID().toString(), UUID.randomUUID().toString(), body);
                    devicesByChannel.put(device.channelId, device);
                    send(exchange, 200, new JSONObject().put("userId", device.userId).put("channelId", device.channelId).toString());
                } else {
                    Device device = devicesByChannel.get(body.optString("channelId"));
                    if (device == null) {
                        send(exchange, 404, "{\"message\":\"Unknown channel\"}");
                    } else {
                        device.registration = body;
                        send(exchange, 204, null);
                    }
                }
                return;
            }
            Device device = null;
            for (int i = 0; i + 1 < parts.length; i++) {
                if ("channels".equals(parts[i])) {
                    device = devicesByChannel.get(parts[i + 1]);
                }
            }
            if (device == null) {
                send(exchange, 404, "{\"message\":\"Unknown channel\"}");
            } else if (path.endsWith("/timezoneId")) {
                send(exchange, 202, null);
            } else if (path.endsWith("/register")) {
                device.zebra = body;
                send(exchange, "POST".equals(method) ? 200 : 204, null);
            } else if (path.endsWith("/locations")) {
                String query = exchange.getRequestURI().getQuery();
                String uuid = query != null && query.startsWith("uuid=") ? query.substring(5) : null;
                JSONArray answer = new JSONArray();
                for (JSONObject location : locations) {
                    if (!location.has("uuid") || location.getString("uuid").equalsIgnoreCase(uuid)) {
                        answer.put(location);
                    }
                }
                send(exchange, 200, new JSONObject().put("locations", answer).toString());
            } else if (path.endsWith("/events")) {
                JSONArray events = body.getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    device.events.add(events.getJSONObject(i));
                }
                System.out.println("Events from channel " + device.channelId + ": " + events);
                send(exchange, 202, null);
            } else {
                send(exchange, 404, "{\"message\":\"Unknown path\"}");
            }
        } catch (JSONException e) {
            send(exchange, 400, "{\"message\":\"Bad JSON\"}");
        }
    }

    private static JSONObject readBody(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        exchange.close();
    }
}
