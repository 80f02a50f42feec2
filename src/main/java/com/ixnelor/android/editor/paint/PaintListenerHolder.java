package com.ixnelor.android.editor.paint;

import paintdialog.MediaItem;

public final class PaintListenerHolder extends MediaItem {
    public final ActivityPaintEdit.ListenerHost listener;

    /**
     * Keeps the listener host next to the edit activity given to the base item.
     */
    public PaintListenerHolder(ActivityPaintEdit.ListenerHost listener, ActivityPaintEdit edit) {
        super(edit);
        this.listener = listener;
    }
}
