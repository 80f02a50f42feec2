// Stand-in for the HMS ads SDK's JSON binder (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package utils;

import org.json.JSONException;

/**
 * Writes public fields as JSON and binds JSON onto a new object (see common.JsonSerializer, util.JsonSerializer); bad JSON gives null.
 */
public final class JsonSerializer {
    private JsonSerializer() {
    }

    public static String toJson(Object value) {
        return common.JsonSerializer.serialize(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return util.JsonSerializer.fromJson(json, type);
        } catch (JSONException e) {
            return null;
        }
    }
}
