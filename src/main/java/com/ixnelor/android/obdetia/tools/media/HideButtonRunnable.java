/*
 * A Runnable that, when run, makes the play button of the owner's bar invisible; the button's
 * checked state is read at run time, not when the task is built.
 */
package com.ixnelor.android.obdetia.tools.media;

import android.view.View;

public final class HideButtonRunnable implements Runnable {
    public final MyMediaViewBar.MediaViewBarOwner mediaViewBarOwner;

    public HideButtonRunnable(MyMediaViewBar.MediaViewBarOwner mediaViewBarOwner) {
        this.mediaViewBarOwner = mediaViewBarOwner;
    }

    @Override
    public void run() {
        // The play button is hidden again only while playing.
        if (mediaViewBarOwner.bar.playButton.checked) {
            mediaViewBarOwner.bar.playButton.setVisibility(View.INVISIBLE);
        }
    }
}
