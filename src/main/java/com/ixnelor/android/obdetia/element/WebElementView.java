/*
 * Shows a web page in a TouchGatedWebView with JavaScript and DOM storage on and zoom off.
 * loadPage normalizes the address and loads it. When timeouts are enabled, it also schedules a
 * one-shot timer that stops and hides the page after loadTimeout milliseconds and reports
 * completion to the caller.
 */
package com.ixnelor.android.obdetia.element;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebSettings;

import app.element.edit.LinkOpenWebViewClient;
import app.element.edit.NoOpWebChromeClient;
import app.element.edit.TouchGatedWebView;

import java.util.Timer;
import java.util.TimerTask;

public class WebElementView extends EffectRelativeLayout {
	public TouchGatedWebView webView;
	public String currentUrl = "";
	public Timer timeoutTimer;
	public boolean timeoutEnabled;
	public int loadTimeout = 0;

	public WebElementView(Context context, boolean timeoutEnabled) {
		super(context);

		this.timeoutEnabled = timeoutEnabled;

		webView = new TouchGatedWebView(context, timeoutEnabled);
		addView(webView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		final WebSettings webSettings = webView.getSettings();
		webView.getSettings().setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new LinkOpenWebViewClient());
		webView.setWebChromeClient(new NoOpWebChromeClient());
	}
	
	
	@Override
	public final boolean resize(int width, int height, boolean force, float ratio, boolean keepWidth) {
		return super.resize(width, height, force, ratio, keepWidth);
	}


	public final void loadPage(String url, int timeout, final MediaPlayer.OnCompletionListener listener) {
		if (url != null) {
			webView.setVisibility(View.VISIBLE);

			if (url.split("\\.").length < 3 && !url.toLowerCase().contains("www.") && !url.toLowerCase().startsWith("http")) {
				url = "www." + url;
			}
			if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
				url = "http://" + url;
			}

			if(!currentUrl.trim().toLowerCase().equals(url.trim().toLowerCase())) {
				webView.stopLoading();
			}

			currentUrl = url;
			loadTimeout = timeout;
			webView.loadUrl(url);

			// Any earlier timer is cancelled under the view's lock, so the earlier timeout does
			// not fire for the new page.
			synchronized (this) {
				if (timeoutTimer != null) {
					timeoutTimer.cancel();
					timeoutTimer = null;
				}
			}

			if (timeoutEnabled) {
				if (loadTimeout > 0) {
					final Timer timer = new Timer();
					synchronized (this) {
						timeoutTimer = timer;
					}
					// The task cancels its own timer on its first run, so the 10-second period
					// never repeats. It clears the field only if no newer timer has replaced it,
					// hides the view on the web view's thread and calls the listener from the
					// timer thread.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							timer.purge();
							timer.cancel();
							synchronized (WebElementView.this) {
								if (timeoutTimer == timer) {
									timeoutTimer = null;
								}
							}

							webView.post(new Runnable() {
								@Override
								public void run() {
									webView.stopLoading();
									webView.setVisibility(View.GONE);
								}
							});

							if (listener != null) {
								listener.onCompletion(null);
							}
						}
					}, loadTimeout, 1000 * 10);
				} else if (listener != null) {
					// With a zero or negative timeout the listener is called at once; when
					// timeouts are disabled it is never called.
					listener.onCompletion(null);
				}
			}
		}
	}
}
