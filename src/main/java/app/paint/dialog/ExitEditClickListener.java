/*
 * Click handler for the paint tools popup. It closes the popup and hands control back to its
 * editor through startPathBrushMode.
 */
package app.paint.dialog;

import android.view.View;



public final class ExitEditClickListener implements View.OnClickListener {
   public final PaintToolsPopup dialog;
   public ExitEditClickListener(PaintToolsPopup dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
       // Dismisses first, then leaves edit mode with false.
       dialog.dismiss();
                dialog.editor.startPathBrushMode(false);
   }
}
