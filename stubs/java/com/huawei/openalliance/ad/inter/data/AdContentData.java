// Stand-in for the HMS ads SDK's ad content record com.huawei.openalliance.ad.inter.data.AdContentData (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.data;

/**
 * The record of one ad's content: its id, slot id, app, template id, api version, show id, user id and custom data.
 */
public class AdContentData {
    public String contentId;
    public String slotId;
    public AppInfo appInfo;
    public String templateId;
    public int apiVer;
    public String showId;
    public String userId;
    public String customData;
    public String extensionAction;

    /** The ad's extension action, null when it has none. */
    public String T() {
        return extensionAction;
    }

    public String C() {
        return slotId;
    }

    public String az() {
        return templateId;
    }

    public int aA() {
        return apiVer;
    }

    public String B() {
        return showId;
    }

    public String ap() {
        return userId;
    }

    public String ao() {
        return customData;
    }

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
