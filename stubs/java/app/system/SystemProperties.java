// Stand-in for the HMS ads SDK's system-property reader (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.system;

import java.lang.reflect.Method;

/**
 * Reads an Android system property through android.os.SystemProperties; null when it is unset or unreadable.
 */
public final class SystemProperties {
    private SystemProperties() {
    }

    public static String getProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null || value.isEmpty() ? null : value;
        } catch (Throwable t) {
            return null;
        }
    }
}
