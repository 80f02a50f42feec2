package app.paint.dialog;

import app.dialog.LoadingDialog;

/**
 * Shows an extraction progress value as "n%" in the loading dialog. Posted to the UI thread by
 * ExportFrameTask for each progress report.
 */
public final class ProgressUpdater implements Runnable {
    public final LoadingDialog dialog;
    public final int progress;

    public ProgressUpdater(LoadingDialog dialog, int progress) {
        this.dialog = dialog;
        this.progress = progress;
    }

    @Override
    public final void run() {
        dialog.setMessage(progress + "%");
    }
}
