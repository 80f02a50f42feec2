/*
 * Handles the element-set row of the add-action menu: it dismisses the menu, casts it to
 * VideoTaskWrapper and passes outer.video to ActivityVideo.startElementSetActionEditor.
 */
package app.actiontree;

import android.view.View;

import app.video.ui.VideoTaskWrapper;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class AddElementSetClickListener implements View.OnClickListener {
    public final AddActionMenu menu;

    public AddElementSetClickListener(AddActionMenu menu, ElementNode m) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View paramView) {
        menu.dismiss();
        ActivityVideo.startElementSetActionEditor(((VideoTaskWrapper) menu).outer.video);
    }
}
