package com.ixnelor.android.editor.paint;

import app.paint.dialog.PaintCallback;

/* Callback for the clip path tool; it needs no reaction. */
public final class ClipCallback implements PaintCallback {

    /**
     * Used as the path tool's listener in drawClipPath; both hooks stay empty.
     */
    @Override
    public final void onDone() {
    }

    @Override
    public final void onStart() {
    }
}
