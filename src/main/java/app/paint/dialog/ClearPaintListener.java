/*
 * Click handler in PaintToolsPopup that wipes the editor's paint view; everything is reached
 * through dialog.editor.paintView, so that chain must be set when the click happens.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.ViewPaint;

public final class ClearPaintListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;
    public ClearPaintListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Wipes mainBitmap and pathBitmap, records an ImageEffectFilter(0) in the view's shape
        // history, then redraws.
        this.dialog.dismiss();
        ViewPaint view = this.dialog.editor.paintView;
        {
            // Both bitmaps are cleared before the history entry is recorded, so the entry follows
            // an already empty canvas.
            ImageEffectFilter.clearBitmap(view.mainBitmap);

            ImageEffectFilter.clearBitmap(view.pathBitmap);

            ImageEffectFilter lastAction = new ImageEffectFilter(0);
            {
                view.recordShape(lastAction);
                // Without invalidate the cleared bitmaps would not show until some other redraw.
                view.invalidate();
            }

        }
    }
}
