/*
 * Handles the role row of the add-action menu: it dismisses the menu, casts it to VideoTaskWrapper
 * and passes outer.video to ActivityVideo.startRoleActionEditor.
 */
package app.actiontree;

import android.view.View;

import app.video.ui.VideoTaskWrapper;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class AddRoleClickListener implements View.OnClickListener {
    public final AddActionMenu menu;

    public AddRoleClickListener(AddActionMenu menu, ElementNode m) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View paramView) {
        menu.dismiss();
        ActivityVideo.startRoleActionEditor(((VideoTaskWrapper) menu).outer.video);
    }
}
