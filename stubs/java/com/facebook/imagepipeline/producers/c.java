// Stand-in for small helpers that a shrinker merged into Fresco's package (not served by any registry here); only the members the tree's SDK copies call.
package com.facebook.imagepipeline.producers;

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
}
