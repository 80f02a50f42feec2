/*
 * A looping-action thread on a VideoView. The constructor hands the named element, a target view,
 * a completion listener and the repeat flag to the inner thread class. This onFinished override
 * only drops the thread from loopThreads while holding that list's lock.
 */
package com.ixnelor.android.obdetia.video;

import app.actiontree.StringElement;

import app.video.ui.OnCompleteListener;

public final class LoopActionTask extends VideoView.LoopActionThread {
    public final VideoView videoView;

    public LoopActionTask(VideoView videoView, StringElement name, VideoView target, OnCompleteListener callback, boolean repeat) {
        videoView.super(name, target, callback, repeat);
        this.videoView = videoView;
    }

    @Override // com.ixnelor.android.obdetia.video.VideoView.LoopActionThread
    public final void onFinished(VideoView.LoopActionThread thread) {
        synchronized (this.videoView.loopThreads) {
            this.videoView.loopThreads.remove(thread);
        }
    }
}
