package com.ixnelor.android.obdetia.tools.media;

import android.view.View;

import com.ixnelor.android.obdetia.tools.media.MyMediaViewBar2.MediaBarHideTask;

/**
 * 隐藏媒体控制条的任务
 */
public final class BarHideRunnable implements Runnable {
    public final MediaBarHideTask holder;

    public BarHideRunnable(MediaBarHideTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Hides the play button again only while playing (and when the bar hides it at all);
        // INVISIBLE keeps the button's layout space, unlike GONE.
        if (holder.owner.playButton.checked && holder.owner.needHideButton) {
            holder.owner.playButton.setVisibility(View.INVISIBLE);
        }
    }
}
