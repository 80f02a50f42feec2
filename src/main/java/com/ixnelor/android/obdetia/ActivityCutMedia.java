/*
 * Screen where the user picks a video or an audio track, marks a range on a player bar and starts
 * a cut. onCreate sets up the views: digit-only count fields, the two pick buttons, the player bar
 * with its speed/volume row collapsed, and a cut button that stays grey and disabled until media
 * is loaded. Audio picks come back through onActivityResult with request code 1002 and load on a
 * MediaLoadThread. Video picks go through SelectMp4ClickListener. DelayedCutAction saves the
 * window flags before keeping the screen on, and finish puts them back through restoreWindowFlags.
 * exportMedia copies a finished temp file into MediaStore on Android 10 and later, or into a
 * public folder on older versions, then asks the media scanner to index it.
 */
package com.ixnelor.android.obdetia;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.dialog.ActivityLauncher;
import app.dialog.FileUtils;
import app.dialog.LoadingDialog;
import app.dialog.TouchFadeListener;

import app.core.MainApplication;

import com.ixnelor.android.obdetia.tools.MyCtlVScrollView;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.tools.media.MyMediaViewBar2;
import com.ixnelor.android.obdetia.tools.music.MyActivitySelectMusic;
import com.ixnelor.android.obdetia.video.ActivitySelectColorImage;

