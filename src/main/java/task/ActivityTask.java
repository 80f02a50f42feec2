package task;

import android.app.Activity;

/**
 * A piece of work for an activity's UI thread; show() hands it to that thread.
 */
public abstract class ActivityTask implements Runnable {
    public final Activity activity;

    public ActivityTask(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        activity.runOnUiThread(this);
    }
}
