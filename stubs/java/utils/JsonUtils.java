// Stand-in for the HMS ads SDK's JSON writer (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package utils;

/**
 * Writes an object's public fields as JSON (see util.JsonSerializer).
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static String toJson(Object value) {
        return util.JsonSerializer.toJson(value);
    }
}
