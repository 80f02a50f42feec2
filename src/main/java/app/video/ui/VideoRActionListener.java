/*
 * Click handler whose only work is calling ActivityVideo.startTextActionEditor with the activity
 * held since construction; the clicked view is ignored.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class VideoRActionListener implements View.OnClickListener {
    
    public final ActivityVideo video;
    
    public VideoRActionListener(ActivityVideo video) {
        this.video = video;
    }
    
    @Override
    public void onClick(View v) {
        ActivityVideo.startTextActionEditor(video);
    }
}
