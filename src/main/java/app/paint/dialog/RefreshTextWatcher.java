/*
 * Text watcher for RectSizeDialog that calls syncSelectAll after every change, including text set
 * from code, such as SeekBarToTextListener's setText; the other two hooks do nothing.
 */
package app.paint.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public final class RefreshTextWatcher implements TextWatcher {
    public final RectSizeDialog owner;
    public RefreshTextWatcher(RectSizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.owner.syncSelectAll();
    }
}
