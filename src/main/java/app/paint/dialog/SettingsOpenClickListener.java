package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.ActivityPaintEdit.ToolsMenuHandler.EditActionDialog;
import com.ixnelor.android.editor.paint.PixelTransformOp;

public final class SettingsOpenClickListener implements View.OnClickListener {
  public final PaintToolsPopup dialog;

  public SettingsOpenClickListener(PaintToolsPopup dialog2) {
    dialog=dialog2;
  }

  /**
   * Closes the menu first. The popup must be an EditActionDialog, and each click opens a new
   * PixelTransformOp.
   */
  public void onClick(View view) {
    dialog.dismiss();
    EditActionDialog dialog2=(EditActionDialog) dialog;
    new PixelTransformOp(dialog2, dialog2.outer.editor).show();
  }
}
