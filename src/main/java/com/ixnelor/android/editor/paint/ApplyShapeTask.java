/*
 * Commits or discards a picture placed as a shape. On confirm it copies and releases the held
 * bitmap, scales the copy to the canvas area, loads the dialog's blur, shadow, crop and output
 * size into the current draw tool, then hands the drawing to a ShapeDrawThread while a loading
 * dialog shows. On cancel it releases the bitmap and restores the last shape tool. Both paths
 * recycle the held bitmap, so it cannot be used after either callback.
 */
package com.ixnelor.android.editor.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.dialog.LoadingDialog;
import app.dialog.VideoThumbnails;
import app.paint.dialog.ImageSetDialogBase;
import app.paint.dialog.PaintSettings2;
import app.paint.dialog.ShapeDrawThread;
import app.paint.dialog.SizedPaintTool;

public final class ApplyShapeTask extends ImageSetDialogBase {
    public final Bitmap bitmap;
    public final ActivityPaintEdit.ApplyHost host;

    public ApplyShapeTask(ActivityPaintEdit.ApplyHost host, ActivityPaintEdit edit, PaintSettings2 defaultSettings, int initialWidth, int initialHeight, Bitmap bitmap) {
        super(edit, defaultSettings, initialWidth, initialHeight);
        this.host = host;
        this.bitmap = bitmap;
    }

    @Override
    public final void onCancelled() {
        this.bitmap.recycle();
        // Back to idle with the tool used before the picture, as after placing one.
        this.host.edit.resetShapeState();
        this.host.edit.paintView.setShape(this.host.edit.paintView.lastShape);
    }

    @Override
    public final void onConfirmed() {
        // copy into a fresh ARGB_8888 bitmap so the original can be released
        Bitmap bitmap = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(this.bitmap, 0.0f, 0.0f, null);
        this.bitmap.recycle();
        int drawableHeight = this.host.edit.canvasSize.getHeight();
        // The target area is the canvas pixel count; for example, a 1080 by 1920 canvas gives
        // 2,073,600.
        Bitmap b2 = VideoThumbnails.scaleBitmapToArea(this.host.edit.canvasSize.getWidth() * drawableHeight, bitmap, true);
        ActivityPaintEdit activity = this.host.edit;
        // The cast requires the view's current draw shape to be a SizedPaintTool; any other tool
        // throws ClassCastException here.
        SizedPaintTool drawable = (SizedPaintTool) activity.paintView.getDrawShape();
        PaintSettings2 setting = PaintSettings2.getInstance();
        // The crop rectangle is stored on the activity before the thread starts, so the thread
        // sees it.
        activity.setCropRect(setting, this.sourceRect);
        drawable.featherX = this.getOuterBlurValue();
        drawable.featherY = this.getInnerBlurValue();
        drawable.shadowBlur = this.getShadowSize();
        drawable.shadowColor = this.shadowColor;
        // Output size of the picture: {x, y, w, h, outW, outH}.
        int[] crop = this.computeCropRect();
        int shapeWidth = crop[4];
        int shapeHeight = crop[5];
        // The box takes the computed output width and height at indices 4 and 5, not the crop
        // width and height at 2 and 3.
        drawable.boxWidth = shapeWidth;
        drawable.boxHeight = shapeHeight;
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        // The thread gets the scaled copy rather than the recycled original, along with this
        // dialog and the loading dialog.
        ShapeDrawThread shapeDrawThread = new ShapeDrawThread(activity, drawable, b2, this, loading);
        shapeDrawThread.start();
    }
}
