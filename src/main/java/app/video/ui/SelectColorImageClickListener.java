package app.video.ui;

import android.view.View;

/**
 * Background menu, "network image": picks an image from the network source list as the
 * background.
 */
public final class SelectColorImageClickListener implements View.OnClickListener {
    public final ResolutionMenuPopup popup;

    public SelectColorImageClickListener(ResolutionMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
        popup.activity.selectNetImage(popup.new BackgroundCallback(), null);
    }
}
