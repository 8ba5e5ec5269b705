/*
 * Reflection-based JSON mapper. parseJsonToModule parses the text and hands the object to
 * toModule, which creates the class through its no-argument constructor and fills each public
 * field from the key of the same name through toValue, going down into nested objects and arrays.
 * Only public fields, inherited ones included, are seen; static and final fields and absent or
 * null keys are skipped, so those fields keep their initial values. Any parse or reflection
 * failure anywhere cancels the whole result.
 */
package com.zalmefen.ad.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a JSON answer into a model object by its public fields, each filled from the key of the
 * same name (numbers, booleans, strings, nested models and lists of them).
 */
public class ResponseEntityToModule {

    /**
     * @return the model, or null when the text is not a JSON object or the class cannot be made
     */
    public static <T> T parseJsonToModule(String json, Class<T> clazz) {
        try {
            // Throws JSONException on text that is not an object, such as an array or empty text,
            // and the catch turns that into null.
            return toModule(new JSONObject(json), clazz);
        } catch (Exception e) {
            LogUtils.e("ResponseEntityToModule", "parse failed: " + e);
            return null;
        }
    }

    private static <T> T toModule(JSONObject obj, Class<T> clazz) throws Exception {
        // Needs an accessible no-argument constructor; without one this throws and the whole parse
        // returns null.
        T module = clazz.newInstance();
        for (Field field : clazz.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                    || !obj.has(field.getName()) || obj.isNull(field.getName())) {
                continue;
            }
            Object value = toValue(obj.get(field.getName()), field.getType(), field.getGenericType());
            // Types that toValue does not handle come back null, so their field keeps its default
            // instead of being cleared.
            if (value != null) {
                field.set(module, value);
            }
        }
        return module;
    }

    private static Object toValue(Object raw, Class<?> type, Type genericType) throws Exception {
        if (type == String.class) {
            // Any JSON value converts to text: the number 5 becomes 5, and a nested object becomes
            // its JSON text.
            return raw.toString();
        } else if (type == int.class || type == Integer.class) {
            // Numbers are narrowed, e.g. 3.9 becomes 3; a string such as 12 is parsed, and
            // non-numeric text throws and fails the whole parse.
            return raw instanceof Number ? ((Number) raw).intValue() : Integer.parseInt(raw.toString());
        } else if (type == long.class || type == Long.class) {
            return raw instanceof Number ? ((Number) raw).longValue() : Long.parseLong(raw.toString());
        } else if (type == double.class || type == Double.class) {
            return raw instanceof Number ? ((Number) raw).doubleValue() : Double.parseDouble(raw.toString());
        } else if (type == float.class || type == Float.class) {
            return raw instanceof Number ? ((Number) raw).floatValue() : Float.parseFloat(raw.toString());
        } else if (type == boolean.class || type == Boolean.class) {
            // Non-Boolean values are read as text, so only true, in any letter case, gives true; 1
            // gives false.
            return raw instanceof Boolean ? raw : Boolean.parseBoolean(raw.toString());
        } else if (List.class.isAssignableFrom(type) && raw instanceof JSONArray) {
            Class<?> itemType = Object.class;
            // A raw List or a wildcard element type leaves itemType as Object, so elements are
            // stored as raw org.json values.
            if (genericType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    itemType = (Class<?>) arg;
                }
            }
            JSONArray array = (JSONArray) raw;
            List<Object> list = new ArrayList<Object>(array.length());
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                // Explicit JSON nulls inside the array are kept as JSONObject.NULL, not converted.
                list.add(itemType == Object.class || JSONObject.NULL.equals(item) ? item : toValue(item, itemType, itemType));
            }
            return list;
        } else if (raw instanceof JSONObject) {
            // Any other field type with a JSON object value is treated as a nested model; anything
            // else yields null, which toModule reads as leaving the field unset.
            return toModule((JSONObject) raw, type);
        }
        return null;
    }
}
