// Stand-in for Fresco's BitmapUtil (com.facebook.imageutils.BitmapUtil, fresco imagepipeline-base):
// how many bytes one pixel takes in a bitmap of the given config.
package com.facebook.imageutils;

import android.graphics.Bitmap;

public final class BitmapUtil {

    private BitmapUtil() {
    }

    public static int getPixelSizeForBitmapConfig(Bitmap.Config bitmapConfig) {
        switch (bitmapConfig) {
            case ARGB_8888:
                return 4;
            case ALPHA_8:
                return 1;
            case ARGB_4444:
            case RGB_565:
                return 2;
            case RGBA_F16:
                return 8;
            default:
                throw new UnsupportedOperationException("The provided Bitmap.Config is not supported");
        }
    }
}
