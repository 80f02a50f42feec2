/*
 * Click handler that closes the ClipShapeMenu popup first and then calls its onRectangle callback.
 */
package app.element.edit;

import android.view.View;

public final class RectClipListener implements View.OnClickListener {
    public final ClipShapeMenu menu;

    public RectClipListener(ClipShapeMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v1) {
        menu.dismiss();
        menu.onRectangle();
    }
}
