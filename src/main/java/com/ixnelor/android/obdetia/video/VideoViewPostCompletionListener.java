/*
 * The completion step for a VideoViewPostRunnable. When the posted action ends, a hidden node
 * clears the owner's playing flag, and then the node and the original callback go to the
 * VideoView's onActionFinished.
 */
package com.ixnelor.android.obdetia.video;

import app.video.ui.OnCompleteListener;

public final class VideoViewPostCompletionListener implements OnCompleteListener {
    public final VideoViewPostRunnable outer;

    public VideoViewPostCompletionListener(VideoViewPostRunnable videoViewPost) {
        this.outer = videoViewPost;
    }

    @Override // app.video.ui.OnCompleteListener
    public final void onComplete() {
        if (this.outer.node.hidden) {
            this.outer.owner.playing = false;
        }
        this.outer.videoView.onActionFinished(this.outer.node, this.outer.callback);
    }
}
