/*
 * Content callback that removes the app status listener registered for an ad. For content with a
 * non-null u(), it looks up the listener keyed by S() in AppStatusListenerManager. It then
 * detaches that listener from AppInstallMonitor under its package name and deletes the map entry,
 * all while holding the manager's monitor.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.data.AdContentData;

import install.AppInstallMonitor;
import status.AppStatusListenerManager;

public final class UnregisterCallback implements ColorReplaceCheckListener {
    public final Context context;

    @Override
    public final void onContent(final AdContentData adContentData) {
        if (adContentData != null && adContentData.u() != null) {
            final AppStatusListenerManager manager = AppStatusListenerManager.getInstance(this.context);
            final String key = adContentData.S();
            synchronized (manager) {
                // Empty keys and keys without a listener are ignored, so unregistering the same
                // content again changes nothing.
                if (!TextUtils.isEmpty(key) && manager.listeners.get(key) != null) {
                    final AppStatusListenerManager.StatusListener listener = (AppStatusListenerManager.StatusListener) manager.listeners.get(key);
                    AppInstallMonitor.getInstance().removeListener(listener.packageName, listener);
                    manager.listeners.remove(key);
                }
            }
        }
    }

    public UnregisterCallback(final Context context) {
        this.context = context;
    }
}
