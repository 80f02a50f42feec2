/*
 * OK-only dialog telling the user that no video was chosen; its OK handler adds no action.
 */
package com.ixnelor.android.obdetia.action;

import android.app.Activity;

import app.dialog.OkDialog;

public final class MissingVideoDialog extends OkDialog {
    public MissingVideoDialog(Activity context, String message) {
        super(context, message);
    }

    @Override
    public final void onOk() {
    }
}
