/*
 * Click handler that closes the PaintToolsPopup, then calls startEraserMode(true) on its editor;
 * DismissCancelListener passes false instead.
 */
package app.paint.dialog;

import android.view.View;


public final class DismissConfirmListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public DismissConfirmListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismiss first, then end the edit with true.
        this.dialog.dismiss();
        this.dialog.editor.startEraserMode(true);
    }
}
