/*
 * Confirmation dialog that, on OK, ends the frame activity with result -1 (RESULT_OK) and its own
 * launching intent. Cancel does nothing.
 */
package com.ixnelor.android.editor.paint;

import app.dialog.ConfirmDialog;

public final class FinishAction extends ConfirmDialog {
    public final ActivityPaintEditFrame.FinishHost owner;

    public FinishAction(ActivityPaintEditFrame.FinishHost owner, ActivityPaintEditFrame frame, String message) {
        super(frame, message);
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onOk() {
        ActivityPaintEditFrame frame = this.owner.frame;
        frame.setResult(-1, frame.getIntent());
        this.owner.frame.finish();
    }
}
