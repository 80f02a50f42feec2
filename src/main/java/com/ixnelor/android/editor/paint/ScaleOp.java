package com.ixnelor.android.editor.paint;

import android.graphics.Bitmap;

import paintdialog.BitmapHelper;
import app.paint.dialog.ImageEffectFilter;
import paintdialog.OpacityPanel;

public final class ScaleOp extends OpacityPanel {
    public final ActivityPaintEdit.EffectMenu.EditActionDialog host;

    public ScaleOp(ActivityPaintEdit.EffectMenu.EditActionDialog host, ActivityPaintEdit edit) {
        super(edit);
        this.host = host;
    }

    @Override
    public final void onValueChanged(int value) {
        // Each change starts from an empty extraList and a fresh source copy, so blurs never
        // accumulate.
        ViewPaint canvas = this.host.outer.edit.viewPaint;
        canvas.extraList.clear();
        Bitmap overlay = canvas.overlayBitmap;
        if (overlay != null && !overlay.isRecycled()) {
            canvas.overlayBitmap.recycle();
        }
        Bitmap source = canvas.sourceBitmap;
        Bitmap bitmap = BitmapHelper.copyOf(source);
        // value is scaled from source width to the copy's width
        ImageEffectFilter.gaussianBlur(bitmap, (int) ((((float) bitmap.getWidth()) * ((float) value)) / ((float) source.getWidth())), (float) value);
        canvas.overlayBitmap = bitmap;
        canvas.invalidate();
    }
}
