/*
 * Connects the element list's lock and visibility toggles to the video editor. Each change is
 * written to the item and the project is saved, then the VideoView is updated.
 */
package com.ixnelor.android.obdetia.video;

import android.app.Activity;
import android.view.View;

import app.element.edit.ElementItem;
import app.element.edit.ElementListAdapter;

import app.video.ui.VideoProject;

public final class ElementAdapterImpl extends ElementListAdapter {
    public final ActivityVideo activityVideo;

    public ElementAdapterImpl(ActivityVideo activityVideo, Activity activity, VideoProject vProject) {
        super(activity, vProject, false, false, false);
        this.activityVideo = activityVideo;
    }

    @Override // app.element.edit.ElementListAdapter
    public final void onLockChanged(ElementItem item, boolean locked) {
        item.locked = locked;
        this.activityVideo.project.save();
        // The save comes before setLocked, so the stored project already holds the new state when
        // the view changes.
        this.activityVideo.videoView.setLocked(item);
    }

    @Override // app.element.edit.ElementListAdapter
    public final void onVisibleChanged(ElementItem item, boolean visible) {
        // Visibility is kept in the item's selectable flag. The view is looked up by the item's
        // text, and a hidden element becomes INVISIBLE, so it keeps its layout space.
        item.selectable = visible;
        this.activityVideo.project.save();
        this.activityVideo.videoView.findElement(item.text).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
