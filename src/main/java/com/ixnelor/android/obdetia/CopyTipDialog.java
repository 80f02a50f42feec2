/*
 * Confirmation dialog shown after the help screen copies text; pressing OK only closes it.
 */
package com.ixnelor.android.obdetia;

import app.dialog.OkDialog;

public final class CopyTipDialog extends OkDialog {
    public CopyTipDialog(HelpActivity owner, String message) {
        super(owner, message);
    }
    @Override
    public final void onOk() {
    }
}
