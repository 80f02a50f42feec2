package mediabar;

import android.net.Uri;

import com.ixnelor.android.obdetia.tools.media.MyMediaViewBar;

/**
 * Posted to the bar's frame strip: loads the strip's frames for the video and widens the strip to
 * the range they cover.
 */
public final class BarPostRunnable implements Runnable {
    public final MyMediaViewBar bar;
    public final Uri uri;
    public final int duration;

    public BarPostRunnable(MyMediaViewBar bar, Uri uri, int duration) {
        this.bar = bar;
        this.uri = uri;
        this.duration = duration;
    }

    @Override
    public void run() {
        float range = bar.recyclerView.loadFrames(uri, duration);
        bar.setZoom(range);
    }
}
