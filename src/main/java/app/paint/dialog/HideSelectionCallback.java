/*
 * When fired, clears the editor's selection flag, shows the snap menu and starts a crop selection
 * sized from the root view.
 */
package app.paint.dialog;

import android.view.View;

import app.settings.AdEvent;

public final class HideSelectionCallback implements AdEvent {
    public final PaintDialogCallbackHolder owner;
    public HideSelectionCallback(PaintDialogCallbackHolder owner) { this.owner = owner; }
    @Override public void onEvent() {
        owner.edit.hasSelection = false;
        owner.edit.snapMenuView.setVisibility(View.VISIBLE);
        // A 1080x1920 root gives m = 270, so the call gets 270, 270, 540, 540.
        int m = Math.min(owner.edit.rootView.getWidth() / 4, owner.edit.rootView.getHeight() / 4);
        owner.edit.startCropSelection(m, m, m * 2, m * 2);
    }
}
