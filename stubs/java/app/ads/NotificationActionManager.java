// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.content.Context;

import java.util.HashMap;

/**
 * Keeps the notification tasks of ad apps (by package hash); store is the SDK config that keeps the notified packages.
 */
public final class NotificationActionManager {
    private static NotificationActionManager instance;

    public final Object lock = new Object();
    public final Context context;
    public final PlayerHost store;
    public final HashMap<Integer, NotificationTask> tasks = new HashMap<>();

    private NotificationActionManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.store = PlayerHost.getInstance(this.context);
    }

    public static synchronized NotificationActionManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationActionManager(context);
        }
        return instance;
    }
}
