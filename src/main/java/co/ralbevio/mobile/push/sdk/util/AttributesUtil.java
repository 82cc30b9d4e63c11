package co.ralbevio.mobile.push.sdk.util;

import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.attributes.AttributeJson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AttributesUtil {

    public static JSONArray createJSONAttributesArray(List<Attribute> attributes) throws JSONException {
        return AttributeJson.toJSONArray(attributes);
    }
}
