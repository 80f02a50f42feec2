/*
 * Dismisses the export menu, then has MainApplication run a ShowSelectionCallback on it; the menu
 * must be a PaintDialogCallbackHolder or the cast throws.
 */
package app.paint.dialog;

import android.view.View;

import app.core.MainApplication;

public final class OpenFreeDrawListener implements View.OnClickListener {
    public final ExportMenuPopup dialog;
    public OpenFreeDrawListener(ExportMenuPopup dialog) { this.dialog = dialog; }
    @Override public void onClick(View v) {
        dialog.dismiss();
        PaintDialogCallbackHolder owner = (PaintDialogCallbackHolder) dialog;
        MainApplication.instance.runEvent(new ShowSelectionCallback(owner));
    }
}
