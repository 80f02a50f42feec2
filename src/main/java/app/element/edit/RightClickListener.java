/*
 * Click handler for the alignment popup's right entry; it closes the popup, then reports choice 2
 * through onItemSelected.
 */
package app.element.edit;

import android.view.View;

public final class RightClickListener implements View.OnClickListener {
    public final TextGravityPopup popup;

    public RightClickListener(TextGravityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        popup.onItemSelected(2);
    }
}
