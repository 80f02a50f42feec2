package com.ixnelor.android.obdetia.element;

import android.app.Activity;
import android.view.View;

import app.element.edit.ExportPopup;

/**
 * Tap counterpart of MediaLongClickListener, using mode 1. The popup opens only when the stream
 * array is non-null and non-empty.
 */
public final class MediaClickListener implements View.OnClickListener {
    public final ActivityAddImage.ImageStreamSource selector;
    public final View anchor;
    public final Activity activity;
    public final int mode;

    public MediaClickListener(Activity activity, View anchor, ActivityAddImage.ImageStreamSource selector) {
        this.selector = selector;
        this.activity = activity;
        this.anchor = anchor;
        this.mode = 1;
    }

    @Override
    public void onClick(View v) {
        if (selector.openStreams() != null && selector.openStreams().length != 0) {
            ExportPopup popup = new ExportPopup(activity) {
                @Override
                public void onExport() {
                    ActivityAddImage.processImage(mode, activity, anchor, selector);
                }
            };

            popup.toggle(anchor);
        }
    }
}
