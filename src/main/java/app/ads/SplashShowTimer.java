/*
 * Schedules two splash display timers on the task executor, each under its own token: a
 * ShowCallbackTask after the minimum show time and a ViewTeardownTask after the maximum. Both
 * delays come from callables passed to a_2.a along with default values.
 */
package app.ads;

import java.util.concurrent.Callable;

import util.TaskExecutor;

public final class SplashShowTimer extends CallbackBase {

  public final void startShowTimers() {
    Callable<Long> task = new Callable<Long>() {

      public Long call() {
        PlayerHost config = host;
        // The preference is read under the host's lock, and the key falls back to 300 when it is
        // absent.
        synchronized (config.lock) {
          return config.prefs.getLong("slogan_real_min_show_time", 300L);
        }
      }
    };

    Long minViewLaptime = Long.valueOf(com.huawei.openalliance.ad.utils.a_2
        .a(task, 300L).longValue());

    Callable<Integer> task2 = new Callable<Integer>() {

      public Integer call() {
        return host.getMaxShowTime();
      }
    };

    Integer maxViewTime = Integer.valueOf(
        com.huawei.openalliance.ad.utils.a_2.a(task2, 2000).intValue());

    AdLog.infoFormat(SplashShowTimer.class.getSimpleName(),
        "start min show time task duration: %d", minViewLaptime);
    // Both tasks are posted from this single call, so each delay is counted from now rather than
    // one after the other.
    TaskExecutor.postDelayed(new ShowCallbackTask(this), minShowTimeToken, minViewLaptime.longValue());

    long maxViewDelay = maxViewTime.intValue();
    AdLog.infoFormat(SplashShowTimer.class.getSimpleName(),
        "start max show time task duration: %d", maxViewDelay);
    TaskExecutor.postDelayed(new ViewTeardownTask(this), maxShowTimeToken, maxViewDelay);
  }

  public SplashShowTimer(PlayerHost host, ViewLifecycleListener listener) {
    super(host, listener);
  }
}
