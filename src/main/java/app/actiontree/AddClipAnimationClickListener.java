/*
 * Handles the clip-animation row of the add-action menu: it dismisses the menu, casts it to
 * VideoTaskWrapper and passes its outer.video to ActivityVideo.startClipAnimationActionEditor.
 */
package app.actiontree;

import android.view.View;

import app.video.ui.VideoTaskWrapper;

import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class AddClipAnimationClickListener implements View.OnClickListener {
    public final AddActionMenu menu;

    public AddClipAnimationClickListener(AddActionMenu menu, ElementNode m) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View paramView) {
        menu.dismiss();
        ActivityVideo.startClipAnimationActionEditor(((VideoTaskWrapper) menu).outer.video);
    }
}
