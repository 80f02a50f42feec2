/*
 * Tools popup handler that closes the popup, sets the editor's cutView text from one of two string
 * resources picked by the landscape flag, and applies a fresh FilledStrokeShape.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class ShapeLabelClickListener implements View.OnClickListener {
    public ShapeLabelClickListener(PaintToolsPopup dialog){
        this.dialog = dialog;
    }

    public final PaintToolsPopup dialog;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        // The label text depends on landscape, and
        // then the tool becomes a FilledStrokeShape.
        ActivityPaintEdit editor = dialog.editor;
        if(editor.landscape)
            editor.cutView.setText(editor.getResources().getString(R.string.shixinjuxing2));
        else
            editor.cutView.setText(editor.getResources().getString(R.string.shixinjuxing));
        // A new shape is made on each click, so no earlier shape's state carries over.
        editor.applyShape(new FilledStrokeShape());
    }
}
