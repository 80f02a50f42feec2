package com.ixnelor.android.obdetia.element;

import android.app.Activity;
import android.view.View;

import app.element.edit.ExportPopup;

import com.ixnelor.android.obdetia.tools.media.MyMediaView;

/**
 * A long press opens the export popup only when the selector yields at least one stream. Export
 * calls processImage with mode 2, where the tap listener uses 1.
 */
public final class MediaLongClickListener implements View.OnLongClickListener {
    public final ActivityAddImage.ImageStreamSource selector;
    public final View anchor;
    public final Activity activity;
    public final int mode;

    public MediaLongClickListener(Activity activity, MyMediaView myMediaView, ActivityAddImage.ImageStreamSource selector) {
        this.selector = selector;
        this.activity = activity;
        this.anchor = myMediaView;
        this.mode = 2;
    }

    @Override
    public boolean onLongClick(View v) {
        // openStreams is called twice here. Returning true consumes the long press even when no
        // popup is shown.
        if (selector.openStreams() != null && selector.openStreams().length != 0) {
            ExportPopup popup = new ExportPopup(activity) {
                @Override
                public void onExport() {
                    ActivityAddImage.processImage(mode, activity, anchor, selector);
                }
            };

            popup.toggle(anchor);
        }

        return true;
    }
}
