/*
 * A delayed-send thread bound to a VideoView, built from a Message and an element node. On
 * finishing, it only removes the finished thread from sendThreads while holding that list's lock.
 */
package com.ixnelor.android.obdetia.video;

import android.os.Message;

import app.actiontree.ElementNode;

public final class DelayedSendTask extends VideoView.DelayedSendThread {
    public final VideoView videoView;

    public DelayedSendTask(VideoView videoView, Message msg, ElementNode elementNode) {
        videoView.super(msg, elementNode);
        this.videoView = videoView;
    }

    @Override // com.ixnelor.android.obdetia.video.VideoView.DelayedSendThread
    public final void onFinished(VideoView.DelayedSendThread thread) {
        synchronized (this.videoView.sendThreads) {
            this.videoView.sendThreads.remove(thread);
        }
    }
}
