package com.ixnelor.android.obdetia.video;

import app.actiontree.ElementNode;

import app.video.ui.OnCompleteListener;

/**
 * Plays one action later, when run is called. The owner VideoView plays the action, and the finish
 * goes through VideoViewPostCompletionListener, which reads this object's node, callback, owner
 * and videoView.
 */
public final class VideoViewPostRunnable implements Runnable {
    public final ElementNode action;
    public final OnCompleteListener callback;
    public final ElementNode node;
    public final VideoView videoView;
    public final VideoView owner;

    /**
     * videoView and owner can be different views: owner plays the action and has its playing flag
     * cleared, while videoView gets the finish report for node.
     */
    public VideoViewPostRunnable(VideoView videoView, VideoView owner,
                                 ElementNode node, OnCompleteListener callback, ElementNode action) {
        this.videoView = videoView;
        this.owner = owner;
        this.node = node;
        this.callback = callback;
        this.action = action;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.playAction(this.action, new VideoViewPostCompletionListener(this));
    }
}
