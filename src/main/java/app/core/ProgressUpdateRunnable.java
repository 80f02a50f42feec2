/*
 * Runnable posted to the UI thread that shows an export percentage, e.g. 42 as "42%", on the
 * owner's progress dialog.
 */
package app.core;

public final class ProgressUpdateRunnable implements Runnable {
    public final VideoExportThread owner;
    public final int percent;

    public ProgressUpdateRunnable(VideoExportThread owner, int percent) {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public final void run() {
        owner.progressDialog.setMessage(percent + "%");
    }
}
