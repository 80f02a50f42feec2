/*
 * Click handler that dismisses the tools popup and passes the paint view's main and path bitmaps
 * to ImageEffectFilter.invertColors. It then records an ImageEffectFilter(1) shape on the view and
 * redraws it.
 */
package app.paint.dialog;

import android.view.View;


import com.ixnelor.android.editor.paint.ViewPaint;

public final class ResetClickListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public ResetClickListener(PaintToolsPopup imageEffectDialog) {
        this.dialog = imageEffectDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
        ViewPaint paintView = this.dialog.editor.paintView;

        ImageEffectFilter.invertColors(paintView.mainBitmap);
        ImageEffectFilter.invertColors(paintView.pathBitmap);

        paintView.recordShape(new ImageEffectFilter(1));
        paintView.invalidate();
    }
}
