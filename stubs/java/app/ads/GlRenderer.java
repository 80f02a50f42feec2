// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

/**
 * The GL renderer type an identity-matrix holder is made for.
 */
public class GlRenderer {
}
