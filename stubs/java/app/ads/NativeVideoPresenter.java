// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

/**
 * The presenter of a native video ad, holding the view it drives.
 */
public class NativeVideoPresenter {
    public NativeVideoView view;
}
