/*
 * Runs on the UI thread after ConvertThread succeeds. It closes the loading dialog, returns the
 * filled result intent as RESULT_OK and finishes the owner.
 */
package com.ixnelor.android.obdetia.action;

import android.app.Activity;

public final class ConvertDoneRunnable implements Runnable {
    public final ConvertThread thread;

    public ConvertDoneRunnable(ConvertThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.loading.cancel();

        thread.owner.setResult(Activity.RESULT_OK, thread.resultIntent);
        thread.owner.finish();
    }
}
