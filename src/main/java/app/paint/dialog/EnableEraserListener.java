/*
 * Tools-popup click handler: the popup is dismissed first, then the editor's startPathBrushMode
 * runs with true.
 */
package app.paint.dialog;

import android.view.View;



/**
 * Closes the popup and turns erase mode on.
 */
public final class EnableEraserListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;
    public EnableEraserListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.editor.startPathBrushMode(true);
    }
}
