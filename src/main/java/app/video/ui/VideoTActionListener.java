/*
 * Click handler whose only work is calling ActivityVideo.startGifActionEditor with the activity
 * held since construction; the clicked view is ignored.
 */
package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class VideoTActionListener implements View.OnClickListener {
    
    public final ActivityVideo video;
    
    public VideoTActionListener(ActivityVideo video) {
        this.video = video;
    }
    
    @Override
    public void onClick(View v) {
        ActivityVideo.startGifActionEditor(video);
    }
}
