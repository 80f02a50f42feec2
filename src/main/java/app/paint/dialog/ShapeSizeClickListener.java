/*
 * Listener bound to a PaintToolsPopup; its click dismisses that popup and then calls
 * startExtractColor on the popup's editor.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class ShapeSizeClickListener implements View.OnClickListener {
    public ShapeSizeClickListener(PaintToolsPopup dialog){
        this.dialog = dialog;
    }

    public final PaintToolsPopup dialog;

    /**
     * Closes the popup and then starts picking colours.
     */
    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        dialog.editor.startExtractColor();
    }
}
