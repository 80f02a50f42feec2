/*
 * On any checked change, passes the panel, its radio720x1280 button and the new state to
 * SizeDialog.selectOnly; the button that actually fired is ignored.
 */
package app.video.ui;

import android.widget.CompoundButton;

public final class DetailCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SizeDialog panel;

    public DetailCheckedListener(SizeDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // 处理选择框选中状态变化
        SizeDialog.selectOnly(panel, panel.radio720x1280, b);
    }
}
