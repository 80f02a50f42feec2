package app.video.ui;

import android.view.View;

/**
 * Background menu, "image": picks one image from the device as the background.
 */
public final class PopupConfirmClickListener implements View.OnClickListener {
    public final ResolutionMenuPopup popup;

    public PopupConfirmClickListener(ResolutionMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
        popup.activity.resultListener = popup.new BackgroundCallback();
        popup.activity.multiple = false;
        // mimetype 0: all images
        popup.activity.pickMediaOfType(0);
    }
}
