/*
 * Click handler that closes the ClipShapeMenu popup first and then calls its onStar callback.
 */
package app.element.edit;

import android.view.View;

public final class CircleClipListener implements View.OnClickListener{
    public final ClipShapeMenu menu;

    public CircleClipListener(ClipShapeMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v1) {
        menu.dismiss();
        menu.onStar();
    }
}
