// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.views.BaseVideoView (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The surface a native ad's video plays on; it keeps whether it plays and whether it is muted (no ad video is fetched here).
 */
public class BaseVideoView extends FrameLayout {
    public boolean playing;
    public boolean muted;

    public BaseVideoView(Context context) {
        super(context);
    }

    /** Pauses. */
    public void X() {
        playing = false;
    }
}
