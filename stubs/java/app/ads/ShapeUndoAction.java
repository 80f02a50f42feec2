// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

/**
 * Marker of an action that holds a target of type T.
 */
public interface ShapeUndoAction<T> {
}
