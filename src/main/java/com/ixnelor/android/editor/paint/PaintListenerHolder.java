/*
 * File menu bound to the paint activity that also keeps a listener host reference for later use.
 */
package com.ixnelor.android.editor.paint;

import app.paint.dialog.PaintFileMenu;

public final class PaintListenerHolder extends PaintFileMenu {
    public final ActivityPaintEdit.ListenerHost listener;

    public PaintListenerHolder(ActivityPaintEdit.ListenerHost listener, ActivityPaintEdit edit) {
        super(edit);
        this.listener = listener;
    }
}
