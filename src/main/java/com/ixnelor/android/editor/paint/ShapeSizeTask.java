package com.ixnelor.android.editor.paint;

import ui.SettingsPanel;

/**
 * Keeps the holder that created this panel; the target size goes to the base panel.
 */
public final class ShapeSizeTask extends SettingsPanel {
    public final PaintListenerHolder parent;

    public ShapeSizeTask(PaintListenerHolder holder, ActivityPaintEdit edit, int targetW, int targetH) {
        super(edit, targetW, targetH);
        this.parent = holder;
    }
}
