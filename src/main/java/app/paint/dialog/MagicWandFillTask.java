/*
 * Repaints the area inside the owner's outline path in source by OpenCV inpainting. run draws the
 * path in white on black, flood-fills that mask from the first segment's start, averages the
 * opaque source colours over the filled points and collects neighbour points through
 * PinkOutlineTool.floodFillPoint. It then paints the average colour outside the path, flood-fills
 * from each collected point, and turns pixels equal to the average black and all others white.
 * inpaintWithOpenCV fills the white area and writes the new colours back into source, keeping its
 * alpha.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.ixnelor.android.editor.paint.DrawShapeYouqitong;

import java.util.ArrayList;
import java.util.HashSet;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

/**
 * Worker thread that builds a mask from the owner's path, rewrites source's colour pixels in
 * place, then calls the owner's PaintCallback.onDone on this thread.
 */
public final class MagicWandFillTask extends Thread {
  public final PinkOutlineTool owner;
  public final Bitmap source;
  public MagicWandFillTask(PinkOutlineTool owner, Bitmap source) {
    super();
    this.owner = owner;
    this.source = source;
  }

  public void run() {
    Canvas canvas = new Canvas();
    int width = source.getWidth();
    int height = source.getHeight();
    Bitmap bitmap = Bitmap.createBitmap(width, height, source.getConfig());
    canvas.setBitmap(bitmap);
    canvas.drawColor(Color.BLACK);
    Paint paint = new Paint(owner.paint);
    PinkOutlineTool.applyOutlinePaint(paint);
    paint.setAlpha(255);
    paint.setXfermode(null);
    paint.setColor(Color.WHITE);
    canvas.drawPath(owner.path, paint);
    int n = width * height;
    int[] colors = new int[n];
    bitmap.getPixels(colors, 0, width, 0, 0, width, height);
    // Needs at least one segment, as get(0) throws on an empty list; the start point is cast, so
    // 12.7 becomes 12.
    int firstX = (int) owner.segments.get(0).x1;
    int firstY = (int) owner.segments.get(0).y1;
    ArrayList<Point> floodPoints = DrawShapeYouqitong.floodFill(false, false, null, colors, width, height, firstX, firstY, 0, 0, Integer.MAX_VALUE);
    Rect bounds = new Rect(width - 1, height - 1, 0, 0);
    for (Point point : floodPoints) {
      if (point.x < bounds.left) bounds.left = point.x;
      if (point.y < bounds.top) bounds.top = point.y;
      if (point.x > bounds.right) bounds.right = point.x;
      if (point.y > bounds.bottom) bounds.bottom = point.y;
    }
    int[] opaquePixels = new int[n];
    Bitmap opaqueBitmap = PinkOutlineTool.copyOpaqueBitmap(source);
    opaqueBitmap.getPixels(opaquePixels, 0, width, 0, 0, width, height);
    HashSet<Point> holes = new HashSet<>();
    // The long sums hold far more region pixels than any bitmap can have.
    long totalAlpha = 0, totalRed = 0, totalGreen = 0, totalBlue = 0;
    // Each filled point adds its colour channels to the sums and offers its eight neighbours to
    // floodFillPoint, which may add them to holes; the HashSet keeps each point once.
    for (Point point : floodPoints) {
      int pixel = opaquePixels[point.x + point.y * width];
      totalAlpha += pixel >> 24 & 0xff;
      totalRed += pixel >> 16 & 0xff;
      totalGreen += pixel >> 8 & 0xff;
      totalBlue += pixel & 0xff;
      PinkOutlineTool.floodFillPoint(owner, width, point.x, point.y + 1, colors, holes);
      PinkOutlineTool.floodFillPoint(owner, width, point.x, point.y - 1, colors, holes);
      PinkOutlineTool.floodFillPoint(owner, width, point.x - 1, point.y, colors, holes);
      PinkOutlineTool.floodFillPoint(owner, width, point.x + 1, point.y, colors, holes);
      PinkOutlineTool.floodFillPoint(owner, width, point.x - 1, point.y + 1, colors, holes);
      PinkOutlineTool.floodFillPoint(owner, width, point.x - 1, point.y - 1, colors, holes);
      PinkOutlineTool.floodFillPoint(owner, width, point.x + 1, point.y + 1, colors, holes);
      PinkOutlineTool.floodFillPoint(owner, width, point.x + 1, point.y - 1, colors, holes);
    }
    int mask = 0;
    // No filled points leaves mask at 0. Otherwise each channel is averaged with integer division:
    // points 0xFF102030 and 0xFF304050 give 0xFF203040.
    if (floodPoints.size() != 0) {
      mask = (int) (((totalAlpha / floodPoints.size()) & 0xff) << 24 |
        ((totalRed / floodPoints.size()) & 0xff) << 16 |
        ((totalGreen / floodPoints.size()) & 0xff) << 8 |
        ((totalBlue / floodPoints.size()) & 0xff));
    }
    // The mask bitmap is drawn over with the average colour and the path is then cleared to
    // transparent, so drawing it onto the opaque copy keeps that copy's colours inside the path.
    canvas.drawColor(mask);
    paint.setAlpha(0);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    canvas.drawPath(owner.path, paint);
    canvas.setBitmap(opaqueBitmap);
    canvas.drawBitmap(bitmap, 0f, 0f, null);
    bitmap.recycle();
    int[] allPixels = new int[n];
    opaqueBitmap.getPixels(allPixels, 0, width, 0, 0, width, height);
    for (Point point : holes) {
      DrawShapeYouqitong.floodFill(false, false, null, allPixels, width, height, point.x, point.y, 5, 0, mask);
    }
    // Any pixel exactly equal to the average colour becomes opaque black and every other pixel
    // opaque white, and the white pixels are what the inpainting fills.
    for (int i = 0; i < n; i++) {
      if (allPixels[i] == mask) allPixels[i] = 0xFF000000;
      else allPixels[i] = 0xFFFFFFFF;
    }
    opaqueBitmap.setPixels(allPixels, 0, width, 0, 0, width, height);
    inpaintWithOpenCV(source, opaqueBitmap);
    opaqueBitmap.recycle();
    owner.owner.onDone();
  }
  /**
   * Inpaints an opaque copy of src converted to three channels, using a mask reduced to one 8-bit
   * channel of 0 or 255, a radius of 3 and the Telea method.
   */
  private void inpaintWithOpenCV(Bitmap src, Bitmap mask) {
    int w = src.getWidth();
    int h = src.getHeight();
    Bitmap tempSrc = PinkOutlineTool.copyOpaqueBitmap(src);
    Mat srcColor = new Mat();
    Utils.bitmapToMat(tempSrc, srcColor);
    tempSrc.recycle();
    Mat srcGray = new Mat();
    Imgproc.cvtColor(srcColor, srcGray, Imgproc.COLOR_RGBA2RGB);
    srcColor.release();
    Mat maskColor = new Mat();
    Utils.bitmapToMat(mask, maskColor);
    Mat maskGray = new Mat();
    Imgproc.cvtColor(maskColor, maskGray, Imgproc.COLOR_RGBA2RGB);
    maskColor.release();
    Mat maskBlur = new Mat();
    Imgproc.cvtColor(maskGray, maskBlur, Imgproc.COLOR_RGB2GRAY);
    maskGray.release();
    Mat maskBinary = new Mat();
    // White (the area inside the outline) marks the pixels to inpaint.
    Imgproc.threshold(maskBlur, maskBinary, 127, 255, Imgproc.THRESH_BINARY);
    maskBlur.release();
    Mat dstGray = new Mat();
    Photo.inpaint(srcGray, maskBinary, dstGray, 3, Photo.INPAINT_TELEA);
    srcGray.release();
    maskBinary.release();
    Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Utils.matToBitmap(dstGray, result);
    dstGray.release();
    // 合并 alpha 通道
    int[] pixels = new int[w * h];
    src.getPixels(pixels, 0, w, 0, 0, w, h);
    int[] alphaPixels = new int[w * h];
    result.getPixels(alphaPixels, 0, w, 0, 0, w, h);
    // Each pixel keeps src's alpha and takes the inpainted RGB: alpha 0x80 with a result of
    // 0xFF112233 gives 0x80112233, written back into src in place.
    for (int i = 0; i < pixels.length; i++) {
      int alpha = (pixels[i] >> 24) & 0xFF;
      int rgb = alphaPixels[i] & 0xFFFFFF;
      pixels[i] = (alpha << 24) | rgb;
    }
    src.setPixels(pixels, 0, w, 0, 0, w, h);
    result.recycle();
  }
}
