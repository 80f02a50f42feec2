package app.video.ui;

import android.view.View;

/**
 * Background menu, "colour": picks a plain colour as the background, starting from the current
 * one.
 */
public final class PopupRemoveClickListener implements View.OnClickListener {
    public final ResolutionMenuPopup popup;

    public PopupRemoveClickListener(ResolutionMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
        popup.activity.resultListener = popup.new BackgroundCallback();
        popup.activity.pickColor(popup.activity.project.backgroundFile);
    }
}
