/*
 * Background job that trims the video already stored at owner.videoPath to the range from
 * startTime to endTime. It saves the cut into VideoLibrary, passes the old path to
 * deleteMediaIfUnused and points the owner at the new path before writing the result extras. The
 * cut goes to a UUID-named temp file, which is deleted in every outcome. Results reach the UI
 * thread through TrimDoneRunnable or TrimFailRunnable.
 */
package com.ixnelor.android.obdetia.action;

import android.content.Intent;

import app.core.MainApplication;
import app.dialog.LoadingDialog;
import app.video.ui.VideoLibrary;

import com.ixnelor.android.obdetia.tools.file.SAFFile;

import java.util.UUID;

public final class TrimThread extends Thread {
    public final ActivityAddVideoAction owner;
    public final int time, startTime, endTime;
    public final Intent resultIntent;
    public final LoadingDialog loading;

    public TrimThread(ActivityAddVideoAction owner, int time, int startTime, int endTime, Intent resultIntent, LoadingDialog loading){
        this.owner = owner;
        this.time = time;
        this.startTime = startTime;
        this.endTime = endTime;
        this.resultIntent = resultIntent;
        this.loading = loading;
    }

    public void run() {
        String dstPath = MainApplication.getTempDir() + UUID.randomUUID().toString() + ".mp4";
        String srcPath = VideoLibrary.resolveSourcePath(owner.videoPath, true);
        try {
            // 裁剪视频
            {
                int length = MainApplication.getVideoDuration(srcPath);
                MainApplication.cutVideo(time, startTime, endTime, srcPath, dstPath, true, true, length);
            }

            // Copy到图库并记下新的路径
            {
                SAFFile tmp = new SAFFile(dstPath);
                String copiedPath = VideoLibrary.saveSourceImage(tmp.getUri(), null, ".elemp4");
                // Here the old path is passed for deletion without comparing it to the new path
                // first.
                VideoLibrary.deleteMediaIfUnused(owner.actionFile, owner.actionId, owner.videoPath, true);
                owner.videoPath = copiedPath;
            }

            // This must run after the path update, so that "file" names the new copy.
            owner.putResultExtras(resultIntent);

            owner.runOnUiThread(new TrimDoneRunnable(this));
        } catch (final Exception e) {
            owner.runOnUiThread(new TrimFailRunnable(this, e));
        } finally {
            (new SAFFile(dstPath)).delete();
        }
    }
}
