/*
 * Playback-finished callback that stops playback and, depending on the export mode, queues the
 * image or media export finish on the preview view's message queue.
 */
package app.video.ui;

import com.ixnelor.android.obdetia.video.ActivityPlay;

/**
 * <p>播放完成监听器
 */
public final class PlayCompleteListener implements OnCompleteListener {

    /** 播放器活动实例 */
    public final ActivityPlay player;

    /**
     * 构造函数
     * 
     * @param player 播放器活动实例
     */
    public PlayCompleteListener(ActivityPlay player) {
        this.player = player;
    }

    @Override
    public void onComplete() {
        // 停止视频播放
        player.stopPlayback();

        // 根据导出类型执行不同操作
        int i3 = player.exportMode;
        // Mode 1 finishes an image export and skips refreshControls. Modes 2, 3 and 4 finish a
        // media export. Any other mode only refreshes the controls.
        if (i3 == 1) {
            player.previewView.post(new Runnable() {
                @Override
                public void run() {
                    player.finishImageExport(false);
                }
            });
        } else {
            // The posted finish runs after onComplete returns, so refreshControls below runs
            // before it.
            if (i3 == 2 || i3 == 3 || i3 == 4) {
                player.previewView.post(new Runnable() {
                    @Override
                    public void run() {
                        player.finishMediaExport(false);
                    }
                });
            }
            
            // 更新UI
            player.refreshControls();
        }
    }
}
