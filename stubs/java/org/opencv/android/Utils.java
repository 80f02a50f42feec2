// Stand-in for OpenCV's Android helper org.opencv.android.Utils (OpenCV Android SDK), which no registry
// here serves; Debian's OpenCV jar holds the rest of org.opencv. Copies pixels between a Bitmap
// (ARGB_8888 or RGB_565) and an 8-bit 4-channel RGBA Mat.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /** Fills mat (re-created as rows x cols CV_8UC4) with the bitmap's pixels in RGBA order. */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            rgba[i * 4] = (byte) (p >> 16);
            rgba[i * 4 + 1] = (byte) (p >> 8);
            rgba[i * 4 + 2] = (byte) p;
            rgba[i * 4 + 3] = (byte) (p >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /**
     * Writes an 8-bit mat of 1 (grey), 3 (RGB) or 4 (RGBA) channels into the bitmap, which must have
     * the mat's size and be mutable.
     */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int w = mat.cols();
        int h = mat.rows();
        if (bitmap.getWidth() != w || bitmap.getHeight() != h) {
            throw new IllegalArgumentException("Bitmap is " + bitmap.getWidth() + "x" + bitmap.getHeight()
                    + ", Mat is " + w + "x" + h);
        }
        int depth = mat.depth();
        if (depth != CvType.CV_8U && depth != CvType.CV_8S) {
            throw new IllegalArgumentException("Mat must have 8-bit depth");
        }
        int channels = mat.channels();
        if (channels != 1 && channels != 3 && channels != 4) {
            throw new IllegalArgumentException("Mat must have 1, 3 or 4 channels");
        }
        byte[] data = new byte[w * h * channels];
        mat.get(0, 0, data);
        int[] argb = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            int o = i * channels;
            int r = data[o] & 0xff;
            int g = channels == 1 ? r : data[o + 1] & 0xff;
            int b = channels == 1 ? r : data[o + 2] & 0xff;
            int a = channels == 4 ? data[o + 3] & 0xff : 0xff;
            argb[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(argb, 0, w, 0, 0, w, h);
    }
}
