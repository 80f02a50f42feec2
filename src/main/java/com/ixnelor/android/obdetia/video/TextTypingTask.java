/*
 * Ties a text-typing action on an element layout to its VideoView. When the thread finishes, it
 * removes the finished thread from typingThreads. It then reports the element to onActionFinished
 * with the listener given at construction, so playback can move on.
 */
package com.ixnelor.android.obdetia.video;

import com.ixnelor.android.obdetia.element.EffectRelativeLayout;

import app.actiontree.TextAction;

import app.video.ui.OnCompleteListener;

public final class TextTypingTask extends VideoView.TextTypingThread {
    public final OnCompleteListener callback;
    public final VideoView videoView;

    public TextTypingTask(VideoView videoView, TextAction action, EffectRelativeLayout elementLayout, OnCompleteListener completeListener) {
        videoView.super(action, elementLayout);
        this.videoView = videoView;
        this.callback = completeListener;
    }

    @Override // com.ixnelor.android.obdetia.video.VideoView.TextTypingThread
    public final void onFinished(VideoView.TextTypingThread thread) {
        // The list is locked only for the removal, and onActionFinished runs after the lock is
        // released.
        synchronized (this.videoView.typingThreads) {
            this.videoView.typingThreads.remove(thread);
        }
        this.videoView.onActionFinished(thread.element, this.callback);
    }
}
