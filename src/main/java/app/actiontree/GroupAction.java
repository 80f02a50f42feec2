/*
 * Group node in the action tree, with an empty uuid and an empty display name. duplicate clones it
 * into a new group of the same project.
 */
package app.actiontree;

import android.app.Activity;

import app.video.ui.VideoProject;

public final class GroupAction extends ElementNode {
    public GroupAction(VideoProject p) {
        super(p);
        uuid = "";
    }

    @Override
    public ElementNode duplicate() {
        GroupAction n = new GroupAction(context);
        n.cloneFrom(this);
        return n;
    }

    @Override
    public String getDisplayName(Activity c) {
        return "";
    }
}
