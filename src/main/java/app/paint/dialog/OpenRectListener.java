package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.obdetia.R;


/**
 * Closes the popup, updates the shape label, then selects a new MaskedShape.
 */
public final class OpenRectListener implements View.OnClickListener {

    public final PaintToolsPopup dialog;

    public OpenRectListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.editor.cutView.setText(dialog.editor.getResources().getString(R.string.juxing));
        dialog.editor.applyShape(new MaskedShape());
    }
}
