/*
 * Previews a hue, saturation and lightness adjustment by replacing the paint view's overlay with a
 * filtered copy of the main bitmap and redrawing.
 */
package com.ixnelor.android.editor.paint;

import android.graphics.Bitmap;

import app.paint.dialog.BasePaintTool;
import app.paint.dialog.PaintToolsPopup;
import app.paint.dialog.HslFilter;
import app.paint.dialog.FilterSettingDialog;

public final class PixelTransformOp extends FilterSettingDialog {
    public final PaintToolsPopup host;

    public PixelTransformOp(PaintToolsPopup host, ActivityPaintEdit edit) {
        super(edit);
        this.host = host;
    }

    @Override
    public final void onFilterSet(float angle, float alpha, float beta) {
        ViewPaint canvas = this.host.editor.paintView;
        Bitmap overlay = canvas.overlayBitmap;
        // The old overlay is recycled only when present and still live, so a first call with no
        // overlay is fine.
        if (overlay != null && !overlay.isRecycled()) {
            canvas.overlayBitmap.recycle();
        }
        // preview is a filtered copy of the source bitmap
        Bitmap bitmap = BasePaintTool.scaleBitmap(canvas.mainBitmap);
        // Every call starts again from mainBitmap, so successive slider values replace each other
        // instead of stacking.
        HslFilter.adjustHsl(bitmap, angle, alpha, beta);
        canvas.overlayBitmap = bitmap;
        canvas.invalidate();
    }
}
