package app.paint.dialog;

import app.settings.AdEvent;

/**
 * Clears the owner editor's selection, passing false, when the event fires.
 */
public final class DismissCallback implements AdEvent {
    public final PaintDialogCallbackHolder owner;
    public DismissCallback(PaintDialogCallbackHolder owner) { this.owner = owner; }
    @Override public void onEvent() { owner.edit.dismissSelection(false); }
}
