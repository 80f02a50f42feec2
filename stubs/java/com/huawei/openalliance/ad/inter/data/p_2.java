// Stand-in for the HMS ads SDK's internal com.huawei.openalliance.ad.inter.data.p_2 (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.data;

/**
 * Extra information of a shown ad.
 */
public class p_2 {
}
