// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.msgnotify.NotifyCallback (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.msgnotify;

import android.content.Intent;

/**
 * Told of a message sent to the name it is registered under.
 */
public interface NotifyCallback {
    void onMessageNotify(String msgName, Intent msg);
}
