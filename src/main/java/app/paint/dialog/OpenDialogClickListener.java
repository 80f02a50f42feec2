/*
 * Click handler for the paint tools popup. Each click builds a fresh IntensityFilterOp from the
 * popup and that popup's editor, then shows it.
 */
package app.paint.dialog;

import android.view.View;


import com.ixnelor.android.editor.paint.IntensityFilterOp;

/**
 * Closes the popup before opening the intensity dialog.
 */
public final class OpenDialogClickListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public OpenDialogClickListener(PaintToolsPopup popup) {
        this.dialog = popup;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        new IntensityFilterOp(this.dialog, this.dialog.editor).show();
    }
}
