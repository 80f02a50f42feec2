// Stand-in for the HMS ads SDK's internal com.huawei.openalliance.ad.activity.ComplianceActivity (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.activity;

import android.app.Activity;

/**
 * The SDK's compliance page.
 */
public class ComplianceActivity extends Activity {
}
