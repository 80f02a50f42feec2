// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.content.Context;

/**
 * A notification task of an ad app, kept by NotificationActionManager under its package hash.
 */
public abstract class NotificationTask {
    public final Context context;

    public NotificationTask(Context context) {
        this.context = context;
    }

    public abstract int getPackageHash();

    public void addPackageToNotifications() {
        NotificationActionManager manager = NotificationActionManager.getInstance(context);
        synchronized (manager.lock) {
            manager.tasks.put(getPackageHash(), this);
        }
    }
}
