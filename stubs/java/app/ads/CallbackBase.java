// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

/**
 * Base of the slogan show timers: the config host, the listener told of show/hide, and the tokens their delayed tasks are posted under.
 */
public class CallbackBase {
    public final PlayerHost host;
    public final ViewLifecycleListener listener;
    public final PlaybackCallback callback;
    public final Object pending = new Object();
    public final Object minShowTimeToken = new Object();
    public final Object maxShowTimeToken = new Object();

    public CallbackBase(PlayerHost host, ViewLifecycleListener listener) {
        this.host = host;
        this.listener = listener;
        this.callback = null;
    }

    public CallbackBase(PlayerHost host, PlaybackCallback callback) {
        this.host = host;
        this.listener = callback;
        this.callback = callback;
    }
}
