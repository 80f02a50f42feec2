/*
 * Edits a video action. The user picks a video and sets trim points, speed and volume on a
 * MyMediaViewBar2. The result intent carries the stored file path, the clip duration, the speed
 * and the volume. A video given by content URI in videoUri is copied into VideoLibrary on a
 * ConvertThread, trimmed first if needed. An already stored videoPath is trimmed on a TrimThread
 * only when the start or end handle moved. Both threads run behind a LoadingDialog and finish the
 * activity from the UI thread, so fillResultIntent returns true only when no processing is needed.
 */
package com.ixnelor.android.obdetia.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.actiontree.VideoAction;
import app.actiontree.VideoPrepareTask;
import app.dialog.LoadingDialog;
import app.dialog.TouchFadeListener;
import app.video.ui.VideoLibrary;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivityAddImage;
import com.ixnelor.android.obdetia.element.ActivitySelectElement;
import com.ixnelor.android.obdetia.element.MediaLongClickListener;
import com.ixnelor.android.obdetia.tools.MyCtlVScrollView;
import com.ixnelor.android.obdetia.tools.media.MyMediaView;
import com.ixnelor.android.obdetia.tools.media.MyMediaViewBar2;

import java.io.FileInputStream;
import java.io.InputStream;

public class ActivityAddVideoAction extends ActivityAddAction {
    /**
     * Content URI of a video not yet copied into the library. When set, it takes priority over
     * videoPath in openStreams and fillResultIntent.
     */
    public Uri videoUri;
    /**
     * Library path of the stored video. Both worker threads replace it with the path of the new
     * copy.
     */
    public String videoPath;
    /**
     * Loaded uncached for an existing path; ConvertThread later scales it and caches it under the
     * new path.
     */
    public Bitmap thumbnail;

    public MyCtlVScrollView scrollView;
    public MyMediaViewBar2 videoBar;

    @Override
    public final void finish() {
        super.finish();

        // The media bar is released on every finish, including the finishes triggered by the
        // worker threads' done runnables.
        videoBar.release();
    }

    @Override
    public final Intent createSelectIntent() {
        Intent intent = new Intent(this, ActivitySelectElement.class);
        intent.putExtra("type", 44);
        return intent;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_addvideoaction;
    }

    @Override
    public final void setupViews() {
        super.setupViews();

        scrollView = (MyCtlVScrollView) findViewById(R.id.vscrollview);

        videoPath = actionItem == null ? null : ((VideoAction) actionItem).path;

        if (videoPath != null) {
            thumbnail = actionFile.loadBitmapUncached(actionId, videoPath);
        }

        View selectImageButton = findViewById(R.id.selectimagebutton);
        selectImageButton.setOnClickListener(new SelectImageClickListener(this));
        selectImageButton.setOnTouchListener(new TouchFadeListener(selectImageButton));

        videoBar = (MyMediaViewBar2) findViewById(R.id.videoview);
        videoBar.setScrollEnabledListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.blockIntercept = true;
            }
        });

        // The stored action's widthRatio is read as speed and its heightRatio as volume. A new
        // action starts at 1 for both.
        final float speed = actionItem == null ? 1f : ((VideoAction)actionItem).widthRatio;
        final float volume = actionItem == null ? 1f: ((VideoAction)actionItem).heightRatio;

        videoBar.setSpeedAndVolume(speed, volume);

        // A new action defaults to a length of 1000. That value is passed as both arguments of
        // setTimeRange and also to VideoPrepareTask.
        final int length = actionItem == null ? 1000 : ((VideoAction)actionItem).length;
        videoBar.setTimeRange(length, length);

        final MyMediaView videoView = videoBar.getVideoView();

        ActivityAddImage.ImageStreamSource videoSource = new ActivityAddImage.ImageStreamSource() {
            @Override
            public InputStream[] openStreams() {
                try {
                    if (videoUri != null) {
                        InputStream is = getContentResolver().openInputStream(videoUri);
                        return new InputStream[] { is };
                    } else if (videoPath != null) {
                        InputStream is = new FileInputStream(VideoLibrary.resolveSourcePath(videoPath, true));
                        return new InputStream[] { is };
                    }
                } catch (Exception e) {
                }
                return null;
            }
        };

        videoView.setOnLongClickListener(new MediaLongClickListener(this, videoView, videoSource));

        // Preparation runs only for an already stored video.
        if (videoPath != null)
            videoBar.post(new VideoPrepareTask(this, length));
    }

    @Override
    public final boolean fillResultIntent(Intent resultIntent) {
        if (elementId == null) {
            selectElement(true);
            return false;
        }
        // The bar is released before the video check, so a submit refused for a missing video has
        // still released it.
        videoBar.release();
        if (videoUri == null && videoPath == null) {
            new MissingVideoDialog(this, getResources().getString(R.string.weixuanzevideo)).show();
            return false;
        }

        final int start = videoBar.getStartTime();
        final int end = videoBar.getEndTime();
        final int total = videoBar.getTime();

        // 开始/结束时间有变化时需要裁剪
        final boolean needCut = !(start == 0 && end == total);

        if (videoUri != null) {
            // 新选的视频：复制到图库，需要时先裁剪
            LoadingDialog loading = new LoadingDialog(this);
            loading.setMessage(getResources().getString(R.string.wenjianchulizhong));
            loading.show();
            // Returns false because ConvertThread sets the result and finishes the activity later,
            // through ConvertDoneRunnable or ConvertFailRunnable.
            new ConvertThread(this, needCut, total, start, end, resultIntent, loading).start();
            return false;
        } else if (needCut) {
            // 已有的视频，只需要裁剪一下
            LoadingDialog loading = new LoadingDialog(this);
            loading.setMessage(getResources().getString(R.string.wenjianchulizhong));
            loading.show();
            new TrimThread(this, total, start, end, resultIntent, loading).start();
            return false;
        } else {
            // 不需要裁剪，直接返回
            putResultExtras(resultIntent);
            return true;
        }
    }

    @Override
    public final void onTextConverted(String text) {
    }

    public final void putResultExtras(Intent resultIntent) {
        resultIntent.putExtra("file", videoPath);
        // The duration is end minus start, so handles at 200 and 4800 give 4600.
        resultIntent.putExtra("time", videoBar.getEndTime() - videoBar.getStartTime());
        resultIntent.putExtra("speed", videoBar.getSpeed());
        resultIntent.putExtra("volume", videoBar.getVolume());
    }
}
