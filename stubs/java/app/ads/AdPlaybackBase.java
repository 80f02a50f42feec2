// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

/**
 * Base of the SDK's presenters: the view (slot) they drive, the ad content and data they show, and the callback they report to.
 * The hooks do nothing unless a presenter overrides them.
 */
public class AdPlaybackBase<V> {
    public final int type;
    public V slot;
    public Object adContent;
    public Object data;
    public Object callback;

    public AdPlaybackBase(int type) {
        this.type = type;
    }

    public void reportPlayResume() {
    }

    public void execute() {
    }

    public String getTag() {
        return getClass().getSimpleName();
    }
}
