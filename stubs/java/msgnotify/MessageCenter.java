// Stand-in for the HMS ads SDK's local message center (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package msgnotify;

import java.util.HashMap;

/**
 * The callbacks registered for messages, by message name (each a set of NotifyCallback), guarded by lock.
 */
public class MessageCenter {
    public static final Object INSTANCE_LOCK = new Object();
    public static MessageCenter instance;

    public final Object lock = new Object();
    public final HashMap<String, Object> callbacks = new HashMap<>();
}
