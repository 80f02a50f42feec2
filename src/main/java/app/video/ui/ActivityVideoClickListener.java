/*
 * Click handler that passes its ActivityVideo to the static ActivityVideo.startWebActionEditor,
 * whichever view was clicked.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class ActivityVideoClickListener implements View.OnClickListener {
    public final ActivityVideo video;

    public ActivityVideoClickListener(ActivityVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        ActivityVideo.startWebActionEditor(this.video);
    }
}
