/*
 * Click handler that closes the ClipShapeMenu popup first and then calls its onCustom callback.
 */
package app.element.edit;

import android.view.View;

public final class CustomClipListener implements View.OnClickListener {
    public final ClipShapeMenu menu;

    public CustomClipListener(ClipShapeMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v1) {
        menu.dismiss();
        menu.onCustom();
    }
}
