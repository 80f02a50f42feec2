/*
 * Keeps an element's pivot current during scaling. Each scale step updates the pivot and calls
 * getLayoutSize on the video view, and the end of scaling updates the pivot once more and saves
 * the project.
 */
package app.video.ui;

import com.ixnelor.android.obdetia.effect.OnSuofangListener;
import com.ixnelor.android.obdetia.video.VideoView;

import app.element.edit.ElementItem;

public final class VideoScaleListener
        implements OnSuofangListener
{

    @Override
    public final void onSuofang(ElementItem elementitem)
    {
        videoView.updatePivot(elementitem);
        videoView.getLayoutSize();
    }

    @Override
    public final void onSuofangEnd(ElementItem elementitem)
    {
        VideoView videoview = videoView;
        int i = com.ixnelor.android.obdetia.video.VideoView.defaultIndex;
        videoview.updatePivot(elementitem);
        ((VideoProject)videoView.model).save();
    }

    public final VideoView videoView;

    public VideoScaleListener(VideoView videoview)
    {
        videoView = videoview;
    }
}
