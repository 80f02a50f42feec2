// Stand-in for the HMS ads SDK's JSON writer and binder (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes an object's public fields as a JSON object (null fields left out), and binds a JSON object onto a new
 * instance of a class: each public field takes the value of the key of its name (String, Long, Integer, Boolean,
 * Double or List of String fields); other keys are ignored. Null gives null; bad JSON gives null.
 */
public final class JsonSerializer {
    private JsonSerializer() {
    }

    public static String toJson(Object value) {
        if (value == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            for (Field f : value.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.get(value) != null) {
                    object.put(f.getName(), JSONObject.wrap(f.get(value)));
                }
            }
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalArgumentException("cannot serialize " + value.getClass().getName(), e);
        }
        return object.toString();
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            T target = type.getDeclaredConstructor().newInstance();
            for (Field f : type.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !object.has(f.getName())) {
                    continue;
                }
                Class<?> t = f.getType();
                String k = f.getName();
                if (t == String.class) {
                    f.set(target, object.getString(k));
                } else if (t == Long.class || t == long.class) {
                    f.set(target, object.getLong(k));
                } else if (t == Integer.class || t == int.class) {
                    f.set(target, object.getInt(k));
                } else if (t == Boolean.class || t == boolean.class) {
                    f.set(target, object.getBoolean(k));
                } else if (t == Double.class || t == double.class) {
                    f.set(target, object.getDouble(k));
                } else if (t == List.class) {
                    JSONArray array = object.getJSONArray(k);
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                    f.set(target, list);
                }
            }
            return target;
        } catch (JSONException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot bind " + type.getName(), e);
        }
    }
}
