/*
 * Prepares a chosen video for the video element editor off the UI thread. It records the URI and
 * edit mode on the editor's element, loads a thumbnail, posts a range update for the media bar and
 * starts playback of the URI. When the player reports prepared, the bar range is set, the loading
 * dialog is cancelled and the element takes the video's dimensions.
 */
package com.ixnelor.android.obdetia.element;

import android.media.MediaPlayer;
import android.net.Uri;

import app.dialog.LoadingDialog;
import app.element.edit.ColorElement;
import mediabar.BarPostRunnable;
import mediabar.MediaPrepareListener;
import app.video.ui.VideoProject;

import com.ixnelor.android.obdetia.tools.media.MyMediaViewBar;

public final class VideoPrepareThread extends Thread {
    public final ActivityAddVideoEle editor;
    public final Uri videoUri;
    public final int editMode;
    public final LoadingDialog progressDialog;

    public VideoPrepareThread(ActivityAddVideoEle editor, Uri videoUri, int editMode, LoadingDialog progressDialog) {
        this.editor = editor;
        this.videoUri = videoUri;
        this.editMode = editMode;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // 将当前媒体源的URI赋值给editor的videoUri属性
        editor.videoUri = videoUri;

        // 将元素转换为ColorElement，用于处理元素属性
        ColorElement colorElement = (ColorElement) editor.element;
        // 根据编辑模式设置元素的显示属性
        colorElement.offsetY2 = editMode;

        // 初始化元素显示的X偏移量
        colorElement.offsetX2 = 0;
        // 加载视频缩略图
        editor.thumbnail = VideoProject.loadVideoThumbnail(editor, videoUri);

        // If the bar post or playUri throws, the stack trace is printed and the dialog is
        // cancelled here instead of in onPrepared.
        try {
            MyMediaViewBar bar = editor.videoBar;

            // 准备完成的监听器
            MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 设置媒体条的范围
                    editor.videoBar.setRange(editMode, 0);

                    // 视频加载，隐藏模态对话框
                    progressDialog.cancel();

                    // 元素设置视频的宽高，如果视频宽高为0，就使用1080x1080
                    if (mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0) {
                        // A video reporting zero width or height is treated as 1080 by 1080;
                        // otherwise its real size is used. If the original-ratio box is checked,
                        // syncHeight then adjusts the height.
                        editor.element.displayWidth = 1080;
                        editor.element.displayHeight = 1080;
                    } else {
                        editor.element.displayWidth = mp.getVideoWidth();
                        editor.element.displayHeight = mp.getVideoHeight();
                    }
                    /** 是否选中原比例 */
                    if (editor.originalRatioBox.isChecked()) {
                        // 更新视频的高度
                        editor.syncHeight();
                    }
                }
            };

            // 准备播放媒体源
            bar.frameScrollView.post(new BarPostRunnable(bar, editor.videoUri, editMode));
            // The bar update is posted to frameScrollView, but playUri is called directly from this worker
            // thread.
            bar.videoView.playUri(editor.videoUri, new MediaPrepareListener(bar, preparedListener));
        } catch (Exception e) {
            // 打印异常堆栈跟踪信息
            e.printStackTrace();

            // 关闭加载对话框
           progressDialog.cancel();

        }
    }
}
