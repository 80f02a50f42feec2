// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.util.AttributeSet;

import org.json.JSONObject;

/**
 * Applies background attributes of a template to a view.
 */
public abstract class BackgroundHandlerBase<V> {
    public final V view;

    public BackgroundHandlerBase(V view) {
        this.view = view;
    }

    public abstract void applyAttributes(AttributeSet attributes);

    public abstract void restoreFromJson(JSONObject object);
}
