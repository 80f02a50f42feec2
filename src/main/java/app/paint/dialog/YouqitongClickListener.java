package app.paint.dialog;

import android.view.View;
import android.widget.TextView;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.DrawShapeYouqitong;

/**
 * Closes the tools popup and selects the paint bucket (DrawShapeYouqitong). The tool label shows
 * the clicked button's text.
 */
public final class YouqitongClickListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public YouqitongClickListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        ActivityPaintEdit editor = dialog.editor;
        // As with the colour picker, the label of the last drawing tool is kept, so closing the
        // fill menu (toggleFillTool(false)) can put it back.
        if (!(editor.paintView.getDrawShape() instanceof PathListShape) && !(editor.paintView.getDrawShape() instanceof DrawShapeYouqitong)) {
            editor.savedLabel = editor.cutView.getText().toString();
        }
        editor.cutView.setText(((TextView) view).getText());
        editor.applyShape(new DrawShapeYouqitong());
    }
}
