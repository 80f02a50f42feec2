/*
 * Size dialog opened with a target width and height that also holds a reference to a
 * PaintListenerHolder as its parent.
 */
package com.ixnelor.android.editor.paint;

import app.video.ui.SizeDialog;

public final class ShapeSizeTask extends SizeDialog {
    public final PaintListenerHolder parent;

    public ShapeSizeTask(PaintListenerHolder holder, ActivityPaintEdit edit, int targetW, int targetH) {
        super(edit, targetW, targetH);
        this.parent = holder;
    }
}
