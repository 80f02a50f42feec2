/*
 * A NotificationTask for ad content that carries an AppInfo. The package string from
 * appInfo.Code() is added to the notification package set, then the base behaviour runs, and then
 * a notification event is reported. The constructor takes the AppInfo from contentData.u() and, if
 * a non-empty package name is given, passes it to appInfo.V. getPackageHash hashes the same Code()
 * string.
 */
package app.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AppInfo;

import ads.engine.AdActionReporter;
import utils.PermissionUtils;

import java.util.Set;

public final class AppNotifyTask extends NotificationTask {
    public int flag;
    public AdContentData contentData;
    public AppInfo appInfo;

    @Override
    public final void addPackageToNotifications() {
        // Unless l() is 1 and m() is non-empty, nothing runs here, not even the base call.
        if (this.appInfo == null || this.appInfo.l() != 1 || TextUtils.isEmpty(this.appInfo.m())) {
            return;
        }
        final NotificationActionManager manager = NotificationActionManager.getInstance(this.context);
        final String packageName = this.appInfo.Code();
        if (TextUtils.isEmpty(packageName)) {
            AdLog.info("NotificationActionManager", "add packageName is Empty.");
        } else {
            // The manager's lock guards the read, add and save of the package set. The set is
            // saved through PlayerHost only when the store returns one, and any failure is only
            // logged.
            synchronized (manager.lock) {
                try {
                    final Set<String> packages = manager.store.getNotificationPackages();
                    if (packages != null) {
                        packages.add(packageName);
                        PlayerHost.getInstance(manager.context).saveNotificationPackages(packages);
                    }
                } catch (Throwable t) {
                    AdLog.info("NotificationActionManager", "addPackage" + t.getClass().getSimpleName());
                }
            }
        }
        super.addPackageToNotifications();
        // The event is reported only when contentData is set and notifications may be posted.
        if (contentData != null) {
            // the notification permission only exists from API level 33 on
            if (Build.VERSION.SDK_INT < 33 || PermissionUtils.hasPermission(this.context, "android.permission.POST_NOTIFICATIONS")) {
                AdActionReporter.reportNotification(this.context, contentData, "0");
            }
        }
    }

    public AppNotifyTask(Context context, final AdContentData contentData, final String packageName) {
        super(context);
        this.contentData = contentData;
        // contentData must be non-null, because u() is called on it directly.
        if ((this.appInfo = contentData.u()) != null) {
            if (!TextUtils.isEmpty(packageName)) {
                this.appInfo.V(packageName);
            }
        }
    }

    @Override
    public final int getPackageHash() {
        if (this.hasPackageName()) {
            return this.appInfo.Code().hashCode();
        }
        // Without a package name, every such task gets the hash 1.
        return 1;
    }

    public final boolean hasPackageName() {
        return this.appInfo != null && !TextUtils.isEmpty(this.appInfo.Code());
    }
}
