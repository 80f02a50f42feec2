// Stand-in for the HMS ads SDK's internal com.huawei.openalliance.ad.activity.a_2 (base of its feedback page) (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.activity;

import android.app.Activity;

import com.huawei.openalliance.ad.inter.data.AdContentData;

/**
 * Base of the SDK's pages that show one ad's content.
 */
public class a_2 extends Activity {
    public AdContentData g;
}
