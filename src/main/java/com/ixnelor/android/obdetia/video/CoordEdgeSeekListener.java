/*
 * Shows export progress as text. run sets the message of the outer task's progressCallback to the
 * percent plus a sign, so 42 shows as "42%".
 */
package com.ixnelor.android.obdetia.video;

import com.ixnelor.android.obdetia.MainActivity;

public final class CoordEdgeSeekListener implements Runnable {
    public final int percent;
    public final MainActivity.ExportTask.ProgressListener holder;

    public CoordEdgeSeekListener(MainActivity.ExportTask.ProgressListener holder, int percent) {
        this.holder = holder;
        this.percent = percent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.holder.outer.progressCallback.setMessage(this.percent + "%");
    }
}
