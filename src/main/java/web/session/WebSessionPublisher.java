/*
 * Session-state publisher for a WebView; it switches JavaScript on in that view if it is off, then
 * stores a WebViewSessionContext built from the view in an inherited field.
 */
package web.session;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.iab.omid.library.huawei.publisher.AdSessionStatePublisher;
import webview.WebViewSessionContext;

public final class WebSessionPublisher extends AdSessionStatePublisher {

    @SuppressLint({"SetJavaScriptEnabled"})
    public WebSessionPublisher( WebView webView) {
        // A null view skips the settings change and still goes to the context.
        if (webView != null && !webView.getSettings().getJavaScriptEnabled()) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        this.a = new WebViewSessionContext(webView);
    }

}
