package com.ixnelor.android.editor.paint;

import android.graphics.Bitmap;

import paintdialog.BitmapHelper;
import app.paint.dialog.ImageEffectFilter;
import app.paint.dialog.TransparencyDialog;

public final class IntensityFilterOp extends TransparencyDialog {
    public final ActivityPaintEdit.EffectMenu.EditActionDialog host;

    public IntensityFilterOp(ActivityPaintEdit.EffectMenu.EditActionDialog host, ActivityPaintEdit edit) {
        super(edit);
        this.host = host;
    }

    /**
     * Each alpha choice builds a fresh preview from the source. The old overlay is freed first,
     * and the source itself stays unmodified.
     */
    @Override
    public final void onAlphaChosen(int alpha) {
        ViewPaint canvas = this.host.outer.edit.viewPaint;
        Bitmap overlay = canvas.overlayBitmap;
        if (overlay != null && !overlay.isRecycled()) {
            canvas.overlayBitmap.recycle();
        }
        Bitmap bitmap = BitmapHelper.copyOf(canvas.sourceBitmap);
        ImageEffectFilter.adjustAlpha(alpha, bitmap);
        canvas.overlayBitmap = bitmap;
        canvas.invalidate();
    }
}
