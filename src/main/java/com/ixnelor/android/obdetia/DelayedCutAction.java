/*
 * Click handler for the cut button, throttled to 1000 ms by ThrottledClickListener. It reads the
 * repeat count, checks that media is loaded and that the range is valid, and empties the temp
 * folder. Before starting a CutMediaThread, it saves the window flags and keeps the screen on,
 * then passes the range, total time, output kind, count and a shown loading dialog.
 */
package com.ixnelor.android.obdetia;

import android.view.WindowManager;

import app.dialog.FileUtils;
import app.dialog.LoadingDialog;
import app.dialog.ThrottledClickListener;

import app.core.MainApplication;

public final class DelayedCutAction extends ThrottledClickListener {
    public final ActivityCutMedia activity;

    public DelayedCutAction(ActivityCutMedia activity) {
        super(1000L);
        this.activity = activity;
    }

    @Override
    public final void onThrottledClick() {
        // If parsing fails, for example on an empty field or on "99999999999", which overflows
        // int, the count stays 1. Any value below 1 is raised to 1.
        int addtime = 1;
        try {
            addtime = Integer.valueOf(activity.countEdit.getText().toString());
        } catch (Exception ignored) {
            // place holder
        }
        if (addtime < 1) {
            addtime = 1;
        }
        if (activity.sourceUri != null && addtime != ActivityCutMedia.ZERO) {
            FileUtils.clearDirectory(MainApplication.getTempDir(), null, false);
            // The cut needs end greater than start and start less than the total time. With start
            // 2000 and end 2000, nothing happens and no dialog is shown.
            if (activity.videoView.getEndTime() > activity.videoView.getStartTime() && activity.videoView.getStartTime() < activity.videoView.getTime()) {
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                int startTime = activity.videoView.getStartTime();
                int endTime = activity.videoView.getEndTime();
                int totalTime = activity.videoView.getTime();
                boolean exportVideo = activity.mp4Button.isChecked();
                // keep the screen on while cutting
                activity.savedWindowFlags = activity.getWindow().getAttributes().flags;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                new CutMediaThread(
                        this,
                        endTime,
                        totalTime,
                        exportVideo,
                        startTime,
                        addtime,
                        loadingDialog
                ).start();
            }
        }
    }
}
