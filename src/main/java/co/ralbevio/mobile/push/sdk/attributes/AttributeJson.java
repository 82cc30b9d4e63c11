package co.ralbevio.mobile.push.sdk.attributes;

import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.api.attribute.StringAttribute;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON form of an attribute: {"key": ..., "type": ..., "value": ...}.
 */
public class AttributeJson {

    public enum Key {
        key, type, value
    }

    public static JSONObject toJSON(Attribute attribute) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(Key.key.name(), attribute.getKey());
        json.put(Key.type.name(), attribute.getType());
        json.put(Key.value.name(), attribute.getValue());
        return json;
    }

    public static Attribute fromJSON(JSONObject json) throws JSONException {
        String key = json.getString(Key.key.name());
        String type = json.optString(Key.type.name(), StringAttribute.TYPE);
        if (StringAttribute.TYPE.equals(type)) {
            return new StringAttribute(key, json.optString(Key.value.name(), null));
        }
        return new Attribute(type, key, json.opt(Key.value.name()));
    }

    public static JSONArray toJSONArray(List<Attribute> attributes) throws JSONException {
        JSONArray array = new JSONArray();
        if (attributes != null) {
            for (Attribute attribute : attributes) {
                array.put(toJSON(attribute));
            }
        }
        return array;
    }

    public static List<Attribute> fromJSONArray(JSONArray array) throws JSONException {
        List<Attribute> attributes = new LinkedList<Attribute>();
        for (int i = 0; i < array.length(); i++) {
            attributes.add(fromJSON(array.getJSONObject(i)));
        }
        return attributes;
    }
}
