/*
 * Runs off the UI thread to set up a SizedPaintTool from an ImageSetDialogBase and a source
 * bitmap: it places the tool at the dialog's start point, sizes it by the region size and the
 * tool's scale, gives it a scaled copy of the source and passes the effect values to setEffects.
 * It then posts to the root view to cancel the loading dialog and refresh the editor.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.dialog.LoadingDialog;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.PhotoEffectShape;

public final class ShapeDrawThread extends Thread {
    public final ActivityPaintEdit edit;
    public final SizedPaintTool state;
    public final Bitmap bitmap;
    public final ImageSetDialogBase settings;
    public final LoadingDialog progress;
    public ShapeDrawThread(ActivityPaintEdit edit, SizedPaintTool state, Bitmap bitmap, ImageSetDialogBase settings, LoadingDialog progress) {
        this.edit = edit;
        this.state = state;
        this.bitmap = bitmap;
        this.settings = settings;
        this.progress = progress;
    }
    @Override
    public void run() {
        SizedPaintTool draw = state;
        ActivityPaintEdit activity = edit;
        Bitmap source = bitmap;
        // read every setting first, in this order: region size (computeCropRect()[2..3]), then the
        // effect values in the order setEffects takes them
        int startX = settings.getStartX();
        int startY = settings.getStartY();
        int imageWidth = settings.computeCropRect()[2];
        int imageHeight = settings.computeCropRect()[3];
        int mode = settings.getOuterBlurValue();
        int color = settings.getInnerBlurValue();
        int alpha = settings.getFeatherValue();
        boolean checked = settings.isShadowEnabled();
        int borderColor = settings.getOffsetX();
        int borderSize = settings.getOffsetY();
        int radius = settings.getShadowSize();
        int style = settings.shadowColor;
        // origin and position get separate PointF objects, so moving one in place leaves the other
        // at the start point.
        draw.origin = new PointF(startX, startY);
        draw.position = new PointF(startX, startY);
        float scale = draw.scale;
        // Truncated to int: a 300-pixel-wide region at scale 1.5 gives width 450.
        draw.width = (int) (imageWidth * scale);
        draw.height = (int) (scale * imageHeight);
        // Source pixels per region pixel: a 2000x1000 source over a 500x250 region gives 4 and 4,
        // so a box of 100 by 50 becomes a 400x200 bitmap. The region size must be positive, as
        // both ratios divide by it.
        float ratioX = source.getWidth() / (float) imageWidth;
        float ratioY = source.getHeight() / (float) imageHeight;
        draw.bitmap = Bitmap.createScaledBitmap(source,
                (int) (draw.boxWidth * ratioX),
                (int) (draw.boxHeight * ratioY), true);
        // setEffects gets the original source size, not the scaled bitmap's, along with true.
        draw.setEffects(activity, true, source.getWidth(), source.getHeight(), mode, color, alpha, checked, borderColor, borderSize, radius, style);
        // Dialogs and views may only be touched on the UI thread, so cancelling progress and
        // refreshHuabi are posted there.
        edit.rootView.post(new Runnable() {
                @Override
                public void run() {
                    progress.cancel();
                    edit.refreshHuabi();
                }
            });
    }
}
