/*
 * Handles the video row of the add-action menu: it dismisses the menu, casts it to
 * VideoTaskWrapper and passes outer.video to ActivityVideo.startVideoActionEditor.
 */
package app.actiontree;

import android.view.View;

import app.video.ui.VideoTaskWrapper;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class AddVideoClickListener implements View.OnClickListener {
    public final AddActionMenu menu;

    public AddVideoClickListener(AddActionMenu menu, ElementNode m) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View paramView) {
        menu.dismiss();
        ActivityVideo.startVideoActionEditor(((VideoTaskWrapper) menu).outer.video);
    }
}
