/*
 * Click handler whose only work is calling ActivityVideo.startVideoActionEditor with the activity
 * held since construction; the clicked view is ignored.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class VideoVActionListener implements View.OnClickListener {
    
    public final ActivityVideo video;
    
    public VideoVActionListener(ActivityVideo video) {
        this.video = video;
    }
    
    @Override
    public void onClick(View v) {
        ActivityVideo.startVideoActionEditor(video);
    }
}
