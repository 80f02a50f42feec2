/*
 * Runs on the UI thread after ConvertThread fails. It closes the loading dialog and shows the
 * exception's message in a ConvertErrorDialog, without setting a result or finishing the activity.
 */
package com.ixnelor.android.obdetia.action;

public final class ConvertFailRunnable implements Runnable {
    public final ConvertThread thread;
    public final Exception exception;

    public ConvertFailRunnable(ConvertThread thread, Exception exception) {
        this.thread = thread;
        this.exception = exception;
    }

    @Override
    public void run() {
        thread.loading.cancel();

        ConvertErrorDialog convertErrorDialog = new ConvertErrorDialog(thread.owner, exception.getMessage());
        convertErrorDialog.show();
    }
}
