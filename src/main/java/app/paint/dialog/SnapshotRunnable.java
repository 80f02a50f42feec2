/*
 * Renders an element layout into a bitmap sized by the item's pivotX and pivotY, then stamps it
 * into the paint view at the item's width and height. It then removes that layout from the video
 * view and draws what remains into a new editor.sourceBitmap the size of the paint view's main
 * bitmap.
 */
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
        editor.videoView.isAnyPlaying();
        // pivotX and pivotY serve as the width and height of the snapshot bitmap.
        Bitmap bitmap = Bitmap.createBitmap(snapshotInfo.pivotX, snapshotInfo.pivotY, MainApplication.bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        editor.paintView.stampBitmap(snapshotInfo.width, snapshotInfo.height, bitmap);
        bitmap.recycle();

        //打开新的Bitmap: the rest of the project, drawn at the paint layer's size, becomes the
        // background that a save "with background" draws under the paint layer.
        int[] sizes = {editor.paintView.mainBitmap.getWidth(), editor.paintView.mainBitmap.getHeight()};
        editor.sourceBitmap = Bitmap.createBitmap(sizes[0], sizes[1], MainApplication.bitmapConfig);
        canvas = new Canvas(editor.sourceBitmap);
        // The layout is removed before drawing, so the snapshot element is absent from the
        // background.
        editor.videoView.removeView(layout);
        editor.videoView.isAnyPlaying();
        editor.videoView.draw(canvas);
    }
}
