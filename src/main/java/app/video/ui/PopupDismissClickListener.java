package app.video.ui;

import android.view.View;

import com.ixnelor.android.obdetia.video.ActivityVideo;

/**
 * Background menu, "aspect ratio": a new ratio is saved and the editor closes with its file name,
 * so the main screen reopens it (with "restart") laid out for the new ratio.
 */
public final class PopupDismissClickListener implements View.OnClickListener {
    public final ResolutionMenuPopup popup;

    public PopupDismissClickListener(ResolutionMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
        final ActivityVideo video = popup.activity;
        new AspectRatioDialog(video, video.project.getRatioWidth(), video.project.getRatioHeight(), null, false) {
            @Override
            public void onOkClick() {
                int[] ratio = getSelectedRatio();
                if (ratio[0] == video.project.getRatioWidth() && ratio[1] == video.project.getRatioHeight()) {
                    return;
                }
                video.project.videoWidth = ratio[0];
                video.project.videoHeight = ratio[1];
                video.project.save();
                video.returnFileName = true;
                video.finish();
            }

            @Override
            public void onCancelClick() {
            }
        }.show();
    }
}
