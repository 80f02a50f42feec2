// Stand-in for the HMS ads SDK's string helper (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package utils;

/**
 * Whether a string is null or only white space.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
