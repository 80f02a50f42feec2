/*
 * Closes the zoom popup on a click and, when the popup's ShapeSlotHolder index is not already 1,
 * asks the host editor for zoom 1. The cast throws unless the popup is a ShapeSlotHolder.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.ShapeSlotHolder;

public final class ModeOneClickListener implements View.OnClickListener {
  public final ZoomMenuPopup dialog;
  public ModeOneClickListener(ZoomMenuPopup zoomMenuPopup) {
    dialog=zoomMenuPopup;
  }
  public void onClick(View view) {
    dialog.dismiss();
    ShapeSlotHolder holder=(ShapeSlotHolder) dialog;
    if(holder.index != 1) {
      ActivityPaintEdit editor=holder.host.editor;
      editor.setZoom(1);
    }
  }
}
