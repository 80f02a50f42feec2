/*
 * Click handler for the alignment popup's left entry; it closes the popup, then reports choice 1
 * through onItemSelected.
 */
package app.element.edit;

import android.view.View;

public final class LeftClickListener implements View.OnClickListener {
    public final TextGravityPopup popup;

    public LeftClickListener(TextGravityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        popup.onItemSelected(1);
    }
}
