/*
 * Waits on a background thread until the owner view has both surfaces, then posts a PostStartTask
 * to the view so startAction runs on its UI thread.
 */
package com.ixnelor.android.obdetia.element;

import android.media.MediaPlayer;

import app.actiontree.VideoAction;
import app.video.ui.VideoProject;

public final class SurfaceWaitThread extends Thread {
    public final VideoElementView owner;
    public final VideoAction action;
    public final MediaPlayer.OnCompletionListener listener;

    public SurfaceWaitThread(
            VideoElementView owner,
            VideoProject video,
            VideoAction action,
            MediaPlayer.OnCompletionListener listener
    ) {
        this.owner = owner;
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void run() {
        // 等待两个Surface创建完成，最多等待500次，每次10毫秒
        try {
            // Polls at most 500 times, 10 ms apart, for about five seconds. The start is posted
            // even if the surfaces never appear or the sleep is interrupted.
            for (int i = 0; i < 500; ++i) {
                if (owner.firstSurface != null && owner.secondSurface != null) {
                    break;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
        }

        owner.post(new PostStartTask(this));
    }
}
