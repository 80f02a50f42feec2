package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.EditActionDialog;

/**
 * Closes the popup and turns erase mode on. The popup must be an EditActionDialog.
 */
public final class EnableEraserListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;
    public EnableEraserListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ((EditActionDialog) dialog).outer.activity.setEraseMode(true);
    }
}
