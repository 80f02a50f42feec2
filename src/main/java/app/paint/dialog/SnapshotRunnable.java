package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.core.MainApplication;
import app.element.edit.ElementItem;
import com.ixnelor.android.obdetia.element.EffectRelativeLayout;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class SnapshotRunnable implements Runnable {
    public SnapshotRunnable(ActivityPaintEdit a, ElementItem snapshotInfo, EffectRelativeLayout rl){
        editor = a;
        this.snapshotInfo = snapshotInfo;
        layout = rl;
    }

    public final ElementItem snapshotInfo;
    public final EffectRelativeLayout layout;
    public final ActivityPaintEdit editor;

    @Override
    public final void run(){
        editor.contentLayout.updateLayout();
        // The bitmap is sized by pivotX/pivotY but stamped at width/height.
        Bitmap bitmap = Bitmap.createBitmap(snapshotInfo.pivotX, snapshotInfo.pivotY, MainApplication.bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        editor.viewPaint.stampBitmap(snapshotInfo.width, snapshotInfo.height, bitmap);
        bitmap.recycle();

        //打开新的Bitmap
        int[] sizes = editor.paintView.getCanvasSize(0, 0);
        editor.snapshotBitmap = Bitmap.createBitmap(sizes[0], sizes[1], MainApplication.bitmapConfig);
        canvas = new Canvas(editor.snapshotBitmap);
        // The layout is removed before the redraw, so the new snapshot holds only the remaining
        // content at canvas size.
        editor.contentLayout.removeView(layout);
        editor.contentLayout.updateLayout();
        editor.contentLayout.draw(canvas);
    }
}
