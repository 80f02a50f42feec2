/*
 * Portrait screen with translucent bars that shows the page from
 * MainApplication.instance.getPrivacyUrl() in a WebView with JavaScript enabled, plus a back image
 * that closes it. A timed loading dialog covers the page until the chrome client reports progress
 * above 90. onDestroy destroys the WebView.
 */
package com.ixnelor.android.obdetia.tools;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixnelor.android.obdetia.R;

import app.dialog.TouchFadeListener;
import app.dialog.LoadingDialog;

import app.core.MainApplication;

public class PrivateActivity extends Activity
{
	public LoadingDialog loadingDialog;
	public WebView webView;
    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		ImageView bView = findViewById(R.id.backview);
		bView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					PrivateActivity.this.finish();
				}
			});
		bView.setOnTouchListener(new TouchFadeListener(bView));

		webView = findViewById(R.id.taifengwebview);
		// Any Throwable during setup or loading is caught and ignored, so the activity stays open.
		try
		{
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebViewClient(new InAppWebViewClient());
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCancelable(false);
			// The dialog is created and shown before the page starts loading, so the progress
			// callback finds it set.
			loadingDialog.showTimed();
			webView.setWebChromeClient(new WebChromeClient(){
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						// Progress runs from 0 to 100, so cancel may run on several updates past
						// 90.
						if (newProgress > 90)
							loadingDialog.cancel();
					}
				});
			String uriStr = MainApplication.instance.getPrivacyUrl();
			webView.loadUrl(uriStr);
		}
		catch (Throwable e)
		{
		}
	}

	@Override
	public final void onDestroy() {
		// Destroys the WebView before the activity goes away.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	
}
