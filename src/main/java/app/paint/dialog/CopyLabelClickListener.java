/*
 * On a click, closes the tools popup, labels the editor's cutView with the copylabel string and
 * hands the editor a new PhotoEffectShape that is already locked when applyShape receives it.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

import com.ixnelor.android.editor.paint.PhotoEffectShape;

public final class CopyLabelClickListener implements View.OnClickListener {
  public final PaintToolsPopup dialog;

  public CopyLabelClickListener(PaintToolsPopup dialog2) {
    dialog=dialog2;
  }

  /**
   * The popup is dismissed before the tool changes.
   */
  public void onClick(View view) {
    dialog.dismiss();
    ActivityPaintEdit editor=dialog.editor;
    editor.cutView.setText(editor.getResources().getString(R.string.copylabel));
    PhotoEffectShape photoEffectShape=new PhotoEffectShape();
    photoEffectShape.locked=true;
    editor.applyShape(photoEffectShape);
  }
}
