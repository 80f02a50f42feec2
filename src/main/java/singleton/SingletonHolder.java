/*
 * Lazily creates one shared SingletonImpl using double-checked locking, and returns it as Marker.
 */
package singleton;

public final class SingletonHolder {

    public static volatile SingletonImpl instance;

    public static void ensureInit() {
        getInstance();
    }

    public static Marker getInstance() {
        // The second null check inside the lock stops two threads from each creating an instance.
        if (instance == null) {
            synchronized (SingletonHolder.class) {
                if (instance == null) {
                    instance = new SingletonImpl();
                }
            }
        }
        return instance;
    }

    public interface Marker {
    }
}
