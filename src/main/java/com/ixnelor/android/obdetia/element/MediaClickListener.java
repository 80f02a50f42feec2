/*
 * Shows an export popup on click, but only if the selector currently yields at least one stream.
 * onClick opens the streams just to test for content and closes them at once. The popup is
 * anchored to the given view, and its export action calls ActivityAddImage.processImage with this
 * listener's activity, anchor, selector and fixed mode.
 */
package com.ixnelor.android.obdetia.element;

import android.app.Activity;
import android.view.View;

import java.io.Closeable;
import java.io.IOException;

import app.element.edit.ExportPopup;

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
        // The streams are closed before the count is checked; closing leaves the array length
        // unchanged, so only a null or empty array suppresses the popup.
        Object[] streams = selector.openStreams();
        closeAll(streams);
        if (streams != null && streams.length != 0) {
            ExportPopup popup = new ExportPopup(activity) {
                @Override
                public void onExport() {
                    ActivityAddImage.processImage(mode, activity, anchor, selector);
                }
            };

            popup.toggle(anchor);
        }
    }

    private static void closeAll(Object[] streams) {
        if (streams == null) return;
        for (Object s : streams) {
            if (s instanceof Closeable) {
                try {
                    ((Closeable) s).close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
