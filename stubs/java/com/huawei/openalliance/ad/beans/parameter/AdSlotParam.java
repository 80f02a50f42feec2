// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.beans.parameter.AdSlotParam (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.beans.parameter;

/**
 * The parameters of an ad slot request.
 */
public class AdSlotParam {
}
