/*
 * Each completed text change, even one that empties the field, hands the panel, its radioCustom
 * button and true to SizeDialog.selectOnly; the before and during callbacks are empty.
 */
package app.video.ui;

import android.text.Editable;
import android.text.TextWatcher;

// 监听输入框文本变化
public final class NameTextWatcher implements TextWatcher {
    public final SizeDialog panel;

    public NameTextWatcher(SizeDialog panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        SizeDialog.selectOnly(panel, panel.radioCustom, true);
    }
}
