/*
 * Any click on the attached view calls ActivityVideo.startElementSetActionEditor with the host
 * activity; the clicked view itself is ignored.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class VideoToolClickListener implements View.OnClickListener {
    public final ActivityVideo host;

    public VideoToolClickListener(ActivityVideo video) {
        host = video;
    }

    @Override
    public void onClick(View v) {
        ActivityVideo.startElementSetActionEditor(host);
    }
}
