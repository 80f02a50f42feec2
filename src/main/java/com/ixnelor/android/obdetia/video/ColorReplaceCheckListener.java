/*
 * Keeps the VideoView's targetView the same size as the VideoView. Each reported size arrives as a
 * two-entry array of width then height and is copied into the target's layout params.
 */
package com.ixnelor.android.obdetia.video;

import android.view.View;
import android.widget.RelativeLayout;

public final class ColorReplaceCheckListener implements VideoView.OnSizeChangeListener {
    public final VideoView videoView;

    public ColorReplaceCheckListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override // com.ixnelor.android.obdetia.video.VideoView.OnSizeChangeListener
    public final void onSizeChanged(int[] newSize) {
        VideoView videoView = this.videoView;
        int width = newSize[0];
        int height = newSize[1];
        View view = videoView.targetView;
        // With no target view the new size is dropped. The cast requires the target to sit in a
        // RelativeLayout. For example, {720, 1280} gives a 720 by 1280 target.
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            videoView.targetView.setLayoutParams(layoutParams);
        }
    }
}
