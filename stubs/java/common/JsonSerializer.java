// Stand-in for the HMS ads SDK's JSON writer (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package common;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Writes an object's public fields as a JSON object (null fields left out); null gives null.
 */
public final class JsonSerializer {
    private JsonSerializer() {
    }

    public static String serialize(Object value) {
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
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalArgumentException("cannot serialize " + value.getClass().getName(), e);
        }
        return object.toString();
    }
}
