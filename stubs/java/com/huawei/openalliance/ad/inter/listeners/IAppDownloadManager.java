// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.inter.listeners.IAppDownloadManager (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.listeners;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.u_2;

/**
 * Manages the downloads of ad apps.
 */
public interface IAppDownloadManager {
    /** Sets the source of the next requests (null for none). */
    void d(Integer source);

    /** Allows downloads (once the user agreement is accepted). */
    void Code();

    /** Cancels the item's download. */
    void a(Context context, u_2 item);

    void pause(Context context, u_2 item);
}
