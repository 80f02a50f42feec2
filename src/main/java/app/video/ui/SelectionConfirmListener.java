/*
 * Confirms the action picker: it copies the adapter's selected nodes into the video's selection,
 * sets cutMode, and then hides the panel.
 */
package app.video.ui;

import android.view.View;

import app.actiontree.ElementNode;
import com.ixnelor.android.obdetia.video.ActivityVideo;

public final class SelectionConfirmListener implements View.OnClickListener {
    
    public final ActivityVideo video;
    
    public SelectionConfirmListener(ActivityVideo video) {
        this.video = video;
    }
    
    @Override
    public void onClick(View v) {
        // 获取选中的动作列表
        ElementNode[] selectedArray = (ElementNode[]) video.actionAdapter.selectedItems.toArray(new ElementNode[0]);
        
        // 只有在有选中项时才执行操作
        if (selectedArray.length != 0) {
            // 清空原有选中项
            video.selectedItems.clear();
            
            // 将新选中的动作添加到选中列表
            for (ElementNode node : selectedArray) {
                video.selectedItems.add(node);
            }
            
            // 设置忽略标志
            video.cutMode = true;
        }
        
        // 隐藏操作选择面板
        video.hideActionPanel();
    }
}
