// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

/**
 * Whether a class can be loaded (used to find out if an optional SDK is present).
 */
public final class ClassAvailabilityChecker {
    private ClassAvailabilityChecker() {
    }

    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className, false, ClassAvailabilityChecker.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public static boolean isAvailable(String className) {
        return isClassAvailable(className);
    }
}
