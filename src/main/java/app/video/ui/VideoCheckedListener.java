/*
 * On any checked change, passes the panel, its radio1080x1920 button and the new state to
 * SizeDialog.selectOnly; the button that actually fired is ignored.
 */
package app.video.ui;

import android.widget.CompoundButton;

public final class VideoCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SizeDialog panel;

    public VideoCheckedListener(SizeDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // 处理选择框选中状态变化
        SizeDialog.selectOnly(panel, panel.radio1080x1920, b);
    }
}
