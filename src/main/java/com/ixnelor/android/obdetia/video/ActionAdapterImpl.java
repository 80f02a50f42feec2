package com.ixnelor.android.obdetia.video;

import android.app.Activity;

import app.actiontree.ActionTreeAdapter;
import app.actiontree.ElementNode;

import app.video.ui.VideoProject;

/**
 * Action tree adapter for the video screen. Item changes are stored and saved at once.
 */
public final class ActionAdapterImpl extends ActionTreeAdapter {
    public final ActivityVideo activityVideo;

    public ActionAdapterImpl(ActivityVideo activityVideo, Activity activity, VideoProject vProject) {
        super(activity, vProject, false);
        this.activityVideo = activityVideo;
    }

    @Override // app.actiontree.ActionTreeAdapter
    public final void refresh() {
        // Called after a row was expanded, collapsed or switched: the activity marks the project
        // changed; nothing is redrawn here.
        this.activityVideo.changed = true;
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
