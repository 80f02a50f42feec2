/*
 * Confirmation dialog shown after the settings screen clears its caches; pressing OK only closes
 * it.
 */
package com.ixnelor.android.obdetia;

import app.dialog.OkDialog;

public final class ClearCacheDialog extends OkDialog {
    public ClearCacheDialog(SetActivity owner, String message) {
        super(owner, message);
    }
    @Override
    public final void onOk() {
    }
}
