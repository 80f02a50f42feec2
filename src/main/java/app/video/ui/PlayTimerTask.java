/*
 * Timer task that shows whole seconds since startTime on timeText, posting the change to the view
 * because the timer thread must not touch views.
 */
package app.video.ui;

import com.ixnelor.android.obdetia.video.ActivityPlay;

import java.util.TimerTask;

// 计时器任务
public final class PlayTimerTask extends TimerTask {

    public final ActivityPlay player;

    public PlayTimerTask(ActivityPlay player) {
        this.player = player;
    }

    @Override
    public void run() {
        long nowtime = System.currentTimeMillis();
        long timesub = nowtime - player.startTime;
        player.timeText.post(new Runnable() {
            @Override
            public void run() {
                // Integer division truncates, so 2999 ms shows "2".
                player.timeText.setText(String.valueOf(timesub / 1000));
            }
        });
    }
}
