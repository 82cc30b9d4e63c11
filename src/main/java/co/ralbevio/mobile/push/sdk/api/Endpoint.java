package co.ralbevio.mobile.push.sdk.api;

/**
 * The push server's base URL, set from the configuration's baseUrl (or manifest mceServer).
 * Empty until set: the server address comes only from the app's configuration.
 */
public class Endpoint {

    private static final Endpoint INSTANCE = new Endpoint();

    private volatile String endpoint = "";

    public static Endpoint getInstance() {
        return INSTANCE;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setCustomEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
