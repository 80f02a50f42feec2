/*
 * Exposes a rectangle of bounds together with the drawable holder behind it.
 */
package drawable;

import android.graphics.Rect;

import graphics.DrawableHolder;

public interface BoundsProvider {
  Rect getBounds();

  DrawableHolder getDrawableHolder();
}
