package app.paint.dialog;

import android.view.View;


import com.ixnelor.android.editor.paint.PixelTransformOp;

public final class SettingsOpenClickListener implements View.OnClickListener {
  public final PaintToolsPopup dialog;

  public SettingsOpenClickListener(PaintToolsPopup dialog2) {
    dialog=dialog2;
  }

  /**
   * Closes the menu first. Each click opens a new
   * PixelTransformOp.
   */
  public void onClick(View view) {
    dialog.dismiss();
    new PixelTransformOp(dialog, dialog.editor).show();
  }
}
