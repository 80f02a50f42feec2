package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.EditActionDialog;

/**
 * Closes the popup and selects a new SizedPaintTool. The popup must be an EditActionDialog.
 */
public final class OpenEraseListener implements View.OnClickListener {

    public final PaintToolsPopup dialog;

    public OpenEraseListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ((EditActionDialog) dialog).outer.activity.setDrawShape(new SizedPaintTool());
    }
}
