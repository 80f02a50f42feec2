/*
 * Two no-argument notifications, onStart and onDone, that an implementer receives.
 */
package app.paint.dialog;

public interface PaintCallback {
    void onDone();
    void onStart();
}
