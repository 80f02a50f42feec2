/*
 * Click handler that hides only the action panel of the ActivityVideo it holds and leaves the
 * element panel as it is.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class ActivityStopClickListener implements View.OnClickListener {
    public final ActivityVideo video;

    public ActivityStopClickListener(ActivityVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        this.video.hideActionPanel();
    }
}
