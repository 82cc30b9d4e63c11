package co.ralbevio.mobile.push.sdk.api.attribute;

/**
 * A typed key/value the SDK sends to the server (in events and attribute updates).
 */
public class Attribute {

    private final String type;
    private final String key;
    private final Object value;

    public Attribute(String type, String key, Object value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return type + ":" + key + "=" + value;
    }
}
