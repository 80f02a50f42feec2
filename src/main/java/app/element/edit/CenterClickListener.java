/*
 * Click handler for the alignment popup's centre entry; it closes the popup, then reports choice 0
 * through onItemSelected.
 */
package app.element.edit;

import android.view.View;

public final class CenterClickListener implements View.OnClickListener {
    public final TextGravityPopup popup;

    public CenterClickListener(TextGravityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        popup.onItemSelected(0);
    }
}
