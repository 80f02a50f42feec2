/*
 * Callback interface with only onShow and onHide, both taking no arguments.
 */
package app.ads;

public interface ViewLifecycleListener {
    void onShow();

    void onHide();
}
