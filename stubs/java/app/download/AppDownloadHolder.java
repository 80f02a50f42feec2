// Stand-in for the HMS ads SDK's app-download holder (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.download;

import android.content.Context;

import com.huawei.openalliance.ad.download.app.l_2;
import com.huawei.openalliance.ad.inter.data.u_2;
import com.huawei.openalliance.ad.inter.listeners.IAppDownloadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app-download manager. No app store is reached here, so the manager only keeps each item's status
 * (by content id) as commands change it.
 */
public final class AppDownloadHolder {
    private static AppDownloadHolder instance;

    final Map<String, l_2> statuses = new HashMap<>();
    final Map<String, Integer> progress = new HashMap<>();

    private AppDownloadHolder() {
    }

    public static synchronized AppDownloadHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AppDownloadHolder();
            Holder.manager = new Manager(instance);
        }
        return instance;
    }

    public static AppDownloadHolder getHolder(Context context) {
        return getInstance(context);
    }

    static String key(u_2 item) {
        return item.content == null ? null : item.content.contentId;
    }

    /** The item's status, null when it has none. */
    public synchronized l_2 getStatus(Context context, u_2 item) {
        return statuses.get(key(item));
    }

    /** The item's download progress in percent. */
    public synchronized int getProgress(u_2 item) {
        Integer p = progress.get(key(item));
        return p == null ? 0 : p;
    }

    /**
     * The manager, set once the holder is made.
     */
    public static final class Holder {
        public static IAppDownloadManager manager;

        private Holder() {
        }
    }

    static final class Manager implements IAppDownloadManager {
        final AppDownloadHolder holder;
        Integer source;
        boolean allowed;

        Manager(AppDownloadHolder holder) {
            this.holder = holder;
        }

        @Override
        public void d(Integer source) {
            this.source = source;
        }

        @Override
        public void Code() {
            allowed = true;
        }

        @Override
        public void a(Context context, u_2 item) {
            synchronized (holder) {
                holder.statuses.remove(key(item));
                holder.progress.remove(key(item));
            }
        }

        @Override
        public void pause(Context context, u_2 item) {
            synchronized (holder) {
                if (holder.statuses.get(key(item)) == l_2.DOWNLOADING || holder.statuses.get(key(item)) == l_2.WAITING) {
                    holder.statuses.put(key(item), l_2.PAUSE);
                }
            }
        }
    }
}
