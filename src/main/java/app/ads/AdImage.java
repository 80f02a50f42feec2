/*
 * Wraps an ad content object as an Image. The constructor copies the URI, width and height from
 * the content and derives the aspect scale. getDrawable returns the cached drawable if one is
 * still held, otherwise a fresh DrawableWrapper for the same content, and returns null whenever
 * skipLoad is set.
 */
package app.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.ads.Image;

import java.lang.ref.WeakReference;

public final class AdImage extends Image {
  public int height;
  public int width;

  public Uri uri;
  public double scale;

  public boolean skipLoad;
  public String sourceUrl;

  /**
   * Held weakly so the cached drawable can be reclaimed; once it is cleared, getDrawable builds a
   * new wrapper.
   */
  public WeakReference<Drawable> drawableRef;
  public com.huawei.openalliance.ad.inter.data.k_2 adContent;

  public AdImage() {
  }

  public AdImage(com.huawei.openalliance.ad.inter.data.k_2 content,
          boolean skipLoad) {
    this.adContent = content;
    this.skipLoad = skipLoad;
    if (null != adContent) {
      if (!TextUtils.isEmpty(adContent.Z())) {
        this.uri = Uri.parse(adContent.Z());
      }

      width = adContent.C();
      height = adContent.B();
      // Avoids dividing by zero: width 1080 and height 607 give about 1.78, while height 0 leaves
      // scale at 0.
      if (height > 0) {
        this.scale = width * 1.0d / height;
      }
    }
  }

  @Override
  public Drawable getDrawable() {
    Drawable drawable = null;
    if (!skipLoad) {
      if (null != this.drawableRef) {
        drawable = this.drawableRef.get();
      }
      if (null != drawable) {
        return drawable;
      }
      DrawableWrapper wrapper = new DrawableWrapper(this.adContent);
      wrapper.sourceUrl = this.sourceUrl;
      return wrapper;
    }
    return null;
  }

  @Override
  public int getHeight() {
    return this.height;
  }

  @Override
  public double getScale() {
    return this.scale;
  }

  @Override
  public Uri getUri() {
    return this.uri;
  }

  @Override
  public int getWidth() {
    return this.width;
  }
}
