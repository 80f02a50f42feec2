// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

/**
 * Applies one named template attribute to a view.
 */
public abstract class AttributeHandlerBase<V> {
    public final V view;

    public AttributeHandlerBase(V view) {
        this.view = view;
    }

    public abstract void applyAttribute(String value);

    public abstract String getAttributeName();
}
