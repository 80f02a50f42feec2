// Stand-in for the HMS ads SDK's internal com.huawei.openalliance.ad.activity.FeedbackActivity (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.activity;

/**
 * The SDK's feedback page.
 */
public class FeedbackActivity extends a_2 {
}
