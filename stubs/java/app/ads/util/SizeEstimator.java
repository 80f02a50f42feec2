// Stand-in for Fresco's ValueDescriptor (merged by a shrinker into this package; not served by any registry here); only the members the tree's copies call.
package app.ads.util;

/**
 * Tells the size of a cached value.
 */
public interface SizeEstimator {
    int getSize(Object value);
}
