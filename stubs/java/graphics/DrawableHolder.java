// Stand-in for the drawable holder of Fresco's drawee (the shrunk copy's graphics.DrawableHolder, which
// drawable/BoundsProvider names); the tree only names the type, so it has no members here.
package graphics;

public interface DrawableHolder {
}
