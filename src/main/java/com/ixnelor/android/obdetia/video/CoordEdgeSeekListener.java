package com.ixnelor.android.obdetia.video;

/**
 * Shows a percent on the label, e.g. 42 becomes "42%".
 */
public final class CoordEdgeSeekListener implements Runnable {
    public final int percent;
    public final ProgressHolder holder;

    public CoordEdgeSeekListener(ProgressHolder holder, int percent) {
        this.holder = holder;
        this.percent = percent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.holder.outer.label.setMessage(this.percent + "%");
    }
}
