/*
 * Long-press counterpart of the click listener: checks whether the selector yields any stream and,
 * if so, toggles an ExportPopup anchored to the media view. The popup's export action calls
 * ActivityAddImage.processImage with mode 2.
 */
package com.ixnelor.android.obdetia.element;

import android.app.Activity;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import app.element.edit.ExportPopup;

import com.ixnelor.android.obdetia.tools.media.MyMediaView;

public final class MediaLongClickListener implements View.OnLongClickListener {
    public final ActivityAddImage.ImageStreamSource selector;
    public final View anchor;
    public final Activity activity;
    public final int mode;

    /**
     * The media view passed in is stored as the popup anchor, and mode is fixed at 2 for every
     * instance.
     */
    public MediaLongClickListener(Activity activity, MyMediaView myMediaView, ActivityAddImage.ImageStreamSource selector) {
        this.selector = selector;
        this.activity = activity;
        this.anchor = myMediaView;
        this.mode = 2;
    }

    @Override
    public boolean onLongClick(View v) {
        // openStreams is called once here and its streams are closed after the check. Returning
        // true consumes the long press even when no popup is shown.
        InputStream[] streams = selector.openStreams();
        // Whether there is content is decided before the streams are closed; a null or empty array
        // means no popup.
        boolean hasContent = streams != null && streams.length != 0;
        closeStreams(streams);
        if (hasContent) {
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

    /**
     * A null array or null elements are skipped and a failing close is ignored, so one bad stream
     * does not stop the rest from closing.
     */
    private static void closeStreams(InputStream[] streams) {
        if (streams == null) {
            return;
        }
        for (InputStream stream : streams) {
            if (stream == null) {
                continue;
            }
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
