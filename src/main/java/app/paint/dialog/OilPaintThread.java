/*
 * Runs a flood fill on the paint view's main bitmap on a worker thread. Touch points and the
 * level, both in overlay-bitmap coordinates, are converted to main-bitmap coordinates by the width
 * ratio before filling with the paint's color. Afterwards it recycles and drops the overlay,
 * records a DrawShapeYouqitong and posts the dialog close and redraw to the UI thread.
 */
package app.paint.dialog;

import android.graphics.Point;

import app.dialog.LoadingDialog;
import com.ixnelor.android.editor.paint.DrawShapeYouqitong;
import com.ixnelor.android.editor.paint.ViewPaint;

import java.util.ArrayList;

public final class OilPaintThread extends Thread {
   public final ViewPaint paint;
   public final int level;
   public final int startX;
   public final int startY;
   public final int size;
   public final LoadingDialog callback;
   public OilPaintThread(ViewPaint paint, int level, int startX, int startY, int size, LoadingDialog callback) {
      this.paint = paint;
      this.level = level;
      this.startX = startX;
      this.startY = startY;
      this.size = size;
      this.callback = callback;
   }

   @Override
   public final void run() {
       //填充时要使用原图矩阵，所以坐标要对应修正
       float radio = (float) paint.mainBitmap.getWidth() / paint.overlayBitmap.getWidth();
       ArrayList<Point> newSets = new ArrayList<>();
       for (Point tempPoint : (ArrayList<Point>) paint.items) {
           newSets.add(new Point((int) (tempPoint.x * radio), (int) (tempPoint.y * radio)));
       }
       // The shared point list is emptied once it has been copied, so the points are not used
       // again later.
       paint.items.clear();
       // The multiplication comes before the integer division. With level 3 and widths 2000/1000
       // this gives 6. With level 1 and widths 500/1000 it gives 0, which the check below raises
       // to 1, so a nonzero level is never lost.
       int tempLevel = level * paint.mainBitmap.getWidth() / paint.overlayBitmap.getWidth();
       if (tempLevel == 0 && level != 0) {
           tempLevel = 1;
       }
       // The start point is divided by the view scale to get bitmap pixels.
       DrawShapeYouqitong.floodFillBitmap(paint.mainBitmap, newSets, (int) (startX / paint.scale), (int) (startY / paint.scale), size, tempLevel, paint.getPaint().getColor());
       if (!paint.overlayBitmap.isRecycled()) {
                    paint.overlayBitmap.recycle();
       }
       paint.overlayBitmap = null;
       DrawShapeYouqitong tempShape = new DrawShapeYouqitong();
       paint.recordShape(tempShape);
       paint.post(new Runnable() {
           @Override
           public void run() {
               callback.cancel();
               paint.invalidate();
           }
       });
   }

}
