/*
 * Handles a tap on the circle entry of the paint tools popup. The popup is dismissed first, then
 * the editor's cutView label is set to the yuanxing string and an OvalShape is applied to the
 * editor.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class CircleShapeClickListener implements View.OnClickListener {
    public final PaintToolsPopup owner;

    public CircleShapeClickListener(PaintToolsPopup dialog) {
        owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        owner.dismiss();
        ActivityPaintEdit activity = owner.editor;
        activity.cutView.setText(activity.getResources().getString(R.string.yuanxing));
        activity.applyShape(new OvalShape());
    }
}
