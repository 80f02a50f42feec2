/*
 * A delayed-message thread bound to a VideoView, built from a Message and the action it belongs
 * to. On finishing, it only removes the finished thread from delayThreads while holding that
 * list's lock.
 */
package com.ixnelor.android.obdetia.video;

import android.os.Message;

import app.actiontree.VideoAction;

public final class DelayedMessageTask extends VideoView.DelayedMessageThread {
    public final VideoView videoView;

    public DelayedMessageTask(VideoView videoView, Message msg, VideoAction action) {
        videoView.super(msg, action);
        this.videoView = videoView;
    }

    @Override // com.ixnelor.android.obdetia.video.VideoView.DelayedMessageThread
    public final void onFinished(VideoView.DelayedMessageThread thread) {
        synchronized (this.videoView.delayThreads) {
            this.videoView.delayThreads.remove(thread);
        }
    }
}
