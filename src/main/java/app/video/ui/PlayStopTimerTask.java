/*
 * Timer task that ends a timed run: it stops and clears both of the player's timers, then posts
 * onTimeUp to the UI unless playback was already marked stopped.
 */
package app.video.ui;

import com.ixnelor.android.obdetia.video.ActivityPlay;

import java.util.TimerTask;

public final class PlayStopTimerTask extends TimerTask {
    public final ActivityPlay player;
    public PlayStopTimerTask(ActivityPlay player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.clockTimer.purge();
        player.clockTimer.cancel();
        player.clockTimer = null;
        player.stopTimer.purge();
        player.stopTimer.cancel();
        player.stopTimer = null;
        // stopped is read while holding stopLock, so the check cannot interleave with code that
        // sets it under the same lock.
        synchronized (player.stopLock) {
            if (!player.stopLock.stopped) {
                player.controlView.post(new Runnable() {
                    @Override
                    public void run() {
                        player.onTimeUp();
                    }
                });
            }
        }

    }
}
