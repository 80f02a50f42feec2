/*
 * Adds operations to set a drawable, with or without a scale, reset or rescale it, and release it.
 */
package drawable;

import android.graphics.drawable.Drawable;

public interface DrawableController extends BoundsProvider {

  void setDrawable(Drawable drawable);

  void setDrawableWithScale(Drawable drawable, float scale, boolean useAspectRatio);

  void reset();
  void setScale(float scale, boolean useAspectRatio);

  void release();
}
