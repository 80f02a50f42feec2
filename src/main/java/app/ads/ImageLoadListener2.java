/*
 * Receives image-load results for one DrawableWrapper. A success whose URL matches the wrapper
 * content's Z() value is handled on the task executor: the loaded drawable replaces the wrapper's
 * drawable and takes on the wrapper's visibility, state, level, bounds and layout direction, then
 * the wrapper is invalidated. A non-matching URL is ignored and leaves the loading flag untouched.
 */
package app.ads;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import util.ImageLoadCallback;
import util.TaskExecutor;

public final class ImageLoadListener2 implements ImageLoadCallback {
  public final DrawableWrapper wrapper;

  public ImageLoadListener2(DrawableWrapper wrapper) {
    this.wrapper = wrapper;
  }

  @Override public void onImageLoaded(String url, Drawable image) {
    if (null != this.wrapper.content
        && TextUtils.equals(url, this.wrapper.content.Z())) {
      TaskExecutor.post(new Runnable() {
        @Override public void run() {
          wrapper.loading = false;
          AdLog.debugFormat("DrawableWrapper", "setDrawable %s for %s", image,
              com.facebook.imagepipeline.producers.c.j(null));
          Drawable previous = wrapper.drawable;
          // Detaches the outgoing drawable so it stops invalidating through its old callback.
          if (previous != null) {
            previous.setCallback(null);
          }
          wrapper.drawable = image;
          if (image != null) {
            // Carry the wrapper's current state over to the loaded drawable.
            image.setVisible(wrapper.isVisible(), true);
            image.setState(wrapper.getState());
            image.setLevel(wrapper.getLevel());
            image.setBounds(wrapper.getBounds());
            // Puts the wrapper's child callback into the drawable's callbacks map and makes the
            // drawable its own callback, rather than overwriting a single callback.
            if (image instanceof MultiCallbackDrawable) {
              MultiCallbackDrawable multi = (MultiCallbackDrawable) image;
              multi.callbacks.put(wrapper.childCallback, null);
              multi.setCallback(multi);
            } else {
              image.setCallback(wrapper.childCallback);
            }
            image.setLayoutDirection(wrapper.getLayoutDirection());
          }
          // Runs even when the loaded image is null, because the previous drawable has just been
          // replaced.
          wrapper.invalidateSelf();
        }
      });
    }
  }

  /**
   * A failure only logs and clears loading, and the wrapper's current drawable stays in place.
   */
  @Override public void onImageLoadFailed() {
    AdLog.error("DrawableWrapper", "image load fail");
    this.wrapper.loading = false;
  }
}
