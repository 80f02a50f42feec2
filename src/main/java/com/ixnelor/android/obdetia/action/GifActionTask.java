/*
 * Dialog that shows a tip over ActivityAddGifAction; its onOk override does nothing.
 */
package com.ixnelor.android.obdetia.action;

import app.dialog.OkDialog;

public final class GifActionTask extends OkDialog {

    public GifActionTask(ActivityAddGifAction activity, String tip) {
        super(activity, tip);
    }

    @Override
    public final void onOk() {
    }

}
