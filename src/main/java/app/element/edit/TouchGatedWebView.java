/*
 * WebView whose touch handling is fixed at construction. When touchEnabled is false, onTouchEvent
 * returns false without passing the event to WebView, so the page gets no touch input.
 */
package app.element.edit;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class TouchGatedWebView extends WebView {
    public final boolean touchEnabled;

    public TouchGatedWebView(Context context, boolean touchEnabled) {
        super(context);
        this.touchEnabled = touchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled ? super.onTouchEvent(event) : false;
    }
}
