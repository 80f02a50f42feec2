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
        // Hides the bar only while owner.callback reports enabled; INVISIBLE keeps the bar's
        // layout space, unlike GONE.
        if (holder.owner.callback.isEnabled()) {
            holder.owner.barView.setVisibility(View.INVISIBLE);
        }
    }
}
