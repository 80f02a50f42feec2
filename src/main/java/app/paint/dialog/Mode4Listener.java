package app.paint.dialog;

import app.settings.AdEvent;

/**
 * When the event fires, opens the export dialog in mode 4 on the holder's edit.
 */
public final class Mode4Listener implements AdEvent {
    public final PaintDialogCallbackHolder onAction;

    public Mode4Listener(PaintDialogCallbackHolder dialogCallbackHolder) {
        this.onAction = dialogCallbackHolder;
    }

    @Override
    public void onEvent() {
        this.onAction.edit.showGifSetDialog(4);
    }
}
