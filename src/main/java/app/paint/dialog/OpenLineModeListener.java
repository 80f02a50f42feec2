package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.EditActionDialog;

/**
 * Closes the popup, updates the shape label, then selects a new LineShape. The popup must be an
 * EditActionDialog.
 */
public final class OpenLineModeListener implements View.OnClickListener {

    public final PaintToolsPopup dialog;

    public OpenLineModeListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        EditActionDialog popup = (EditActionDialog) dialog;
        popup.outer.activity.shapeNameView.setText(popup.outer.activity.getResources().getString(R.string.zhixian));
        popup.outer.activity.setDrawShape(new LineShape());
    }
}
