package tasks;

import android.net.Uri;

import com.ixnelor.android.obdetia.tools.media.MyMediaViewBar2;

/**
 * Posted to the bar's grid: loads the frame strip for the video of the given length and widens the
 * strip and the seek bar to the range the frames cover.
 */
public final class SetDataSourceTask implements Runnable {
    public final MyMediaViewBar2 bar;
    public final Uri uri;
    public final int time;

    public SetDataSourceTask(MyMediaViewBar2 bar, Uri uri, int time) {
        this.bar = bar;
        this.uri = uri;
        this.time = time;
    }

    @Override
    public void run() {
        float range = bar.recycleView.loadFrames(uri, time);
        bar.updateLayoutWidth(range);
    }
}
