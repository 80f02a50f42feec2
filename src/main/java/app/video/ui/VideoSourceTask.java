package app.video.ui;

import app.actiontree.ActionMenu;
import app.actiontree.ActionTreeViewHolder;
import app.actiontree.ElementNode;
import com.ixnelor.android.obdetia.video.ActivityVideo;

/**
 * <p>视频源任务菜单
 *
 * 继承自ActionMenu
 */
public final class VideoSourceTask extends ActionMenu {

    /** 视频活动实例 */
    public final ActivityVideo video;

    /** 动作树视图持有者 */
    public final ActionTreeViewHolder source;

    /**
     * 构造函数
     *
     * @param actionTree 视频活动实例
     * @param video 传给父类的视频活动实例
     * @param node 元素节点
     * @param flag 标志位
     * @param source 动作树视图持有者
     */
    public VideoSourceTask(ActivityVideo actionTree, ActivityVideo video, ElementNode node, boolean flag, ActionTreeViewHolder source) {
        super(video, node, flag);
        // Held for the dialogs created from this task.
        this.video = actionTree;
        this.source = source;
    }

}
