/*
 * Worker that exports the recording and reports to playHandler. It first sends a 201 message with
 * a progress string, then a 209 message whose arg2 carries flag. finishExport runs on both the
 * success and the failure path, with true only when exportMode is 4.
 */
package app.video.ui;

import android.net.Uri;
import android.os.Message;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityPlay;

/**
 * <p>后台处理文件并把结果发送给 handler 的线程
 */
public final class PlayPrepareThread extends Thread {

    /** 播放器活动实例 */
    public final ActivityPlay player;
    
    /** 随结果消息一起发送的标志 */
    public final boolean flag;

    /**
     * 构造函数
     * 
     * @param player 播放器活动实例
     * @param flag 随结果消息一起发送的标志
     */
    public PlayPrepareThread(ActivityPlay player, boolean flag) {
        this.player = player;
        this.flag = flag;
    }

    @Override
    public void run() {
        try {
            // 通知UI开始处理
            Message message = new Message();
            message.obj = player.getResources().getString(R.string.wenjianchulizhong);
            message.arg1 = 201;
            player.playHandler.sendMessage(message);

            // 生成文件
            Uri preparedUri = ActivityPlay.exportRecording(player, player.recording, player.exportMode, true,
                    player.exportOptions);

            // 通知UI处理完成
            Message resultMessage = new Message();
            // On success obj is the exported Uri. The failure message below sets no obj, so the
            // handler sees null there.
            resultMessage.obj = preparedUri;
            resultMessage.arg2 = flag ? 1 : 0;
            resultMessage.arg1 = 209;
            player.playHandler.sendMessage(resultMessage);
        } catch (Throwable th) {
            try {
                // 即使出错也通知UI
                Message errorMessage = new Message();
                // The catch covers any Throwable, including errors, so the UI still receives its
                // 209 message when the export fails.
                errorMessage.arg1 = 209;
                errorMessage.arg2 = flag ? 1 : 0;
                player.playHandler.sendMessage(errorMessage);
                th.printStackTrace();
            } finally {
                boolean isExportMode = player.exportMode == 4;
                // Being in finally, this runs even if sending the error message throws. The return
                // then skips the normal-path call below, so finishExport does not run a second
                // time.
                ActivityPlay.finishExport(isExportMode);
            }
            return;
        }
        
        // 正常完成时的收尾工作
        boolean isExportMode = player.exportMode == 4;
        ActivityPlay.finishExport(isExportMode);
    }
}
