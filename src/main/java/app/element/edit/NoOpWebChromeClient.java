/*
 * WebChromeClient whose progress callback ignores every update from the page.
 */
package app.element.edit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class NoOpWebChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {}
}
