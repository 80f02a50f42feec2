/*
 * Callback that receives a loaded Drawable together with the r_2 data it was loaded for.
 */
package app.ads;

import android.graphics.drawable.Drawable;

public abstract interface ImageLoadListener
  extends AdDataBase
{
  public abstract void onImageLoaded(com.huawei.openalliance.ad.inter.data.r_2 data, Drawable drawable);
}
