/*
 * Only dismisses its ResolutionMenuPopup; no callback is set, so the background and project stay
 * unchanged.
 */
package app.video.ui;

import android.view.View;

/**
 * Background menu, "cancel": closes the menu.
 */
public final class PopupCancelClickListener implements View.OnClickListener {
    public final ResolutionMenuPopup popup;

    public PopupCancelClickListener(ResolutionMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
    }
}
