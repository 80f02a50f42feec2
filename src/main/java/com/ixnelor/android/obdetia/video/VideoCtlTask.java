/*
 * Ties a path action on an element layout to its VideoView. When the thread finishes, it removes
 * the finished thread from ctlThreads. It then reports the element to onActionFinished with the
 * listener given at construction, so playback can move on.
 */
package com.ixnelor.android.obdetia.video;

import com.ixnelor.android.obdetia.element.EffectRelativeLayout;

import app.actiontree.PathAction;

import app.video.ui.OnCompleteListener;

public final class VideoCtlTask extends VideoView.VideoCtlThread {
    public final OnCompleteListener callback;
    public final VideoView videoView;

    public VideoCtlTask(VideoView videoView, PathAction action, EffectRelativeLayout elementLayout, OnCompleteListener completeListener) {
        videoView.super(action, elementLayout);
        this.videoView = videoView;
        this.callback = completeListener;
    }

    @Override // com.ixnelor.android.obdetia.video.VideoView.VideoCtlThread
    public final void onFinished(VideoView.VideoCtlThread thread) {
        // The list is locked only for the removal, and onActionFinished runs after the lock is
        // released.
        synchronized (this.videoView.ctlThreads) {
            this.videoView.ctlThreads.remove(thread);
        }
        this.videoView.onActionFinished(thread.element, this.callback);
    }
}
