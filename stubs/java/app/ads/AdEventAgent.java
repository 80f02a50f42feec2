// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

/**
 * An ad event agent that is bound to the session callback of a view.
 */
public interface AdEventAgent {
    void bindCallback(ViewCallback callback);
}
