/*
 * Previews a blur. Each value change empties the view's items list, recycles the old overlay,
 * blurs a scaled copy of the main bitmap and installs it as the overlay before redrawing.
 */
package com.ixnelor.android.editor.paint;

import android.graphics.Bitmap;

import app.paint.dialog.BasePaintTool;
import app.paint.dialog.PaintToolsPopup;
import app.paint.dialog.ImageEffectFilter;
import app.paint.dialog.BrushSizeDialog;

public final class ScaleOp extends BrushSizeDialog {
    public final PaintToolsPopup host;

    public ScaleOp(PaintToolsPopup host, ActivityPaintEdit edit) {
        super(edit);
        this.host = host;
    }

    @Override
    public final void onValueChanged(int value) {
        ViewPaint canvas = this.host.editor.paintView;
        // The items list is emptied on every change, not only once when the dialog opens.
        canvas.items.clear();
        Bitmap overlay = canvas.overlayBitmap;
        if (overlay != null && !overlay.isRecycled()) {
            canvas.overlayBitmap.recycle();
        }
        Bitmap source = canvas.mainBitmap;
        Bitmap bitmap = BasePaintTool.scaleBitmap(source);
        // value is scaled from source width to the copy's width
        ImageEffectFilter.gaussianBlur(bitmap, (int) ((((float) bitmap.getWidth()) * ((float) value)) / ((float) source.getWidth())), (float) value);
        canvas.overlayBitmap = bitmap;
        canvas.invalidate();
    }
}
