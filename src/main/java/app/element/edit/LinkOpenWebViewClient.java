/*
 * WebViewClient that loads every link the user follows in the same WebView and returns true, so
 * the system does not handle the link itself.
 */
package app.element.edit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkOpenWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }


}
