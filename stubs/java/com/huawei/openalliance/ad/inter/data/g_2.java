// Stand-in for the HMS ads SDK's internal com.huawei.openalliance.ad.inter.data.g_2 (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.data;

/**
 * An ad data item the SDK hands to listeners.
 */
public class g_2 {
}
