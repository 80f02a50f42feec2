/*
 * Handles the image row of the add-action menu: it dismisses the menu, casts it to
 * VideoTaskWrapper and passes outer.video to ActivityVideo.startImageActionEditor.
 */
package app.actiontree;

import android.view.View;

import app.video.ui.VideoTaskWrapper;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class AddImageClickListener implements View.OnClickListener {
    public final AddActionMenu menu;

    public AddImageClickListener(AddActionMenu menu, ElementNode m) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View paramView) {
        menu.dismiss();
        ActivityVideo.startImageActionEditor(((VideoTaskWrapper) menu).outer.video);
    }
}
