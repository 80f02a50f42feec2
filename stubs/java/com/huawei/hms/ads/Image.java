// Stand-in for the HMS ads SDK's public class com.huawei.hms.ads.Image (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.hms.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * An image of a native ad.
 */
public abstract class Image {
    public abstract Drawable getDrawable();

    public abstract int getHeight();

    public abstract double getScale();

    public abstract Uri getUri();

    public abstract int getWidth();
}
