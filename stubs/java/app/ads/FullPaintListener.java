// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

/**
 * A listener that holds resources until released.
 */
public interface FullPaintListener {
    void release();
}
