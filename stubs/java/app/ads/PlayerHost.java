// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's config store: one SharedPreferences file per process, read and written under lock.
 */
public class PlayerHost {
    private static PlayerHost instance;
    private static final Object INSTANCE_LOCK = new Object();

    public final Object lock = new Object();
    public final Context context;
    public final SharedPreferences preferences;
    public final SharedPreferences prefs;

    private PlayerHost(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences("HiAdSharedPreferences", Context.MODE_PRIVATE);
        this.prefs = this.preferences;
    }

    public static PlayerHost getInstance(Context context) {
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new PlayerHost(context);
            }
            return instance;
        }
    }

    /**
     * The longest time the slogan is shown, in ms (the stored "slogan_show_time", 2000 when unset).
     */
    public Integer getMaxShowTime() {
        synchronized (lock) {
            return prefs.getInt("slogan_show_time", 2000);
        }
    }

    /**
     * The packages of ad apps that notifications were made for.
     */
    public Set<String> getNotificationPackages() {
        synchronized (lock) {
            return new HashSet<>(prefs.getStringSet("notification_packages", new HashSet<>()));
        }
    }

    public void saveNotificationPackages(Set<String> packages) {
        synchronized (lock) {
            prefs.edit().putStringSet("notification_packages", new HashSet<>(packages)).apply();
        }
    }
}
