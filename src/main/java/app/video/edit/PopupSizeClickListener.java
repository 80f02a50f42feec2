/*
 * Opens a resolution picker listing the dialog's sizeMap values and writes the chosen width and
 * height into the two size fields.
 */
package app.video.edit;

import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

public final class PopupSizeClickListener implements View.OnClickListener {
    public final VideoSettingsDialog settingsView;

    public PopupSizeClickListener(VideoSettingsDialog videoSettingsDialog) {
        this.settingsView = videoSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        VideoSettingsDialog videoSettingsDialog = this.settingsView;
        PopupWindow resolutionPopup = new ResolutionPopup(videoSettingsDialog.activity, videoSettingsDialog.sizeMap.values().toArray(new Size[0])) {
            @Override
            protected void onResolutionSelected(Size size) {
                // Both ratio watchers are removed before either field is written, so the chosen
                // pair is kept exactly instead of one side being recomputed from aspectRatio; they
                // are re-added afterwards so later typing still keeps the ratio.
                settingsView.widthEdit.removeTextChangedListener(settingsView.widthWatcher);
                settingsView.heightEdit.removeTextChangedListener(settingsView.heightWatcher);
                settingsView.widthEdit.setText(String.valueOf(size.getWidth()));
                settingsView.heightEdit.setText(String.valueOf(size.getHeight()));
                settingsView.widthEdit.addTextChangedListener(settingsView.widthWatcher);
                settingsView.heightEdit.addTextChangedListener(settingsView.heightWatcher);
            }
        };
        View anchor = (TextView) this.settingsView.findViewById(R.id.selectfenbianlv);
        if (!resolutionPopup.isShowing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The popup opens at the anchor's left edge, just below it: an anchor at screen
            // position (40, 300) with height 48 puts the popup's top-left corner at (40, 348).
            resolutionPopup.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], location[1] + anchor.getHeight());
        } else {
            resolutionPopup.dismiss();
        }
    }
}
