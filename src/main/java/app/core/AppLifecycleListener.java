/*
 * Keeps the application as the foreground watcher's listener; it declares no callbacks itself.
 */
package app.core;

import app.dialog.ForegroundWatcher;

public final class AppLifecycleListener implements ForegroundWatcher.ForegroundListener {
    public final MainApplication app;

    public AppLifecycleListener(MainApplication app) {
        this.app = app;
    }
}
