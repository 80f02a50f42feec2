/*
 * Previews a cutout. Each choice recycles the old overlay, flood-fills a scaled copy of the main
 * bitmap with the chosen tolerance, mode, seed pixels and target colour, installs the result as
 * the overlay and redraws.
 */
package com.ixnelor.android.editor.paint;

import android.graphics.Bitmap;

import app.paint.dialog.BasePaintTool;
import app.paint.dialog.PaintToolsPopup;
import app.paint.dialog.FloodFillShape;
import app.paint.dialog.CutoutSetDialog;

public final class PixelArrayFilterOp extends CutoutSetDialog {
    public final PaintToolsPopup host;

    public PixelArrayFilterOp(PaintToolsPopup host, ActivityPaintEdit edit, String label) {
        super(edit, label);
        this.host = host;
    }

    @Override
    public final void onCutoutChosen(int tolerance, int mode, int targetColor, int[] seedPixels) {
        ViewPaint canvas = this.host.editor.paintView;
        Bitmap overlay = canvas.overlayBitmap;
        if (overlay != null && !overlay.isRecycled()) {
            canvas.overlayBitmap.recycle();
        }
        Bitmap bitmap = BasePaintTool.scaleBitmap(canvas.mainBitmap);
        // The argument order differs from the callback: seedPixels comes before targetColor here.
        FloodFillShape.floodFill(bitmap, tolerance, mode, seedPixels, targetColor);
        canvas.overlayBitmap = bitmap;
        canvas.invalidate();
    }
}
