/*
 * Ties an image-loop run of an element node to its VideoView. When the thread finishes, it removes
 * the finished thread from bitmapThreads. It then reports the element to onActionFinished with the
 * listener given at construction, so playback can move on.
 */
package com.ixnelor.android.obdetia.video;

import com.ixnelor.android.obdetia.element.EffectRelativeLayout;

import app.actiontree.ElementNode;

import app.video.ui.OnCompleteListener;

public final class ImageLoopTask extends VideoView.ImageLoopThread {
    public final OnCompleteListener callback;
    public final VideoView videoView;

    public ImageLoopTask(VideoView videoView, ElementNode elementNode, EffectRelativeLayout elementLayout, OnCompleteListener completeListener) {
        videoView.super(elementNode, elementLayout);
        this.videoView = videoView;
        this.callback = completeListener;
    }

    @Override // com.ixnelor.android.obdetia.video.VideoView.ImageLoopThread
    public final void onFinished(VideoView.ImageLoopThread thread) {
        // The list is locked only for the removal, and onActionFinished runs after the lock is
        // released.
        synchronized (this.videoView.bitmapThreads) {
            this.videoView.bitmapThreads.remove(thread);
        }
        this.videoView.onActionFinished(thread.element, this.callback);
    }
}
