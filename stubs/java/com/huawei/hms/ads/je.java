// Stand-in for the HMS ads SDK's internal com.huawei.hms.ads.je (its video position; not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.hms.ads;

import com.iab.omid.library.huawei.adsession.media.Position;

/**
 * The SDK's own names of a video ad's position, mapped onto OMID's.
 */
public enum je {
    PREROLL, MIDROLL, POSTROLL, STANDALONE;

    public static Position Code(je position) {
        return position == null ? null : Position.valueOf(position.name());
    }
}