import app.util.DisplayUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityCutMedia extends ActivitySelectColorImage {

    /**
     * Always 0, assigned in the static block. DelayedCutAction compares the repeat count against
     * it before it starts a cut.
     */
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    /**
     * The Uri of the media being worked on. Both the audio and the video pick set it before
     * loading starts, and DelayedCutAction will not cut while it is null.
     */
    public Uri sourceUri;
    public MyMediaViewBar2 videoView = null;
    public RadioButton mp4Button;
    public RadioButton mp3Button;
    public TextView startCutButton;
    public EditText addTimeEdit;
    public EditText countEdit;
    public MyCtlVScrollView scrollView;

    /**
     * Holds the window flags captured just before FLAG_KEEP_SCREEN_ON is added. restoreWindowFlags
     * writes them back.
     */
    public int savedWindowFlags = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutmedia);
        // Locks the screen to landscape only when it is already landscape. Portrait is left free
        // to rotate.
        if (DisplayUtils.isLandscape(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setPermissionMessage(getResources().getString(R.string.xiangcequanxian));

        findViewById(R.id.cancelbutton).setOnClickListener(view -> finish());

        scrollView = findViewById(R.id.vscrollview);

        addTimeEdit = findViewById(R.id.addtimeview);
        addTimeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only the characters 0 to 9 can be typed, so no sign or decimal point. The field can
        // still be left empty, and DelayedCutAction then falls back to a count of 1.
        addTimeEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        addTimeEdit.setText("0");
        countEdit = findViewById(R.id.counttextview);
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        countEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        // The default repeat count is 1, which is the value DelayedCutAction reads.
        countEdit.setText("1");

        View selectMp4Button = findViewById(R.id.selectmp4button);
        selectMp4Button.setOnClickListener(new SelectMp4ClickListener(this));
        selectMp4Button.setOnTouchListener(new TouchFadeListener(selectMp4Button));
        View selectMp3Button = findViewById(R.id.selectmp3button);
        // The request code 1002 must match the check in onActivityResult, or the picked music is
        // ignored.
        selectMp3Button.setOnClickListener(v -> ActivityLauncher.startActivityForResultThrottled(
                ActivityCutMedia.this,
                new Intent(ActivityCutMedia.this, MyActivitySelectMusic.class),
                1002
        ));
        selectMp3Button.setOnTouchListener(new TouchFadeListener(selectMp3Button));

        videoView = findViewById(R.id.videoview);
        // When the player bar reports a scroll, it sets the scroll view's blockIntercept flag.
        videoView.setScrollEnabledListener(view -> scrollView.blockIntercept = true);
        videoView.setSpeedAndVolume(1.00f, 1.00f);
        // hide the speed/volume controls of the player bar
        View speedvolumeview = videoView.rootView.findViewById(R.id.speedvolumeview);
        ViewGroup.LayoutParams layoutParams = videoView.rootView.findViewById(R.id.speedvolumeview).getLayoutParams();
        // A height of 0 together with INVISIBLE collapses the row so it takes no space. INVISIBLE
        // alone would still reserve its height.
        layoutParams.height = 0;
        speedvolumeview.setLayoutParams(layoutParams);
        speedvolumeview.setVisibility(View.INVISIBLE);
        mp4Button = findViewById(R.id.mp4button);
        mp3Button = findViewById(R.id.mp3button);
        // MP4 is the default output. MediaPreparedListener switches to MP3 and disables both
        // choices after an audio load.
        mp4Button.setChecked(true);
        startCutButton = findViewById(R.id.startcutbutton);
        // Stays disabled until a load completes. MediaPreparedListener re-enables it and turns the
        // text red.
        startCutButton.setEnabled(false);
        startCutButton.setTextColor(Color.GRAY);
        // DelayedCutAction ignores repeat clicks within 1000 ms.
        startCutButton.setOnClickListener(new DelayedCutAction(this));
    }

    @Override
    public final void onTextConverted(String string) {
        // place holder
    }

    @Override
    public final void finish() {
        super.finish();
        // Runs after super.finish. It releases the player and undoes the keep-screen-on flag.
        videoView.release();
        restoreWindowFlags();
    }

    /**
     * Starts true and is cleared by MediaPreparedListener once audio has loaded.
     */
    public boolean isFresh = true;
    public String selectedName;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1002 is handled. Every other result goes only to
        // super.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    // This must be set before the thread starts, because MediaLoadThread reads the
                    // source from the activity.
                    sourceUri = uri;
                    LoadingDialog loadingDialog = new LoadingDialog(this);
                    loadingDialog.show();
                    // The dialog is handed over. MediaLoadThread cancels it on failure, and
                    // MediaPreparedListener cancels it once the media is prepared.
                    new MediaLoadThread(this, data, loadingDialog).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void restoreWindowFlags() {
        // Skipped once the activity is destroyed. Posting to videoView runs the change on the UI
        // thread, and setAttributes replaces the whole flag set, which drops FLAG_KEEP_SCREEN_ON.
        if (!isDestroyed()) {
            videoView.post(() -> {
                getWindow().getAttributes().flags = savedWindowFlags;
                getWindow().setAttributes(getWindow().getAttributes());
            });
        }
    }

    public static void exportMedia(ActivityCutMedia activity, String tempFilePath, boolean exportVideo) {
        try {
            final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd-HHmmss");
            String type = exportVideo ? "mp4" : "m4a";
            // The type comes from the text after the last dot in the whole path, so a path ending
            // in out.m4a gives m4a. With no dot, it is mp4 for video and m4a for audio.
            final int lastIndexOf = tempFilePath.lastIndexOf(".");
            if (lastIndexOf != -1) {
                type = tempFilePath.substring(lastIndexOf + 1);
            }
            // Puts "obdetia-", then the yyyyMMdd-HHmmss timestamp, then the temp file's own name,
            // with no separator. A file named cut.mp4 becomes obdetia-<timestamp>cut.mp4.
            final String fileName = "obdetia-" + fmt.format(new Date()) + (new File(tempFilePath)).getName();
            // On Android 10 and later, it inserts a MediaStore row, opens a stream on the returned
            // Uri and copies the temp file into it. Audio rows get no description.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                OutputStream outputStream = null;
                Uri uri = null;
                try {
                    ContentValues values = new ContentValues();
                    if (exportVideo) {
                        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                        values.put(MediaStore.Video.Media.DESCRIPTION, fileName);
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + type);
                        uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        values.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName);
                        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/" + type);
                        uri = activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    outputStream = activity.getContentResolver().openOutputStream(uri);
                    File in = new File(tempFilePath);
                    FileInputStream inputStream = new FileInputStream(in);
                    FileUtils.copyStream(inputStream, outputStream);
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Asks the media scanner to index the new row.
                if (uri != null) {
                    Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    activity.sendBroadcast(scanner);
                }
            } else {
                SAFFile outFile;
                if (exportVideo) {
                    // Below Android 10, video goes to the app's video folder. Audio goes to Music
                    // under external storage, or under the system root when external storage is
                    // not mounted.
                    outFile = new SAFFile(MainApplication.getVideoDir() + fileName);
                } else {
                    File musicDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                            ? Environment.getExternalStorageDirectory() : Environment.getRootDirectory();
                    outFile = new SAFFile(musicDir.getAbsolutePath() + "/Music/" + fileName);
                }
                // Creates the parent folders before the copy so that the target path exists.
                outFile.getParentFile().mkdirs();
                SAFFile inFile = new SAFFile(tempFilePath);
                FileUtils.copyFile(inFile, outFile);
                outFile.getUri();
                Uri uri = Uri.fromFile(outFile);
                Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                activity.sendBroadcast(scanner);
            }
        } catch (Throwable e) {
            // Any Throwable, checked ones included, is rethrown unchanged, so the caller sees the
            // original exception.
            throw ActivityCutMedia.<RuntimeException>sneakyThrow(e);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, this cast is not checked at run time, so the original Throwable
        // propagates as is. The RuntimeException return type is never produced; it only lets
        // callers write throw.
        throw (T) thrown;
    }
}
