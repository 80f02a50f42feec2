// Stand-in for the HMS ads SDK's message dispatch task (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package msgnotify;

import android.content.Intent;

import com.huawei.openalliance.ad.msgnotify.NotifyCallback;

/**
 * Hands one message (sent to "feedback_receive") to one callback.
 */
public class NotifyDispatchTask implements Runnable {
    public final NotifyCallback callback;
    public final Intent intent;

    public NotifyDispatchTask(NotifyCallback callback, Intent intent) {
        this.callback = callback;
        this.intent = intent;
    }

    @Override
    public void run() {
        callback.onMessageNotify("feedback_receive", intent);
    }
}
