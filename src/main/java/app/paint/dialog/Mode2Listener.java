package app.paint.dialog;

import app.settings.AdEvent;

/**
 * When the event fires, opens the export dialog in mode 2 on the holder's edit.
 */
public final class Mode2Listener implements AdEvent {
    public final PaintDialogCallbackHolder onAction;

    public Mode2Listener(PaintDialogCallbackHolder callbackHolder) {
        this.onAction = callbackHolder;
    }

    @Override
    public void onEvent() {
        this.onAction.edit.showGifSetDialog(2);
    }
}
