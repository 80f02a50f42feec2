package app.paint.dialog;

import app.settings.AdEvent;

/**
 * When the event fires, sets mode 4 on the holder's edit.
 */
public final class Mode4Listener implements AdEvent {
    public final PaintDialogCallbackHolder onAction;

    public Mode4Listener(PaintDialogCallbackHolder dialogCallbackHolder) {
        this.onAction = dialogCallbackHolder;
    }

    @Override
    public void onEvent() {
        this.onAction.edit.setMode(4);
    }
}
