/*
 * Background job that stores the owner's content-URI video in VideoLibrary, trimming it first when
 * needTrim is set. It then updates the owner's path, result extras and cached thumbnail. When
 * trimming, the content is copied to a fixed temp file, and its duration is measured. It is then
 * cut between startTime and endTime into a UUID-named temp file, whose URI is saved instead of the
 * original. Success goes through ConvertDoneRunnable and failure through ConvertFailRunnable, both
 * on the UI thread, and both temp files are deleted in every outcome.
 */
package com.ixnelor.android.obdetia.action;

import android.content.Intent;
import android.net.Uri;

import app.core.MainApplication;
import app.dialog.FileUtils;
import app.dialog.LoadingDialog;
import app.dialog.VideoThumbnails;
import app.io.FileSink;
import app.video.ui.VideoLibrary;

import com.ixnelor.android.obdetia.tools.file.SAFFile;

import java.io.InputStream;
import java.util.UUID;

public final class ConvertThread extends Thread {
    public final ActivityAddVideoAction owner;
    public final boolean needTrim;
    public final int time;
    public final int startTime;
    public final int endTime;
    public final Intent resultIntent;
    public final LoadingDialog loading;

    public ConvertThread(ActivityAddVideoAction owner, boolean needTrim, int time, int startTime, int endTime, Intent resultIntent, LoadingDialog loading){
        this.owner = owner;
        this.needTrim = needTrim;
        this.time = time;
        this.startTime = startTime;
        this.endTime = endTime;
        this.resultIntent = resultIntent;
        this.loading = loading;
    }

    public void run() {
        // The full copy uses a fixed name, while the cut output gets a random UUID name.
        String tempFullPath = MainApplication.getTempDir() + "fulltemp.mp4";
        String tempCutVideoPath = MainApplication.getTempDir() + UUID.randomUUID().toString() + ".mp4";
        try {
            Uri uri = owner.videoUri;

            // 需要裁剪时先复制到临时文件，再裁剪
            if (needTrim) {
                InputStream is = MainApplication.instance.getContentResolver().openInputStream(owner.videoUri);
                FileSink os = new FileSink(tempFullPath);
                FileUtils.copyStream(is, os);

                int length = MainApplication.getVideoDuration(tempFullPath);
                MainApplication.cutVideo(time, startTime, endTime, tempFullPath, tempCutVideoPath, true, true, length);

                (new SAFFile(tempFullPath)).delete();

                uri = (new SAFFile(tempCutVideoPath)).getUri();
            }

            // Copy到图库并记下新的路径
            String copiedPath = VideoLibrary.saveSourceImage(uri, null, ".elemp4");
            // The old library path is passed to deleteMediaIfUnused only when the new copy's path
            // differs from it.
            if (!copiedPath.equals(owner.videoPath)) {
                VideoLibrary.deleteMediaIfUnused(owner.actionFile, owner.actionId, owner.videoPath, true);
            }
            owner.videoPath = copiedPath;

            // 写入结果，缩略图缩小后重新存缓存
            owner.putResultExtras(resultIntent);
            if (owner.thumbnail != null) {
                // The thumbnail is scaled via scaleBitmapToArea with 40000 and cached under the
                // new path, so lookups by that path find it.
                owner.thumbnail = VideoThumbnails.scaleBitmapToArea(40000, owner.thumbnail, true);
                owner.actionFile.cacheBitmap(owner.actionId, owner.videoPath, owner.thumbnail);
            }

            owner.runOnUiThread(new ConvertDoneRunnable(this));
        } catch (final Exception e) {
            // Any exception from the copy, the cut or the save ends up here, and the result intent
            // is not returned.
            owner.runOnUiThread(new ConvertFailRunnable(this, e));
        } finally {
            (new SAFFile(tempFullPath)).delete();
            (new SAFFile(tempCutVideoPath)).delete();
        }
    }
}
