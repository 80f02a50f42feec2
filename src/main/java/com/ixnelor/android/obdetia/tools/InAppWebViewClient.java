/*
 * Loads every followed link in the same WebView and reports it handled, so no link opens outside
 * the app.
 */
package com.ixnelor.android.obdetia.tools;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class InAppWebViewClient extends WebViewClient
{
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
