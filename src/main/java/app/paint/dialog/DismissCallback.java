package app.paint.dialog;

import app.settings.AdEvent;

/**
 * Opens the whole-image save dialog without the background option when the event fires.
 */
public final class DismissCallback implements AdEvent {
    public final PaintDialogCallbackHolder owner;
    public DismissCallback(PaintDialogCallbackHolder owner) { this.owner = owner; }
    @Override public void onEvent() { owner.edit.showSaveDialog(false); }
}
