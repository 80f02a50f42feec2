// Stand-in for the HMS ads SDK's internal com.huawei.openalliance.ad.inter.data.i_2 (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.data;

/**
 * An ad data item the SDK hands to listeners.
 */
public class i_2 {
}
