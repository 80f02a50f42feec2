package com.ixnelor.android.editor.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.dialog.LoadingDialog;
import app.dialog.VideoThumbnails;
import app.paint.dialog.ImageSetDialogBase;
import paintdialog.PaintSettings;
import app.paint.dialog.ShapeDrawThread;
import app.paint.dialog.SizedPaintTool;

public final class ApplyShapeTask extends ImageSetDialogBase {
    public final Bitmap bitmap;
    public final ActivityPaintEdit.ApplyHost host;

    public ApplyShapeTask(ActivityPaintEdit.ApplyHost host, ActivityPaintEdit edit, PaintSettings defaultSettings, int initialWidth, int initialHeight, Bitmap bitmap) {
        super(edit, defaultSettings, initialWidth, initialHeight);
        this.host = host;
        this.bitmap = bitmap;
    }

    /**
     * This dialog owns the bitmap it was given; both cancel and confirm recycle it.
     */
    @Override
    public final void onCancelled() {
        this.bitmap.recycle();
        ActivityPaintEdit.restoreAfterDialog(this.host.edit);
    }

    /**
     * Settings and shape fields are set before the thread starts, so drawing sees the chosen
     * values.
     */
    @Override
    public final void onConfirmed() {
        // copy into a fresh ARGB_8888 bitmap so the original can be released
        Bitmap bitmap = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(this.bitmap, 0.0f, 0.0f, null);
        this.bitmap.recycle();
        int drawableHeight = this.host.edit.canvasArea.getHeight();
        // Limits the image to the pixel area of the canvas view, width times height.
        Bitmap b2 = VideoThumbnails.scaleBitmapToArea(this.host.edit.canvasArea.getWidth() * drawableHeight, bitmap, true);
        ActivityPaintEdit activity = this.host.edit;
        SizedPaintTool drawable = (SizedPaintTool) activity.viewPaint.getDrawShape();
        PaintSettings setting = PaintSettings.getDefault();
        activity.applySettings(setting, this.settings);
        drawable.fillMode = this.getFillMode();
        drawable.borderMode = this.getBorderMode();
        drawable.borderWidth = this.getBorderWidth();
        drawable.borderColor = this.getBorderColor();
        int shapeWidth = this.getShapeWidth();
        int shapeHeight = this.getShapeHeight();
        drawable.shapeWidth = shapeWidth;
        drawable.shapeHeight = shapeHeight;
        LoadingDialog loading = new LoadingDialog(activity);
        // Shown before the drawing thread starts; the thread receives it.
        loading.show();
        ShapeDrawThread shapeDrawThread = new ShapeDrawThread(activity, drawable, b2, this, loading);
        shapeDrawThread.start();
    }
}
