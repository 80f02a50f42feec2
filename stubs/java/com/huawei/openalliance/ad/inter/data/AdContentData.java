// Stand-in for the HMS ads SDK's ad content record com.huawei.openalliance.ad.inter.data.AdContentData (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.data;

/**
 * The record of one ad's content: its id, slot id and app.
 */
public class AdContentData {
    public String contentId;
    public String slotId;
    public AppInfo appInfo;

    /** The ad's app, null when the ad has none. */
    public AppInfo u() {
        return appInfo;
    }

    /** The content id. */
    public String S() {
        return contentId;
    }

    @Override
    public String toString() {
        return "AdContentData{" + contentId + ", slot " + slotId + "}";
    }
}
