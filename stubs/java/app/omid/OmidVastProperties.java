// Stand-in for the HMS ads SDK's wrapper of OMID VastProperties (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.omid;

import com.iab.omid.library.huawei.adsession.media.Position;

/**
 * The VAST properties of a video ad: its skip offset, whether it autoplays, and its position.
 */
public class OmidVastProperties {
    public final float skipOffset;
    public final boolean autoPlay;
    public final Position position;

    public OmidVastProperties(float skipOffset, boolean autoPlay, Position position) {
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }
}
