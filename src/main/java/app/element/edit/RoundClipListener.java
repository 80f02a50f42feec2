/*
 * Click handler that closes the ClipShapeMenu popup first and then calls its onRound callback.
 */
package app.element.edit;

import android.view.View;

public final class RoundClipListener implements View.OnClickListener{

    public final ClipShapeMenu menu;

    public RoundClipListener(ClipShapeMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v1) {
        menu.dismiss();
        menu.onRound();
    }
}
