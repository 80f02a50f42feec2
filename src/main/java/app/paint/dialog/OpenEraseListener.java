/*
 * Tools-popup click handler; every click builds a new SizedPaintTool for applyShape rather than
 * reusing one, after the popup is gone.
 */
package app.paint.dialog;

import android.view.View;



/**
 * Closes the popup and selects a new SizedPaintTool.
 */
public final class OpenEraseListener implements View.OnClickListener {

    public final PaintToolsPopup dialog;

    public OpenEraseListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.editor.applyShape(new SizedPaintTool());
    }
}
