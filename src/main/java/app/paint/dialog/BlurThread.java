/*
 * Runs a Gaussian blur of the paint view's main bitmap on a worker thread. It then recycles and
 * drops the overlay preview and records an ImageEffectFilter(2) as a shape. Only the final step,
 * closing the loading dialog and redrawing, is posted back to the view's UI thread.
 */
package app.paint.dialog;

import app.dialog.LoadingDialog;
import com.ixnelor.android.editor.paint.ViewPaint;

public final class BlurThread extends Thread {
   public final ViewPaint paint;
   public final int radius;
   public final LoadingDialog callback;
   public BlurThread(ViewPaint paint, int radius, LoadingDialog callback) {
      this.paint = paint;
      this.radius = radius;
      this.callback = callback;
   }

   @Override
   public final void run() {
       ImageEffectFilter.gaussianBlur(paint.mainBitmap,radius,radius);
       // overlayBitmap must be non-null here, because it is dereferenced without a check.
       if(!paint.overlayBitmap.isRecycled()){
                    paint.overlayBitmap.recycle();
       }
       paint.overlayBitmap=null;
       ImageEffectFilter filter=new ImageEffectFilter(2);
                paint.recordShape(filter);
                // Views may only be touched on the UI thread, so closing the dialog and
                // invalidating are posted rather than run here.
                paint.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.cancel();
                        paint.invalidate();
                    }
                });
   }

}
