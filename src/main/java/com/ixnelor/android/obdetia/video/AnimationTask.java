/*
 * Ties an animation run of a spacer element to its VideoView. When the thread finishes, it removes
 * the finished thread from the view's animationThreads list. It then reports the element to
 * onActionFinished with the listener given at construction, so playback can move on.
 */
package com.ixnelor.android.obdetia.video;

import com.ixnelor.android.obdetia.element.EffectRelativeLayout;

import app.actiontree.SpacerElement;

import app.video.ui.OnCompleteListener;

public final class AnimationTask extends VideoView.AnimationThread {
    public final OnCompleteListener callback;
    public final VideoView videoView;

    public AnimationTask(VideoView videoView, SpacerElement element, EffectRelativeLayout elementLayout, OnCompleteListener completeListener) {
        videoView.super(element, elementLayout);
        this.videoView = videoView;
        this.callback = completeListener;
    }

    @Override // com.ixnelor.android.obdetia.video.VideoView.AnimationThread
    public final void onFinished(VideoView.AnimationThread thread) {
        // The list is locked only for the removal, and onActionFinished runs after the lock is
        // released.
        synchronized (this.videoView.animationThreads) {
            this.videoView.animationThreads.remove(thread);
        }
        this.videoView.onActionFinished(thread.element, this.callback);
    }
}
