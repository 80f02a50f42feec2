/*
 * Callback interface with onShow, onHide and an integer onStateChanged.
 */
package app.ads;

public interface StateListener {
    void onShow();

    void onHide();

    void onStateChanged(int state);
}
