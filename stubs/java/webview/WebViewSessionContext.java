// Stand-in for the IAB Open Measurement SDK's web-view reference (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package webview;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Keeps a weak reference to the web view a session publishes into.
 */
public class WebViewSessionContext extends WeakReference<WebView> {
    public WebViewSessionContext(WebView webView) {
        super(webView);
    }
}
