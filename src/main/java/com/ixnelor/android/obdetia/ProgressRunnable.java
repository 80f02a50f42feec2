/*
 * Holds a single progress value and, when run, shows it as a percentage on the export listener's
 * dialog; for example, 40 is shown as "40%".
 */
package com.ixnelor.android.obdetia;

import com.ixnelor.android.obdetia.MainActivity.ExportTask.ProgressListener;

public final class ProgressRunnable implements Runnable {
    public final int progress;
    public final ProgressListener owner;
    public ProgressRunnable(ProgressListener owner, int progress) {
        this.progress = progress;
        this.owner = owner;
    }
    @Override
    public final void run() {
        this.owner.outer.progressCallback.setMessage(this.progress + "%");
    }
}
