// Stand-in for Fresco's SharedReference (merged by a shrinker into this package; not served by any registry here); only the members the tree's copies call.
package app.reference;

/**
 * A shared reference to a value; it is counted by its holders and drops the value when the last one closes it.
 */
public class ResourceReference {
    private Object value;
    private int count = 1;

    public ResourceReference(Object value) {
        this.value = value;
    }

    public synchronized Object get() {
        return value;
    }

    public synchronized void addReference() {
        count++;
    }

    public synchronized void close() {
        if (count > 0 && --count == 0) {
            value = null;
        }
    }

    public static void closeSafely(ResourceReference ref) {
        if (ref != null) {
            ref.close();
        }
    }
}
