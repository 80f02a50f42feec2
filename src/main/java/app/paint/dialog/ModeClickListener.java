/*
 * Dismisses the zoom menu popup, then sets the editor zoom to 4 unless the popup's index is
 * already 4.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.ShapeSlotHolder;

public final class ModeClickListener implements View.OnClickListener {
    public final ZoomMenuPopup dialog;

    public ModeClickListener(ZoomMenuPopup paintModePopup) {
        this.dialog = paintModePopup;
    }

    @Override
    public final void onClick(View view) {
        ZoomMenuPopup dialog = this.dialog;
        dialog.dismiss();
        // Any ZoomMenuPopup that is not a ShapeSlotHolder throws ClassCastException here.
        ShapeSlotHolder startButton = (ShapeSlotHolder) dialog;
        if (startButton.index != 4) {
            startButton.host.editor.setZoom(4);
        }
    }
}
