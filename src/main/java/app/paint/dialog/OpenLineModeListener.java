package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.obdetia.R;


/**
 * Closes the popup, updates the shape label, then selects a new LineShape.
 */
public final class OpenLineModeListener implements View.OnClickListener {

    public final PaintToolsPopup dialog;

    public OpenLineModeListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.editor.cutView.setText(dialog.editor.getResources().getString(R.string.zhixian));
        dialog.editor.applyShape(new LineShape());
    }
}
