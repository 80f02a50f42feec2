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

        // The dialog must be an EditActionDialog. The label text depends on useAltShapeText, and
        // then the tool becomes a FilledStrokeShape.
        ActivityPaintEdit editor = ((ActivityPaintEdit.ToolsMenu.EditActionDialog)dialog).parent.editor;
        if(editor.useAltShapeText)
            editor.shapeText.setText(editor.getResources().getString(R.string.shixinjuxing2));
        else
            editor.shapeText.setText(editor.getResources().getString(R.string.shixinjuxing));
        editor.setTool(new FilledStrokeShape());
    }
}
