package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.EditActionDialog;
import com.ixnelor.android.editor.paint.IntensityFilterOp;

/**
 * Closes the popup before opening the intensity dialog. The popup must be an EditActionDialog for
 * the cast.
 */
public final class OpenDialogClickListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public OpenDialogClickListener(PaintToolsPopup popup) {
        this.dialog = popup;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        EditActionDialog colorAdjustDialog = (EditActionDialog) this.dialog;
        new IntensityFilterOp(colorAdjustDialog, colorAdjustDialog.outerPanel.activity).show();
    }
}
