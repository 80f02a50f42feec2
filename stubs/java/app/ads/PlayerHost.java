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

    /**
     * Puts a non-null Integer, Long, Float, Boolean or String value under key; null leaves the stored value.
     */
    public static void putIfNotNull(SharedPreferences.Editor edit, String key, Object value) {
        if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value != null) {
            edit.putString(key, value.toString());
        }
    }

    /**
     * Puts each entry of the config map as a string (a null map puts nothing).
     */
    public void putConfigs(SharedPreferences.Editor edit, java.util.Map<String, String> configs) {
        if (configs != null) {
            for (java.util.Map.Entry<String, String> e : configs.entrySet()) {
                edit.putString(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Stores the service's switch state ("switch_state"); null leaves it.
     */
    public void updateSwitchState(Integer state) {
        if (state != null) {
            synchronized (lock) {
                prefs.edit().putInt("switch_state", state).apply();
            }
        }
    }
}
