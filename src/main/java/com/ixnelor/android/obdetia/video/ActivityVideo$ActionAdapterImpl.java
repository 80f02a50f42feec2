package com.ixnelor.android.obdetia.video;

import android.app.Activity;

import app.actiontree.ActionTreeAdapter;
import app.actiontree.ElementNode;

import app.video.ui.VideoProject;

/**
 * Action tree adapter for the video screen. Item changes are stored and saved at once.
 */
public final class ActivityVideo$ActionAdapterImpl extends ActionTreeAdapter {
    public final ActivityVideo activityVideo;

    public ActivityVideo$ActionAdapterImpl(ActivityVideo activityVideo, Activity activity, VideoProject vProject) {
        this.activityVideo = activityVideo;
        super(activity, vProject, false);
    }

    @Override // app.actiontree.ActionTreeAdapter
    public final void refresh() {
        // Refreshing only re-allows actions on the activity; nothing is redrawn here.
        this.activityVideo.actionAllowed = true;
    }

    @Override // app.actiontree.ActionTreeAdapter
    public final void onItemChanged(int kind, ElementNode node) {
        node.kind = kind;
        this.activityVideo.actionAdapter.notifyDataSetChanged();
        // Width is recalculated after the list is told to redraw with the new kind.
        this.activityVideo.updateActionListWidth();
        this.activityVideo.project.save();
    }
}
