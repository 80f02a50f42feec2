/*
 * On click, closes the tools popup, samples the pixel at each corner of the main drawing cache and
 * opens a PixelArrayFilterOp with them as one semicolon-joined string.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.view.View;


import com.ixnelor.android.editor.paint.PixelArrayFilterOp;
import app.util.TimeFormat;

/**
 * Hands the four corner colours of the drawing to a PixelArrayFilterOp. The cache bitmap at least 1x1.
 */
public final class CornerColorListener implements View.OnClickListener {

    public final PaintToolsPopup dialog;

    public CornerColorListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PaintToolsPopup popup = dialog;
        Bitmap b = popup.editor.paintView.getMainDrawingCache();
        // Order is top-left, bottom-left, top-right, bottom-right; width-1 and height-1 are the
        // last valid indices, so a 1x1 cache gives one pixel four times.
        int lt = b.getPixel(0, 0);
        int lb = b.getPixel(0, b.getHeight() - 1);
        int rt = b.getPixel(b.getWidth() - 1, 0);
        int rb = b.getPixel(b.getWidth() - 1, b.getHeight() - 1);
        String pixels = TimeFormat.colorToString(lt) + ";" + TimeFormat.colorToString(lb)
            + ";" + TimeFormat.colorToString(rt) + ";" + TimeFormat.colorToString(rb);
        new PixelArrayFilterOp(popup, popup.editor, pixels).show();
    }
}
