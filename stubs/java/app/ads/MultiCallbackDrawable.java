// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.graphics.drawable.Drawable;

import java.util.WeakHashMap;

/**
 * A drawable with several callbacks: it is its own callback and passes each call on to all of them.
 */
public abstract class MultiCallbackDrawable extends Drawable implements Drawable.Callback {
    public final WeakHashMap<Drawable.Callback, Object> callbacks = new WeakHashMap<>();

    @Override
    public void invalidateDrawable(Drawable who) {
        for (Drawable.Callback c : callbacks.keySet()) {
            c.invalidateDrawable(who);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        for (Drawable.Callback c : callbacks.keySet()) {
            c.scheduleDrawable(who, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        for (Drawable.Callback c : callbacks.keySet()) {
            c.unscheduleDrawable(who, what);
        }
    }
}
