/*
 * Fires onShow and then onHide on the inherited callback. The field is read again before each
 * call, and each call is skipped when the callback is null.
 */
package app.ads;

public final class CallbackDispatcher extends CallbackBase {
    public final void dispatchCallbacks() {
        PlaybackCallback callback1 = this.callback;
        if (callback1 != null) {
            callback1.onShow();
        }

        PlaybackCallback callback2 = this.callback;
        if(callback2 != null) {
            callback2.onHide();
        }
    }

    public CallbackDispatcher(PlayerHost controller, PlaybackCallback callback) {
        super(controller, callback);
    }
}
