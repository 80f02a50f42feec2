/*
 * On click, dismisses the tools popup and then calls startSolidCircle on the editor the popup
 * holds.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;

/**
 * Closes the tools popup and then saves.
 */
public final class SaveClickListener implements View.OnClickListener {
    public SaveClickListener(PaintToolsPopup dialog){
        this.dialog = dialog;
    }

    public final PaintToolsPopup dialog;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        dialog.editor.startSolidCircle();
    }
}
