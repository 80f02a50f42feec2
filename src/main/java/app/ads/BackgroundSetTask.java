/*
 * Builds a background drawable from the given drawable on whichever thread runs the task, then
 * posts a Runnable that sets it on the ImageView.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import common.TimeFormat;
import utils.ThreadUtils;

public final class BackgroundSetTask implements Runnable {
    public final Context context;
    public final Drawable drawable;
    public final ImageView view;

    public BackgroundSetTask(final Context context, final BitmapDrawable drawable, final ImageView imageView) {
        this.context = context;
        this.drawable = drawable;
        this.view = imageView;
    }

    @Override
    public final void run() {
        final BitmapDrawable background = TimeFormat.createBackgroundDrawable(this.context, this.drawable);
        // Views may only be changed on the UI thread, so only setBackground is posted there.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setBackground(background);
            }
        });
    }
}
