// Stand-in for Fresco's Preconditions (com.facebook.common.internal.Preconditions), which the shrunk copies
// name util.Checks.
package util;

public final class Checks {

    private Checks() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
