package com.ixnelor.android.obdetia.video;

import app.dialog.ThrottledItemClickListener;

/**
 * The action list's item click listener: ThrottledItemClickListener toggles the row in
 * multi-select mode, or opens the action menu for it, on this editor.
 */
public final class VideoItemClickListener extends ThrottledItemClickListener {
    public final ActivityVideo outer;

    public VideoItemClickListener(ActivityVideo outer) {
        this.outer = outer;
    }
}
