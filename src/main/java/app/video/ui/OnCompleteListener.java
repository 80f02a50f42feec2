/*
 * Declares a single no-argument callback, onComplete, for implementers to supply.
 */
package app.video.ui;

public interface OnCompleteListener {
    void onComplete();
}
