/*
 * Action-tree adapter for the selection screen. It passes true to the ActionTreeAdapter
 * constructor and overrides onItemChanged and refresh with empty bodies, so both calls have no
 * effect here.
 */
package com.ixnelor.android.obdetia.action;

import android.app.Activity;

import app.actiontree.ActionTreeAdapter;
import app.actiontree.ElementNode;
import app.video.ui.VideoProject;

public final class SelectActionAdapter extends ActionTreeAdapter {

    public SelectActionAdapter(Activity context, VideoProject videoProject) {
        super(context, videoProject, true);
    }

    @Override
    public final void onItemChanged(int type, ElementNode action) {}

    @Override
    public final void refresh() {}

}
