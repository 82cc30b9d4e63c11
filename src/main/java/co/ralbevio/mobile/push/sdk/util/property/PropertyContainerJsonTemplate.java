package co.ralbevio.mobile.push.sdk.util.property;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Job parameters as JSON: {"class": name, "properties": {field: value}} for the object's
 * instance fields of String, primitive or boxed type. null gives {} and comes back as null.
 */
public class PropertyContainerJsonTemplate {

    public JSONObject toJSON(Object object) throws JSONException {
        JSONObject json = new JSONObject();
        if (object == null) {
            return json;
        }
        JSONObject properties = new JSONObject();
        for (Class c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    properties.put(field.getName(), field.get(object));
                } catch (IllegalAccessException e) {
                    throw new JSONException("Can't read " + field);
                }
            }
        }
        json.put("class", object.getClass().getName());
        json.put("properties", properties);
        return json;
    }

    public Object fromJSON(JSONObject json) throws Exception {
        if (!json.has("class")) {
            return null;
        }
        Class clazz = Class.forName(json.getString("class"));
        Constructor constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object object = constructor.newInstance();
        JSONObject properties = json.getJSONObject("properties");
        for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !properties.has(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = properties.get(field.getName());
                if (value == JSONObject.NULL) {
                    value = null;
                } else if (field.getType() == long.class || field.getType() == Long.class) {
                    value = ((Number) value).longValue();
                } else if (field.getType() == int.class || field.getType() == Integer.class) {
                    value = ((Number) value).intValue();
                } else if (field.getType() == double.class || field.getType() == Double.class) {
                    value = ((Number) value).doubleValue();
                } else if (field.getType() == float.class || field.getType() == Float.class) {
                    value = ((Number) value).floatValue();
                }
                field.set(object, value);
            }
        }
        return object;
    }
}
