// Stand-in for Fresco's Preconditions (merged by a shrinker into this package; not served by any registry here); only the members the tree's copies call.
package ads.engine;

/**
 * Argument checks.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException();
        }
    }
}
