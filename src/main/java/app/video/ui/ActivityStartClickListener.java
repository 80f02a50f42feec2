/*
 * Click handler that hides both the action panel and the element panel of the ActivityVideo it was
 * built with.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class ActivityStartClickListener implements View.OnClickListener {
    public final ActivityVideo video;

    public ActivityStartClickListener(ActivityVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        this.video.hideActionPanel();
        this.video.hideElementPanel();
    }
}
