/*
 * Shows a message through OkDialog for an ActivityAddElement parent, with an empty onOk handler.
 */
package com.ixnelor.android.obdetia.element;

import app.dialog.OkDialog;

public final class NoRoleDialog  extends OkDialog {
    @Override
    public final void onOk() {
    }

    public NoRoleDialog(ActivityAddElement parentObj, String message) {
        super(parentObj, message);
    }
}
