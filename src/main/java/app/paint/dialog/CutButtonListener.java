package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.PhotoEffectShape;

/**
 * Switches the editor to a new PhotoEffectShape. The popup must be an ActivityPaintEdit
 * ToolsPopup, or the cast throws.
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
        ActivityPaintEdit.ToolsButtonListener.ToolsPopup holder = (ActivityPaintEdit.ToolsButtonListener.ToolsPopup) dialog;
        ActivityPaintEdit activity = holder.outer.outer;
        activity.toolLabel.setText(activity.getResources().getString(R.string.cutlabel));
        holder.outer.outer.setDrawShape(new PhotoEffectShape());
    }
}
