package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.dialog.LoadingDialog;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.PhotoEffectShape;

/**
 * Prepares the image shape off the UI thread, then hands back to it. imageWidth and imageHeight
 * must be non-zero, or the ratios become infinite or NaN.
 */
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
        // read every setting first, in this order
        int startX = settings.getStartX();
        int startY = settings.getStartY();
        int imageWidth = settings.getImageWidth();
        int imageHeight = settings.getImageHeight();
        int mode = settings.getMode();
        int color = settings.getColor();
        int alpha = settings.getAlpha();
        boolean checked = settings.isOptionChecked();
        int borderColor = settings.getBorderColor();
        int borderSize = settings.getBorderSize();
        int radius = settings.getRadius();
        int style = settings.shapeStyle;
        draw.startPoint = new PointF(startX, startY);
        draw.currentPoint = new PointF(startX, startY);
        float scale = draw.scale;
        // Display size is the image size times the tool's scale, truncated: 500 * 1.5 gives 750.
        draw.width = (int) (imageWidth * scale);
        draw.height = (int) (scale * imageHeight);
        // Source pixels per image unit. With a 2000-wide source and imageWidth 500, ratioX is 4,
        // so a boxWidth of 100 scales to 400.
        float ratioX = source.getWidth() / (float) imageWidth;
        float ratioY = source.getHeight() / (float) imageHeight;
        draw.bitmap = PhotoEffectShape.scaleBitmap(
                (int) (draw.boxWidth * ratioX),
                (int) (draw.boxHeight * ratioY), source);
        draw.setup(activity, true, source.getWidth(), source.getHeight(), mode, color, alpha, checked, borderColor, borderSize, radius, style);
        // Dialogs and views may only be touched on the UI thread, so cancelling progress and
        // onImageReady are posted there.
        edit.contentView.post(new Runnable() {
                @Override
                public void run() {
                    progress.cancel();
                    edit.onImageReady();
                }
            });
    }
}
