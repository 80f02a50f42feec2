/*
 * A message thread bound to a VideoView, built from a Message and an element node. On finishing,
 * it only removes the finished thread from messageThreads while holding that list's lock, the same
 * body as MessageThreadFirst.
 */
package com.ixnelor.android.obdetia.video;

import android.os.Message;

import app.actiontree.ElementNode;

public final class MessageThreadSecond extends VideoView.MessageThread {
    public final VideoView videoView;

    public MessageThreadSecond(VideoView videoView, Message msg, ElementNode elementNode) {
        videoView.super(msg, elementNode);
        this.videoView = videoView;
    }

    @Override // com.ixnelor.android.obdetia.video.VideoView.MessageThread
    public final void onFinished(VideoView.MessageThread thread) {
        synchronized (this.videoView.messageThreads) {
            this.videoView.messageThreads.remove(thread);
        }
    }
}
