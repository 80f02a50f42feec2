/*
 * Passes 1 to the ShapeActionBase constructor and stores the given PathShape as its target.
 */
package app.ads;

import app.shape.PathShape;

public final class ShapeDrawer extends ShapeActionBase implements ShapeUndoAction<PathShape> {

  public ShapeDrawer(PathShape shape) {
    super(1);
    this.target = shape;
  }
}
