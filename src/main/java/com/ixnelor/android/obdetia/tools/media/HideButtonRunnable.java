package com.ixnelor.android.obdetia.tools.media;

import android.view.View;

/**
 * Delayed task for a MyMediaViewBar owner.
 */
public final class HideButtonRunnable implements Runnable {
    public final MyMediaViewBar.MediaViewBarOwner mediaViewBarOwner;

    public HideButtonRunnable(MyMediaViewBar.MediaViewBarOwner mediaViewBarOwner) {
        this.mediaViewBarOwner = mediaViewBarOwner;
    }

    @Override
    public void run() {
        // controlView is hidden only when playButton.toggle() returns true.
        if (mediaViewBarOwner.bar.playButton.toggle()) {
            mediaViewBarOwner.bar.controlView.setVisibility(View.INVISIBLE);
        }
    }
}
