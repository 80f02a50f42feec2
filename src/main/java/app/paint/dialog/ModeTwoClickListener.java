/*
 * Closes the zoom popup on a click and, when the popup's ShapeSlotHolder index is not already 2,
 * asks the host editor for zoom 2. The cast throws unless the popup is a ShapeSlotHolder.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.ShapeSlotHolder;

public final class ModeTwoClickListener implements View.OnClickListener {
  public final ZoomMenuPopup dialog;
  public ModeTwoClickListener(ZoomMenuPopup zoomMenuPopup) {
    dialog=zoomMenuPopup;
  }
  public void onClick(View view) {
    dialog.dismiss();
    ShapeSlotHolder holder=(ShapeSlotHolder) dialog;
    if(holder.index != 2) {
      ActivityPaintEdit editor=holder.host.editor;
      editor.setZoom(2);
    }
  }
}
