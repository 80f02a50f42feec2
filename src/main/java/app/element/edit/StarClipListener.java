/*
 * Click handler that closes the ClipShapeMenu popup first and then calls its onCircle callback.
 */
package app.element.edit;

import android.view.View;

public final class StarClipListener implements View.OnClickListener {
    public final ClipShapeMenu menu;

    public StarClipListener(ClipShapeMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v1) {
        menu.dismiss();
        menu.onCircle();
    }
}
