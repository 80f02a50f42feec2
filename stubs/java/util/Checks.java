// Stand-in for Fresco's Preconditions (com.facebook.common.internal.Preconditions), which the shrunk copies
// name util.Checks; only the members the tree's copies call.
package util;

public final class Checks {

    private Checks() {
    }

    public static void checkArgument(boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
