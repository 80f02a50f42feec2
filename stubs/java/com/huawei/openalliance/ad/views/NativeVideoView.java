// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.views.NativeVideoView (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a native ad's video plays in.
 */
public class NativeVideoView extends FrameLayout {
    public NativeVideoView(Context context) {
        super(context);
    }

    /**
     * Told of the video's start/play (Code), end (I), pause (V), stop (Z), buffering (a), mute change (d) and error (e).
     */
    public interface g_2 {
        void Code();

        void I();

        void V();

        void Z();

        void a();

        void d(boolean muted);

        void e();
    }
}
