package com.ixnelor.android.editor.paint;

import android.graphics.Bitmap;

import paintdialog.BitmapHelper;
import paintdialog.CutoutFilter;
import app.paint.dialog.CutoutSetDialog;

public final class PixelArrayFilterOp extends CutoutSetDialog {
    public final ActivityPaintEdit.EffectMenu.EditActionDialog host;

    public PixelArrayFilterOp(ActivityPaintEdit.EffectMenu.EditActionDialog host, ActivityPaintEdit edit, String label) {
        super(edit, label);
        this.host = host;
    }

    /**
     * Each choice rebuilds the preview from an untouched source copy. Fills from earlier choices
     * are discarded, and the old overlay is freed once.
     */
    @Override
    public final void onCutoutChosen(int tolerance, int mode, int targetColor, int[] seedPixels) {
        ViewPaint canvas = this.host.outer.edit.viewPaint;
        Bitmap overlay = canvas.overlayBitmap;
        if (overlay != null && !overlay.isRecycled()) {
            canvas.overlayBitmap.recycle();
        }
        Bitmap bitmap = BitmapHelper.copyOf(canvas.sourceBitmap);
        CutoutFilter.floodFill(bitmap, tolerance, mode, seedPixels, targetColor);
        canvas.overlayBitmap = bitmap;
        canvas.invalidate();
    }
}
