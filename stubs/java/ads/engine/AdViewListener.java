// Stand-in for an HMS ads SDK internal listener (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package ads.engine;

/**
 * Told when an ad view is detached.
 */
public interface AdViewListener {
    void onDetach();
}
