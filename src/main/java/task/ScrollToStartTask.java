package task;

import com.ixnelor.android.obdetia.tools.media.MyMediaViewBar;

/**
 * Posted to the bar's frame strip: once it is laid out, the strip is scrolled back to its start.
 */
public final class ScrollToStartTask implements Runnable {
    public final MyMediaViewBar bar;

    public ScrollToStartTask(MyMediaViewBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.frameScrollView.scrollTo(0, 0);
    }
}
