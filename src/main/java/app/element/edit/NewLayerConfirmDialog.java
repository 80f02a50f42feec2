/*
 * ConfirmDialog with a fixed message; confirming calls ActivitySelectElement.addElement on the
 * given activity, and cancelling does nothing.
 */
package app.element.edit;

import android.app.Activity;

import app.dialog.ConfirmDialog;
import com.ixnelor.android.obdetia.element.ActivitySelectElement;

public final class NewLayerConfirmDialog extends ConfirmDialog {
    public final ActivitySelectElement element;

    public NewLayerConfirmDialog(ActivitySelectElement e, Activity a) {
        super(a, "布局中没有可以选择的图层，是否新建一个图层？");
        this.element = e;
    }

    @Override
    public void onOk() {
        ActivitySelectElement.addElement(element);
    }

    @Override
    public void onCancel() {
    }

}
