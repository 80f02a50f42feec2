/*
 * Ties playback control of a video clip action and its element view to a VideoView. When the
 * thread finishes, it removes the finished thread from mediaThreads. It then reports the element
 * to onActionFinished with the listener given at construction, so playback can move on.
 */
package com.ixnelor.android.obdetia.video;

import app.actiontree.VideoClipAction;

import com.ixnelor.android.obdetia.element.VideoElementView;

import app.video.ui.OnCompleteListener;

public final class MediaControlTask extends VideoView.MediaControlThread {
    public final OnCompleteListener callback;
    public final VideoView videoView;

    public MediaControlTask(VideoView videoView, VideoClipAction action, VideoElementView elementLayout, OnCompleteListener completeListener) {
        videoView.super(action, elementLayout);
        this.videoView = videoView;
        this.callback = completeListener;
    }

    @Override // com.ixnelor.android.obdetia.video.VideoView.MediaControlThread
    public final void onFinished(VideoView.MediaControlThread thread) {
        // The list is locked only for the removal, and onActionFinished runs after the lock is
        // released.
        synchronized (this.videoView.mediaThreads) {
            this.videoView.mediaThreads.remove(thread);
        }
        this.videoView.onActionFinished(thread.element, this.callback);
    }
}
