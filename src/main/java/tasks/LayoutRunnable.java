package tasks;

import com.ixnelor.android.obdetia.tools.media.MyMediaViewBar2;

/**
 * Posted to the bar's seek bar: once it is laid out, its scale becomes the bar's total time and
 * its thumbs the bar's start and end.
 */
public final class LayoutRunnable implements Runnable {
    public final MyMediaViewBar2 bar;

    public LayoutRunnable(MyMediaViewBar2 bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.seekBar.updateBounds();
        bar.seekBar.setMaxValue(bar.time);
        bar.seekBar.setProgressLeft(bar.startTime);
        bar.seekBar.setProgressRight(bar.endTime);
    }
}
