// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
// (Kept beside its users, not in stubs/java, because it extends this package's ViewLifecycleListener.)
package app.ads;

/**
 * The slogan's show/hide listener, passed where a ViewLifecycleListener is expected.
 */
public interface PlaybackCallback extends ViewLifecycleListener {
}
