/*
 * An OkDialog that only shows a message; its OK action adds nothing to what OkDialog does itself.
 */
package app.dialog;

import android.app.Activity;

public final class UnavailableDialog extends OkDialog {
    public UnavailableDialog(Activity context, String labelText) {
        super(context, labelText);
    }

    @Override
    public final void onOk() {
    }
}
