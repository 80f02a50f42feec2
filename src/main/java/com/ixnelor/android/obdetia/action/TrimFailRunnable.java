/*
 * Runs on the UI thread after TrimThread fails. It closes the loading dialog and shows the
 * exception's message in a TrimErrorDialog, without setting a result or finishing.
 */
package com.ixnelor.android.obdetia.action;

public final class TrimFailRunnable implements Runnable {
    public final TrimThread thread;
    public final Exception exception;

    public TrimFailRunnable(TrimThread thread, Exception exception) {
        this.thread = thread;
        this.exception = exception;
    }

    @Override
    public void run() {
        thread.loading.cancel();

        TrimErrorDialog trimErrorDialog = new TrimErrorDialog(thread.owner, exception.getMessage());
        trimErrorDialog.show();
    }
}
