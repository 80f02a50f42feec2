// Stand-in for a Fresco cache owner type (merged by a shrinker into this package; not served by any registry here); only the members the tree's copies call.
package app.ads.util;

/**
 * The owner that request listeners are made for.
 */
public class ColorToleranceSeekListener {
}
