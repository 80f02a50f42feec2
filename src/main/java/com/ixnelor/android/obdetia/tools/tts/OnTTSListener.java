/*
 * Base activity for text-to-speech screens, driven by messages posted to messageHandler after
 * onCreate. arg1 101 shows a non-cancellable loading dialog. 102 passes msg.obj as a String to
 * onTextConverted and then closes the dialog. 103 closes the dialog and shows a conversion-failed
 * message.
 */
package com.ixnelor.android.obdetia.tools.tts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.ad.MyAdActivity;

import app.dialog.LoadingDialog;

public abstract class OnTTSListener extends MyAdActivity {
	/** 界面消息处理-处理文字转语音的进度消息 */
	public Handler messageHandler;
	/** 转换过程中显示的提示对话框 */
	public LoadingDialog progressDialog;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// 创建Handler用来处理界面的调整
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.arg1 == 101) {
					// 重新初始化对话框
					progressDialog = new LoadingDialog(OnTTSListener.this);
					progressDialog.setMessage(getResources().getString(R.string.wenzizhuanhuanzhong));
					progressDialog.setCancelable(false);
					progressDialog.show();
				} else if (msg.arg1 == 102) {
					// 处理转换结果
					onTextConverted((String) msg.obj);
					// 取消正在进行的系统对话框显示
					if (progressDialog != null) {
						progressDialog.cancel();
						progressDialog = null;
					}
				} else if (msg.arg1 == 103) {
					// 取消正在进行的系统对话框显示
					if (progressDialog != null) {
						progressDialog.cancel();
						progressDialog = null;
					}
					// 提示文字转语音失败
					ConversionFailedDialog failDialog = new ConversionFailedDialog(OnTTSListener.this, getResources().getString(R.string.ttsshibai));
					failDialog.show();
				}
				// Returning false lets Handler go on to its own handleMessage after this callback.
				return false;
			}
		});
	}

	/**
	 * 文字转语音完成后调用
	 *
	 * @param resWord 转换结果
	 */
	public abstract void onTextConverted(String resWord);
}
