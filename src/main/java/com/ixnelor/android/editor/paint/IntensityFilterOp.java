/*
 * Previews a transparency change. Each chosen alpha replaces the paint view's overlay with a
 * scaled copy of the main bitmap with adjusted alpha, then redraws.
 */
package com.ixnelor.android.editor.paint;

import android.graphics.Bitmap;

import app.paint.dialog.BasePaintTool;
import app.paint.dialog.PaintToolsPopup;
import app.paint.dialog.ImageEffectFilter;
import app.paint.dialog.TransparencyDialog;

public final class IntensityFilterOp extends TransparencyDialog {
    public final PaintToolsPopup host;

    public IntensityFilterOp(PaintToolsPopup host, ActivityPaintEdit edit) {
        super(edit);
        this.host = host;
    }

    @Override
    public final void onAlphaChosen(int alpha) {
        ViewPaint canvas = this.host.editor.paintView;
        Bitmap overlay = canvas.overlayBitmap;
        // The previous overlay is recycled first so repeated choices don't pile up bitmaps; null
        // and already-recycled overlays are skipped.
        if (overlay != null && !overlay.isRecycled()) {
            canvas.overlayBitmap.recycle();
        }
        // Working on a copy leaves the main bitmap untouched, so every preview starts from the
        // same source.
        Bitmap bitmap = BasePaintTool.scaleBitmap(canvas.mainBitmap);
        ImageEffectFilter.adjustAlpha(alpha, bitmap);
        canvas.overlayBitmap = bitmap;
        canvas.invalidate();
    }
}
