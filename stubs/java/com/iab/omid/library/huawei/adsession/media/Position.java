// Stand-in for the IAB Open Measurement SDK's com.iab.omid.library.huawei.adsession.media.Position (Huawei build; not served by any registry here); only the members the tree's SDK copies call.
package com.iab.omid.library.huawei.adsession.media;

/**
 * Where a video ad plays relative to the content.
 */
public enum Position {
    PREROLL, MIDROLL, POSTROLL, STANDALONE
}
