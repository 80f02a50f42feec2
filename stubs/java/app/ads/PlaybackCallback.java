// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

/**
 * The slogan's show/hide listener, passed where a ViewLifecycleListener is expected.
 */
public interface PlaybackCallback extends ViewLifecycleListener {
}
