// Stand-in for an HMS ads SDK JS-bridge handler class that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

/**
 * The JS-bridge handler that JsbHandlerRegistry maps its method name to.
 */
public class InterstitialActivityHandler {
}
