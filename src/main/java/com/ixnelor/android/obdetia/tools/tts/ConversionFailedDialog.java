/*
 * Shows a failure message in an OkDialog over an OnTTSListener activity; its empty onOk adds no
 * action.
 */
package com.ixnelor.android.obdetia.tools.tts;

import app.dialog.OkDialog;

/**
 * 转换失败提示对话框
 */
public final class ConversionFailedDialog extends OkDialog {
    /** 创建转换失败提示对话框 */
    public ConversionFailedDialog(OnTTSListener parent, String message) {
        super(parent, message);
    }

    @Override
    public final void onOk() {
    }
}
