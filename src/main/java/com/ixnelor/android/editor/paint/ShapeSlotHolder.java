/*
 * Zoom menu popup built with an icon resource that also records its host and an integer slot index
 * fixed at construction.
 */
package com.ixnelor.android.editor.paint;

import app.paint.dialog.ZoomMenuPopup;

public final class ShapeSlotHolder extends ZoomMenuPopup {
    public final ActivityPaintEdit.SlotHost host;
    public final int index;

    public ShapeSlotHolder(ActivityPaintEdit.SlotHost host, ActivityPaintEdit edit, int iconRes, int index) {
        super(edit, iconRes);
        this.host = host;
        this.index = index;
    }
}
