/*
 * Any click on the attached view calls ActivityVideo.startMicActionEditor with the host activity;
 * the clicked view itself is ignored.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class VideoMenuClickListener implements View.OnClickListener {
    public final ActivityVideo host;

    public VideoMenuClickListener(ActivityVideo video) {
        host = video;
    }

    @Override
    public void onClick(View v) {
        ActivityVideo.startMicActionEditor(host);
    }
}
