// Stand-in for small helpers that a shrinker merged into Fresco's package (not served by any registry here); only the members the tree's SDK copies call.
package com.facebook.imagepipeline.producers;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * Null-safe helpers.
 */
public final class c {
    private c() {
    }

    /** The text for a log line: "null" for null. */
    public static String j(String text) {
        return text == null ? "null" : text;
    }

    /** Whether the collection is null or empty. */
    public static boolean m(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Calls the named method of target reflectively; null when it cannot be called. */
    public static Object h(Object target, Class<?> type, String method, Class<?>[] argTypes, Object[] args) {
        try {
            Method m = type.getMethod(method, argTypes);
            return m.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Closes quietly (null is skipped). */
    public static void v(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // closing failed; nothing more to do
            }
        }
    }
}
