package app.paint.dialog;

import android.view.View;


import com.ixnelor.android.editor.paint.ScaleOp;

/**
 * Closes the tools popup before opening ScaleOp over the same activity.
 */
public final class OpenShapeDialogListener implements View.OnClickListener {

    public final PaintToolsPopup dialog;

    public OpenShapeDialogListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new ScaleOp(dialog, dialog.editor).show();
    }
}
