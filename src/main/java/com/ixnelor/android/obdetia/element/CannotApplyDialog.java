/*
 * Shows a message through OkDialog and adds no action on OK; ActivityAddRole uses it to refuse a
 * mutual reference.
 */
package com.ixnelor.android.obdetia.element;

import android.app.Activity;

import app.dialog.OkDialog;

public final class CannotApplyDialog extends OkDialog {
    @Override
    public final void onOk() {
    }

    public CannotApplyDialog(Activity parentObj, String message) {
        super(parentObj, message);
    }
}
