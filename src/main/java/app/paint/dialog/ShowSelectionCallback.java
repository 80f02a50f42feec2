/*
 * When fired, sets the editor's selection flag, shows the snap menu and starts a crop selection
 * sized from the root view.
 */
package app.paint.dialog;

import android.view.View;

import app.settings.AdEvent;

public final class ShowSelectionCallback implements AdEvent {
    public final PaintDialogCallbackHolder owner;
    public ShowSelectionCallback(PaintDialogCallbackHolder owner) { this.owner = owner; }
    @Override public void onEvent() {
        owner.edit.hasSelection = true;
        owner.edit.snapMenuView.setVisibility(View.VISIBLE);
        // m is a quarter of the smaller side: an 800x1280 root gives 200, so the call gets 200,
        // 200, 400, 400.
        int m = Math.min(owner.edit.rootView.getWidth() / 4, owner.edit.rootView.getHeight() / 4);
        owner.edit.startCropSelection(m, m, m * 2, m * 2);
    }
}
