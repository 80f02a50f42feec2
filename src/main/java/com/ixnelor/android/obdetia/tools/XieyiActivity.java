/*
 * Opens a static screen with translucent status and navigation bars, a back icon that finishes the
 * activity and fades while touched, and a center text view that scrolls by itself.
 */
package com.ixnelor.android.obdetia.tools;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import app.dialog.TouchFadeListener;

public class XieyiActivity extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyi);

		int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		getWindow().setFlags(flag, flag);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		//设置返回事件
		View backview = (ImageView)findViewById(R.id.backview);
		backview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p1) {
				finish();
			}
		});
		// The fade listener only gives touch feedback; the click listener above does the closing.
		backview.setOnTouchListener(new TouchFadeListener(backview));

		((TextView)findViewById(R.id.center_content)).setMovementMethod(ScrollingMovementMethod.getInstance());
	}
}
