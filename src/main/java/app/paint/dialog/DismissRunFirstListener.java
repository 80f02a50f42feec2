/*
 * Closes the export menu, then passes MainApplication.onPurchaseResult a PreviewSizeCallback that
 * wraps the menu.
 */
package app.paint.dialog;

import android.view.View;

import app.core.MainApplication;

public final class DismissRunFirstListener implements View.OnClickListener {
   public final ExportMenuPopup dialog;
   public DismissRunFirstListener(ExportMenuPopup dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
       dialog.dismiss();
       // The menu is cast to PaintDialogCallbackHolder; an ExportMenuPopup that is not one throws
       // ClassCastException.
       final PaintDialogCallbackHolder maim = (PaintDialogCallbackHolder) dialog;
       MainApplication.instance.onPurchaseResult(new PreviewSizeCallback(maim));
   }
}
