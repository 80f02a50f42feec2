/*
 * AddActionMenu built from the given activity and node, which also keeps the VideoSourceTask
 * passed in as its outer field.
 */
package app.video.ui;

import app.actiontree.AddActionMenu;
import app.actiontree.ElementNode;
import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class VideoTaskWrapper extends AddActionMenu {
    public final VideoSourceTask outer;

    public VideoTaskWrapper(VideoSourceTask videoSourceTask, ActivityVideo activityVideo, ElementNode elementNode) {
        super(activityVideo, elementNode);
        this.outer = videoSourceTask;
    }
}
