/*
 * Closes the export menu, then passes MainApplication.onPurchaseResult a Mode2Listener that wraps
 * the menu.
 */
package app.paint.dialog;

import android.view.View;

import app.core.MainApplication;

public final class DismissRunSecondListener implements View.OnClickListener {
   public final ExportMenuPopup dialog;
   public DismissRunSecondListener(ExportMenuPopup dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
       dialog.dismiss();
       // This cast needs the ExportMenuPopup to also be a PaintDialogCallbackHolder, or it throws
       // ClassCastException.
       PaintDialogCallbackHolder holder2 = (PaintDialogCallbackHolder) dialog;
       MainApplication.instance.onPurchaseResult(new Mode2Listener(holder2));
   }
}
