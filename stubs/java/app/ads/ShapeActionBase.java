// Stand-in for the base of a compiled lambda (an arity and the captured target) that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

/**
 * Base of a one-argument action: its arity and the target it holds.
 */
public abstract class ShapeActionBase {
    public final int arity;
    public Object target;

    public ShapeActionBase(int arity) {
        this.arity = arity;
    }
}
