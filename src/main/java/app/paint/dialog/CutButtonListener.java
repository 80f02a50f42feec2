/*
 * Click handler for the paint tools popup. It dismisses the popup, sets the editor's cutView text
 * to the cutlabel string, then passes a newly created PhotoEffectShape to applyShape, so each
 * click starts from a new shape.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.PhotoEffectShape;

/**
 * Switches the editor to a new PhotoEffectShape.
 */
public final class CutButtonListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public CutButtonListener(PaintToolsPopup boundItem) {
        this.dialog = boundItem;
    }

    @Override
    public final void onClick(View view0) {
        PaintToolsPopup dialog = this.dialog;
        dialog.dismiss();
        ActivityPaintEdit activity = dialog.editor;
        activity.cutView.setText(activity.getResources().getString(R.string.cutlabel));
        activity.applyShape(new PhotoEffectShape());
    }
}
