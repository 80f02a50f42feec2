package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.ActivityPaintEdit.ToolsMenuHandler.EditActionDialog;
import com.ixnelor.android.editor.paint.PhotoEffectShape;

public final class CopyLabelClickListener implements View.OnClickListener {
  public final PaintToolsPopup dialog;

  public CopyLabelClickListener(PaintToolsPopup dialog2) {
    dialog=dialog2;
  }

  /**
   * The popup is dismissed before the cast, and it must be an EditActionDialog or the cast throws
   * ClassCastException.
   */
  public void onClick(View view) {
    dialog.dismiss();
    EditActionDialog actionDialog=(EditActionDialog) dialog;
    ActivityPaintEdit editor=actionDialog.outer.editor;
    editor.titleText.setText(editor.getResources().getString(R.string.copylabel));
    PhotoEffectShape photoEffectShape=new PhotoEffectShape();
    // The new shape is locked before startShape receives it.
    photoEffectShape.locked=true;
    editor.startShape(photoEffectShape);
  }
}
