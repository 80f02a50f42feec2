/*
 * OK-only dialog that shows a TrimThread failure message; its OK handler does nothing more.
 */
package com.ixnelor.android.obdetia.action;

import app.dialog.OkDialog;

public final class TrimErrorDialog extends OkDialog {
    public TrimErrorDialog(ActivityAddVideoAction context, String message) {
        super(context, message);
    }

    @Override
    public final void onOk() {
    }
}
