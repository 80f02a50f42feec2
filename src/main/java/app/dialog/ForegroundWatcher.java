/*
 * Tracks whether any app activity is started by counting started and stopped callbacks in
 * lifecycleCallbacks, which only work once registered with the Application. When the count drops
 * to zero, the listener's MainApplication is marked as in the background and the time is recorded.
 * When the count returns to one while that mark is set, the mark is cleared, pendingSplash is set
 * and showSplashIfDue runs for the starting activity. Nothing happens while listener is null, and
 * listener is always cast to AppLifecycleListener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.core.AppLifecycleListener;
import app.core.MainApplication;

public final class ForegroundWatcher {
    public interface ForegroundListener {

    }

    public ForegroundListener listener;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Counts activities between onStart and onStop. Moving from one app activity to another
        // starts the new one before the old one stops, so the count stays above zero.
        public int startCount = 0;

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {
            --startCount;
            if (startCount == 0) {
                if (listener != null) {
                    // the last visible activity stopped: mark the app as backgrounded
                    MainApplication app = ((AppLifecycleListener) listener).app;
                    app.inBackground = true;
                    app.backgroundSince = System.currentTimeMillis();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            ++startCount;
            if (startCount == 1) {
                if (listener != null) {
                    listener.getClass();
                    // back from the background: the return splash is due
                    MainApplication app = ((AppLifecycleListener) listener).app;
                    if (app.inBackground) {
                        app.inBackground = false;
                        app.pendingSplash = true;
                        app.showSplashIfDue(activity);
                    }
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
}
