/*
 * Click handler that closes the PaintToolsPopup, then calls startEraserMode(false) on its editor;
 * DismissConfirmListener passes true instead.
 */
package app.paint.dialog;

import android.view.View;



public final class DismissCancelListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;
    public DismissCancelListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismiss first, then end the edit with false.
        this.dialog.dismiss();
        this.dialog.editor.startEraserMode(false);
    }
}
