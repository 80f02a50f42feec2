// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

/**
 * Holds the callback that a delayed error is reported to.
 */
public class ErrorSource {
    public AdDataBase callback;
}
