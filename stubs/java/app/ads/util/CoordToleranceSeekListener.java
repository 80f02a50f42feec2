// Stand-in for a Fresco memory-cache setting (merged by a shrinker into this package; not served by any registry here); only the members the tree's copies call.
package app.ads.util;

/**
 * Whether cache entries are measured by the size stored with them.
 */
public class CoordToleranceSeekListener {
    public boolean useStoredSize;
}
