// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.activity.TemplateStubActivity (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.activity;

import android.app.Activity;

/**
 * The SDK's page that hosts a remote template view.
 */
public class TemplateStubActivity extends Activity {
    /**
     * The binder the remote view calls the page back through.
     */
    public static class b extends android.os.Binder {
    }
}
