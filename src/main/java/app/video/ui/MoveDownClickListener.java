package app.video.ui;

import android.view.View;

import app.actiontree.ElementNode;

import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Moves the multi-selected actions (siblings of one parent) down one place, the last first.
 * Nothing moves when the last of them is already at the bottom.
 */
public final class MoveDownClickListener implements View.OnClickListener {
    public final ActivityVideo video;

    public MoveDownClickListener(ActivityVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        ArrayList<ElementNode> nodes = MoveUpClickListener.sortedSelection(video);
        if (nodes.isEmpty()) {
            return;
        }
        ElementNode last = nodes.get(nodes.size() - 1);
        if (last.parent == null || last.parent.children.indexOf(last) >= last.parent.children.size() - 1) {
            return;
        }
        Collections.reverse(nodes);
        MoveUpClickListener.moveBy(video, nodes, 1);
    }
}
