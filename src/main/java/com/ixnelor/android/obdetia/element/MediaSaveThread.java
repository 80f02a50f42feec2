/*
 * Copies every stream from the selector into the device's shared media collection on a worker
 * thread, then reports back on the anchor view's thread. Two independent stream arrays are opened:
 * the format sniffer reads the first, and the second supplies the bytes to copy, so sniffing never
 * consumes data that must be saved. On API 29 and later each file becomes a MediaStore entry
 * written through the content resolver; earlier versions write to the camera directory through
 * SAFFile. A scanner broadcast follows each successful write, and the loading dialog is cancelled
 * once all files have been tried.
 */
package com.ixnelor.android.obdetia.element;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import app.core.MainApplication;
import app.dialog.FileUtils;
import app.dialog.LoadingDialog;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

import app.io.FileSink;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MediaSaveThread extends Thread {
    public final ActivityAddImage.ImageStreamSource selector;
    /**
     * 1 selects image handling with format sniffing and 2 saves as MP4 video; any other value
     * gives an empty display name with a PNG MIME type.
     */
    public final int mediaType;
    public final Activity activity;
    public final View anchor;
    public final LoadingDialog progressDialog;

    public MediaSaveThread(
            ActivityAddImage.ImageStreamSource selector, int mediaType,
            Activity activity, View anchor, LoadingDialog progressDialog) {
        this.selector = selector;
        this.mediaType = mediaType;
        this.activity = activity;
        this.anchor = anchor;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        String displayName;
        String mimeType;
        Uri contentUri;

        // 时间戳格式，用于生成文件名
        DateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmssSSS");

        // 获取输入流数组，用于判断文件格式
        InputStream[] inputStreams = selector.openStreams();
        // 再次获取输入流数组，用于复制文件内容
        InputStream[] inputStreamsForCopy = selector.openStreams();
        // Any file's failure sets this to true and it stays true; it decides only whether the
        // success toast appears, not whether later files are attempted.
        boolean saveFailed = false;

        // 遍历输入流数组处理每一个文件
        for (int index = 0; index < inputStreams.length; ++index) {
            // 设置默认的内容URI为外部图片媒体URI
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The sniffer's result picks the extension and MIME type: 1 gives GIF, 2 gives WebP,
            // and any other value falls back to PNG. Each branch formats its own timestamp.
            if (mediaType == 1) {
                // 判断图片格式
                int imageFormat = FileUtils.sniffImageFormat(inputStreams[index]);
                // 根据文件格式设置文件名和MIME类型
                if (imageFormat == 1) {
                    displayName = "obdetia-" + df.format(new Date()) + ".gif";
                    mimeType = "image/gif";
                } else if (imageFormat == 2) {
                    displayName = "obdetia-" + df.format(new Date()) + ".webp";
                    mimeType = "image/webp";
                } else {
                    displayName = "obdetia-" + df.format(new Date()) + ".png";
                    mimeType = "image/png";
                }
            } else if (mediaType == 2) {
                // 对于视频文件，设置文件名和MIME类型，更改内容URI
                displayName = "obdetia-" + df.format(new Date()) + ".mp4";
                mimeType = "video/mp4";
                // Video goes into the video collection instead of the image collection set at the
                // top of the loop.
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                // 默认文件名和MIME类型
                displayName = "";
                mimeType = "image/png";
            }
            // 根据不同的SDK版本处理文件保存
            if (Build.VERSION.SDK_INT >= 29) {
                Uri uri = null;
                OutputStream out = null;
                boolean copyFailed = false;
                try {
                    // 设置文件信息
                    ContentValues contentValues = new ContentValues();
                    // The display name also serves as the description, and the Images column keys
                    // are used even when the target is the video collection.
                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
                    contentValues.put(MediaStore.Images.Media.DESCRIPTION, displayName);
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    // 插入文件信息到媒体库
                    uri = activity.getContentResolver().insert(contentUri, contentValues);
                    // 获取输出流以写入文件内容
                    out = activity.getContentResolver().openOutputStream(uri);
                    // 将文件内容复制到输出流
                    FileUtils.copyStream(inputStreamsForCopy[index], out);
                } catch (Exception e) {
                    // A failure at any step is logged, the entry is removed below, and the loop
                    // moves on to the next file.
                    e.printStackTrace();
                    copyFailed = true;
                    saveFailed = true;
                } finally {
                    try {
                        // 关闭输出流
                        if (out != null)
                            out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A failure after insert leaves an entry in the media library; deleting it and
                // clearing uri keeps the scanner broadcast below from firing for it.
                if (copyFailed && uri != null) {
                    try {
                        activity.getContentResolver().delete(uri, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    uri = null;
                }
                // 通知媒体扫描器文件已保存
                if (uri != null) {
                    // Sent only when insert returned a uri and the copy succeeded.
                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                }
            } else {
                // Before API 29 the target path is formed by appending the display name to the
                // camera directory string, and that directory is created before copying.
                try {
                    // 创建自定义文件路径
                    SAFFile vsf = new SAFFile(MainApplication.getCameraDir() + displayName);
                    // 确保目录存在
                    new File(MainApplication.getCameraDir()).mkdirs();
                    // 将文件内容复制到自定义文件路径
                    FileUtils.copyStream(inputStreamsForCopy[index], new FileSink(vsf));
                    // 获取文件URI
                    vsf.getUri();
                    // 通知媒体扫描器文件已保存
                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", vsf.getUri()));
                } catch (Exception e) {
                    e.printStackTrace();
                    saveFailed = true;
                }
            }
        }

        // Both arrays are closed only after the loop, including any streams that were never read.
        closeAll(inputStreams);
        closeAll(inputStreamsForCopy);
        // The anonymous Runnable needs a final copy of the result. Posting runs it on the anchor's
        // UI thread, where the dialog and the toast are touched.
        final boolean allSaved = !saveFailed;


        // 关闭加载对话框并显示提示
        anchor.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();

                // No message is shown on failure; the dialog is dismissed either way.
                if (allSaved) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.yibaocundaoxiangce), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Skips a null array and null elements; close failures are printed and the remaining streams
     * still close.
     */
    private static void closeAll(InputStream[] streams) {
        if (streams == null)
            return;
        for (InputStream s : streams) {
            try {
                if (s != null)
                    s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
