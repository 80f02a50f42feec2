/*
 * Background timer for LoadingDialog. It sleeps 5000 ms, posts an empty message to the dialog's
 * handler, then clears timerRunning.
 */
package app.dialog;

import android.os.Message;

public final class TimeoutThread extends Thread {


    public TimeoutThread(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            // An interrupt during the sleep is swallowed and leaves timerRunning true, which
            // blocks later timers.
            sleep(delayMillis);
            dialog.handler.sendMessage(new Message());
            dialog.timerRunning = false;
        } catch (Exception e) {
        }
    }

    public final LoadingDialog dialog;

    public final int delayMillis = 5000;

}
