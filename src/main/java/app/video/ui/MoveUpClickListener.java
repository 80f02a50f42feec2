package app.video.ui;

import android.view.View;

import app.actiontree.ElementNode;

import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Moves the multi-selected actions (siblings of one parent) up one place. Nothing moves when the
 * first of them is already at the top, so their order is kept.
 */
public final class MoveUpClickListener implements View.OnClickListener {
    public final ActivityVideo video;

    public MoveUpClickListener(ActivityVideo video) {
        this.video = video;
    }

    /**
     * The selected nodes in their order under the parent.
     */
    public static ArrayList<ElementNode> sortedSelection(ActivityVideo video) {
        ArrayList<ElementNode> nodes = new ArrayList<ElementNode>((ArrayList<ElementNode>) video.actionAdapter.selectedItems);
        Collections.sort(nodes, new Comparator<ElementNode>() {
            @Override
            public int compare(ElementNode a, ElementNode b) {
                return a.parent.children.indexOf(a) - b.parent.children.indexOf(b);
            }
        });
        return nodes;
    }

    public static void moveBy(ActivityVideo video, ArrayList<ElementNode> nodes, int step) {
        for (ElementNode node : nodes) {
            ElementNode parent = node.parent;
            int index = parent.children.indexOf(node);
            parent.removeChild(node);
            parent.insertChild(index + step, node);
        }
        video.actionAdapter.expandGroup(video.project.actionManager, true);
        video.actionAdapter.notifyDataSetChanged();
        video.onActionsChanged();
    }

    @Override
    public void onClick(View v) {
        ArrayList<ElementNode> nodes = sortedSelection(video);
        if (nodes.isEmpty() || nodes.get(0).parent == null || nodes.get(0).parent.children.indexOf(nodes.get(0)) <= 0) {
            return;
        }
        moveBy(video, nodes, -1);
    }
}
