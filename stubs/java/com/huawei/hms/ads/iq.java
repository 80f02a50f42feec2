// Stand-in for the HMS ads SDK's internal com.huawei.hms.ads.iq (the ad data bound to a measured view; not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.hms.ads;

/**
 * The ad data bound with a view for measurement.
 */
public class iq {
}
