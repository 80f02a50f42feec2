/*
 * Plays a copy of a stored project and runs one of four exports, tracking the state in exportMode,
 * the playing flag and two StopFlags. An export button opens the settings dialog, readSettings
 * copies its values into fields, and startExport either asks for screen-capture permission (mode
 * 1, continued in onActivityResult with a PreviewRenderer) or starts PlayStartThread; the start is
 * then played through beginExport. A second click on the running export's button, or Back, ends
 * the export; Back goes on to finishImageExport (mode 1) or finishMediaExport (modes 2-4), which
 * save off the UI thread and report to playHandler. finishExport() returns to idle by releasing
 * encoders and renderer, and the static finishExport(boolean) clears the temp folder before and
 * after exports.
 */
package com.ixnelor.android.obdetia.video;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.ad.MyAdActivity;

import app.util.TimeFormat;
import app.core.MainApplication;
import app.dialog.FileUtils;
import app.dialog.LoadingDialog;
import app.dialog.SelectionListener;
import app.gif.dialog.GifEncoder;
import app.video.edit.PreviewRenderer;
import app.video.edit.VideoSettingsDialog;
import app.video.ui.ExportThread;
import app.video.ui.PlayCompleteListener;
import app.video.ui.PlayPrepareThread;
import app.video.ui.PlayStopTimerTask;
import app.video.ui.PlayTimerTask;
import app.video.ui.SharePngDialog;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

/**
 * Plays a project (extra "filename") in a VideoView with the elapsed seconds shown, and exports
 * it: 1 the screen area as MP4 (PreviewRenderer, optionally with GifEncoder frame effects),
 * 2 video, 3 GIF and 4 PNG frames from frames GifEncoder captures while the project plays.
 * Modes 2-4 can pass through the frame editor (30101) before saving to the album or sharing.
 */
public class ActivityPlay extends MyAdActivity {

    /**
     * A stop flag that is also the monitor guarding it.
     */
    public static final class StopFlag {
        /**
         * Starts stopped: startTimers and startExport clear it, stopTimers and the stop paths set
         * it again.
         */
        public volatile boolean stopped = true;
    }

    /**
     * The copy made in onCreate, never the library's own object.
     */
    public VideoProject project;
    public boolean landscape;
    public VideoView previewView;
    public ViewGroup captureView;
    public View controlView;
    public TextView timeText;
    public TextView playButton;
    public TextView videoExportButton;
    public TextView gifExportButton;
    public TextView frameExportButton;
    public TextView animationExportButton;

    public PlayHandler playHandler;
    public LoadingDialog loadingDialog;
    public VideoSettingsDialog settingsDialog;
    /**
     * 0 while only playing, else the running export: 1 animation MP4, 2 video, 3 GIF, 4 frames.
     */
    public int exportMode = 0;
    public boolean playing = false;
    public boolean savedToGallery = false;
    /**
     * Save to the album (true) or into the export folder for sharing (false).
     */
    public boolean exportOptions = false;
    /**
     * Frames captured by modes 2-4; gifEncoder is mode 1's frame capture in gifMode.
     */
    public GifEncoder recording;
    public GifEncoder gifEncoder;
    public boolean gifMode = false;
    public boolean editFrames = false;
    public PreviewRenderer renderer;
    public String tempVideoPath;

    public long startTime;
    public long lastFrameTime;
    /**
     * 600000 ms is ten minutes; readSettings resets it for every export.
     */
    public int maxDurationMs = 600000;
    public Timer clockTimer;
    public Timer stopTimer;
    /**
     * stopLock follows the timed play, exportLock the running export.
     */
    public final StopFlag stopLock = new StopFlag();
    public final StopFlag exportLock = new StopFlag();

    // Export settings, in the order GifEncoder's constructor takes them.
    /** start delay in ms */
    public int scene = 0;
    /** the view whose drawing is captured */
    public View outputFile;
    /**
     * Defaults until readSettings copies the dialog's chosen size.
     */
    public int outputWidth = 720;
    public int outputHeight = 1280;
    /** frames per second */
    public float frameRate = 0;
    /** frame interval scale */
    public float bitRate = 1;
    /** 0 forward, 1 reversed, 2 forward then reversed */
    public int loopCount = 0;
    /** colour replacement on, its tolerance and edge */
    public boolean colorFill = false;
    public int endTime = 30;
    public int playSpeed = 1;
    /** coordinate fill on, its tolerance and edge */
    public boolean rotation = false;
    public int backgroundColor = 30;
    public int backgroundImage = 1;
    /** coordinate fill points (fractions of the frame) */
    public List<PointF> gifQuality;
    /** source colours, replacement colour, fill colour */
    public int[] watermark;
    public int watermarkPosition = 0;
    public int watermarkSize = 0;
    /** blur radii and mosaic */
    public int subtitleEnabled = 0;
    public int subtitleSize = 0;
    public int subtitleColor = 0;
    /** hue offset in degrees, saturation and brightness factors */
    public float audioPath = 0;
    public float audioVolume = 1;
    public float audioLoop = 1;
    /** video bit rate in kbit/s for mode 1 (0 = encoder default) */
    public int videoBitRate = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "hengping" extra selects landscape; without it the screen is portrait.
        landscape = getIntent().getBooleanExtra("hengping", false);
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_play);
        playHandler = new PlayHandler(this);
        // A copy is played: fitting it to the screen must not rescale or save the project itself.
        VideoProject source = VideoLibrary.getVideo(getIntent().getStringExtra("filename"));
        project = source == null ? null : (VideoProject) source.copy();
        previewView = (VideoView) findViewById(R.id.playview);
        captureView = (ViewGroup) findViewById(R.id.playrootview);
        outputFile = captureView;
        controlView = findViewById(R.id.controlview);
        timeText = (TextView) findViewById(R.id.timetext);
        playButton = (TextView) findViewById(R.id.playbutton);
        animationExportButton = (TextView) findViewById(R.id.animationexportbutton);
        videoExportButton = (TextView) findViewById(R.id.videoexportbutton);
        gifExportButton = (TextView) findViewById(R.id.gifexportbutton);
        frameExportButton = (TextView) findViewById(R.id.frameexportbutton);
        // The views are already looked up, so the finish() below still finds previewView and stops
        // playback first.
        if (project == null) {
            finish();
            return;
        }
        project.setPreviewMode(true);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During an export the play is driven by the export, so the play button does
                // nothing.
                if (exportMode != 0) {
                    return;
                }
                if (playing) {
                    stopPlayback();
                    refreshControls();
                } else {
                    startPlayback();
                }
            }
        });
        animationExportButton.setOnClickListener(new ExportButtonListener(1));
        videoExportButton.setOnClickListener(new ExportButtonListener(2));
        gifExportButton.setOnClickListener(new ExportButtonListener(3));
        frameExportButton.setOnClickListener(new ExportButtonListener(4));
        refreshControls();
        // The canvas is fitted once the root is laid out, as in the editor.
        final View root = findViewById(R.id.layoutrootview);
        // Posted so it runs after layout; before that the root's width and height are still 0.
        root.post(new Runnable() {
            @Override
            public void run() {
                Size size = ActivityVideo.fitSize(root.getWidth(), root.getHeight(), project.getRatioWidth(), project.getRatioHeight());
                ViewGroup.LayoutParams params = captureView.getLayoutParams();
                params.width = size.getWidth();
                params.height = size.getHeight();
                captureView.setLayoutParams(params);
                // The copy is resized to the capture width before binding, so playback draws at
                // the on-screen size.
                project.resize(size.getWidth(), ActivityPlay.this);
                previewView.bindModel(project, true, false, false, true, false);
            }
        });
    }

    /**
     * Click on one of the four export buttons: starts that export, or stops it while it runs.
     */
    public final class ExportButtonListener implements View.OnClickListener {
        public final int mode;

        public ExportButtonListener(int mode) {
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            // Only the running export's own button stops it, by ending as a completed play; other
            // export buttons are ignored until exportMode is 0 again.
            if (exportMode == mode) {
                synchronized (exportLock) {
                    exportLock.stopped = true;
                }
                new PlayCompleteListener(ActivityPlay.this).onComplete();
            } else if (exportMode == 0) {
                showExportSettings(mode);
            }
        }
    }

    public final void showExportSettings(final int mode) {
        // Any running play stops before the dialog, and the play label is reset.
        stopPlayback();
        refreshControls();
        settingsDialog = new VideoSettingsDialog(this, captureView, previewView,
                new int[]{project.getRatioWidth(), project.getRatioHeight()}, "",
                captureView.getWidth(), captureView.getHeight()) {
            @Override
            public void onOkPressed() {
                // Settings must be read before startExport, which depends on them (mode 1 passes
                // them to the renderer).
                readSettings(this);
                startExport(mode);
            }

            @Override
            public void onCancelPressed() {
            }
        };
        settingsDialog.show();
    }

    public final void readSettings(VideoSettingsDialog d) {
        int[] size = d.getVideoSize();
        outputWidth = size[0];
        outputHeight = size[1];
        // Reset on every read, so a crop from an earlier export does not carry over.
        scene = 0;
        maxDurationMs = 600000;
        if (d.cropCheckBox.isChecked()) {
            scene = parseInt(d.startTimeEdit.getText().toString(), 0);
            int playTime = parseInt(d.playTimeEdit.getText().toString(), 0);
            if (playTime > 0) {
                // e.g. 5000 stays 5000 ms, 900000 is capped at 600000, and 0 or unparsable text
                // keeps 600000.
                maxDurationMs = Math.min(playTime, maxDurationMs);
            }
        }
        frameRate = d.getFrameRate();
        videoBitRate = d.getBitrate();
        bitRate = 1;
        loopCount = d.getOrientation();
        colorFill = d.colorReplaceCheckBox.isChecked();
        endTime = d.colorToleranceSeek.getProgress();
        playSpeed = d.colorEdgeSeek.getProgress();
        watermark = TimeFormat.parseColors(d.srcColorEdit.getText().toString());
        // Unparsable text gives 0, fully transparent black.
        watermarkPosition = parseColor(d.colorDestEdit.getText().toString());
        rotation = d.coordFillCheckBox.isChecked();
        backgroundColor = d.coordToleranceSeek.getProgress();
        backgroundImage = d.coordEdgeSeek.getProgress();
        watermarkSize = parseColor(d.coordDestEdit.getText().toString());
        gifQuality = d.getSrcPoints();
        // The blur value counts only while its box is checked; otherwise it is 0.
        subtitleEnabled = d.blurCheckBox.isChecked() ? d.blurSeek.getProgress() : 0;
        subtitleSize = 0;
        subtitleColor = 0;
        audioPath = 0;
        audioVolume = 1;
        audioLoop = 1;
        // Without the filter box, the neutral values 0, 1 and 1 set above stay.
        if (d.filterCheckBox.isChecked()) {
            audioPath = d.getHueDegrees();
            audioVolume = d.getSaturation();
            audioLoop = d.getBrightness();
        }
        editFrames = d.mainFrameCheckBox.isChecked();
        // The hue, saturation and brightness filter alone does not set gifMode; in mode 1 gifMode
        // sends encoding through gifEncoder.
        gifMode = colorFill || rotation || subtitleEnabled != 0;
    }

    public static int parseInt(String text, int def) {
        try {
            // Surrounding spaces are allowed: " 12 " gives 12, while "abc" or null text gives def.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static int parseColor(String text) {
        try {
            // Anything Color.parseColor rejects, or null text, gives 0.
            return Color.parseColor(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Mode 1 records the screen and first needs the user's capture permission (1234); the others
     * start at once. PlayStartThread waits for the preview and posts 203 to playHandler.
     */
    public final void startExport(int mode) {
        // Set first, so the buttons and Back treat an export as running from here on.
        exportMode = mode;
        synchronized (exportLock) {
            exportLock.stopped = false;
        }
        // Empties the temp folder, keeping "redraw" entries, before new files go there.
        finishExport(false);
        new File(MainApplication.getTempDir()).mkdirs();
        if (mode == 1) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = manager == null ? null : manager.createScreenCaptureIntent();
            // Without a capture intent or an activity to handle it, the export returns to idle
            // without asking.
            if (intent == null || getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                exportMode = 0;
                refreshControls();
                return;
            }
            // Controls stay disabled while the system permission screen is open.
            setControlsEnabled(false);
            startActivityForResult(intent, 1234);
        } else {
            new PlayStartThread(this).start();
        }
    }

    public final void setControlsEnabled(boolean enabled) {
        setAnimationExportEnabled(enabled);
        setVideoExportEnabled(enabled);
        setGifExportEnabled(enabled);
        setFrameExportEnabled(enabled);
        playButton.setEnabled(enabled);
    }

    public final void startPlayback() {
        playing = true;
        playButton.setText(getResources().getString(R.string.tingzhi));
        startTimers();
        previewView.playAction(project.actionManager, new PlayCompleteListener(this));
    }

    public final void startTimers() {
        startTime = System.currentTimeMillis();
        synchronized (stopLock) {
            stopLock.stopped = false;
        }
        clockTimer = new Timer();
        // The clock task runs at once and then every second; the stop task runs once after
        // maxDurationMs.
        clockTimer.schedule(new PlayTimerTask(this), 0, 1000);
        stopTimer = new Timer();
        stopTimer.schedule(new PlayStopTimerTask(this), maxDurationMs);
        // Keeps the screen on only while a timed play runs; stopTimers clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void stopTimers() {
        synchronized (stopLock) {
            stopLock.stopped = true;
        }
        // Each timer is cancelled once and its field cleared, so repeated calls do nothing
        // further.
        Timer clock = clockTimer;
        if (clock != null) {
            clock.cancel();
            clockTimer = null;
        }
        Timer stop = stopTimer;
        if (stop != null) {
            stop.cancel();
            stopTimer = null;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void stopPlayback() {
        stopTimers();
        playing = false;
        previewView.stopPlayback();
    }

    public static void stopPlayback(ActivityPlay activity) {
        activity.stopPlayback();
    }

    /**
     * Called on the UI thread when the time limit (stopTimer) runs out: ends like a completed play.
     */
    public final void onTimeUp() {
        new PlayCompleteListener(this).onComplete();
    }

    /**
     * Starts the play that an export records. Runs on the UI thread (from playHandler).
     */
    public static void beginExport(ActivityPlay activity) {
        // Like startPlayback, but the play button text is left unchanged during an export.
        activity.playing = true;
        activity.startTimers();
        activity.previewView.playAction(activity.project.actionManager, new PlayCompleteListener(activity));
    }

    /**
     * Modes 2-4: captures the view's frames while the project plays.
     */
    public static void exportFrames(ActivityPlay activity, int startDelay, int width, int height, float fps, float scale,
                                    boolean reverse, boolean colorFill, int colorFuzzy, int colorEdge, boolean pointFill,
                                    int pointFuzzy, int pointEdge, int[] effectMask, int effectValue, int effectColor,
                                    int shiftX, int shiftY, int shiftZ, float hue, float saturation, float brightness) {
        activity.recording = new GifEncoder(activity, startDelay, activity.outputFile, activity.previewView,
                MainApplication.getTempDir(), width, height, fps, scale, reverse, null, colorFill, colorFuzzy, colorEdge,
                pointFill, pointFuzzy, pointEdge, activity.gifQuality, effectMask, effectValue, effectColor,
                shiftX, shiftY, shiftZ, hue, saturation, brightness);
        // Frames are collected from here until finishMediaExport pauses the capture.
        activity.recording.startCapture();
    }

    /**
     * Mode 1 has ended (exiting: close the screen after saving). The MP4 is post-processed and
     * saved to the album on a worker thread; the result goes to playHandler as 202.
     */
    public final void finishImageExport(final boolean exiting) {
        // Playback, renderer and capture are stopped before the worker thread reads the temp
        // video.
        stopPlayback();
        if (renderer != null) {
            renderer.stop();
        }
        if (gifEncoder != null) {
            gifEncoder.pauseCapture();
        }
        // Held in finals so the worker keeps these objects even if finishExport() clears the
        // fields meanwhile.
        final PreviewRenderer currentRenderer = renderer;
        // With gifMode the frames are encoded with effects; otherwise a non-zero loopCount
        // post-processes the renderer's output; both write tempVideoPath.
        final GifEncoder encoder = gifMode ? gifEncoder : null;
        new Thread() {
            @Override
            public void run() {
                Uri uri = null;
                try {
                    android.os.Message message = new android.os.Message();
                    // 201 carries progress text; 202 below carries the Uri (null on failure) and
                    // arg2 1 when exiting.
                    message.arg1 = 201;
                    message.obj = getResources().getString(R.string.wenjianchulizhong);
                    playHandler.sendMessage(message);
                    if (encoder != null) {
                        encoder.encode(tempVideoPath, new SelectionListener() {
                            @Override
                            public void onSelected(int value) {
                                android.os.Message msg = new android.os.Message();
                                msg.arg1 = 201;
                                msg.obj = value + "%";
                                playHandler.sendMessage(msg);
                            }
                        });
                    } else if (loopCount != 0 && currentRenderer != null) {
                        currentRenderer.postProcess(loopCount, tempVideoPath);
                    }
                    savedToGallery = true;
                    HashSet<String> targets = new HashSet<String>();
                    uri = saveVideo(ActivityPlay.this, tempVideoPath, newExportName(".mp4"), 1, targets);
                    // targets is only filled below API 29, where the copied file needs a media
                    // scan.
                    cleanupTargets(ActivityPlay.this, targets);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    android.os.Message message = new android.os.Message();
                    message.arg1 = 202;
                    message.arg2 = exiting ? 1 : 0;
                    message.obj = uri;
                    playHandler.sendMessage(message);
                    // Runs even after a failure, clearing temp files except "redraw".
                    finishExport(false);
                }
            }
        }.start();
    }

    /**
     * Modes 2-4 have ended: the captured frames are saved to the album or shared, after the frame
     * editor when frame-by-frame editing was chosen.
     */
    public final void finishMediaExport(final boolean exiting) {
        stopPlayback();
        // Nothing was captured, so the export returns to idle without a dialog.
        if (recording == null) {
            resetExportButtons();
            finishExport();
            return;
        }
        recording.pauseCapture();
        // The dialog text follows the mode: 4 PNG frames, 2 video, otherwise GIF.
        int message = exportMode == 4 ? R.string.baocunlupingpngs : exportMode == 2 ? R.string.baocunlupingshipin : R.string.baocunlupinggif;
        new SharePngDialog(this, getResources().getString(message)) {
            @Override
            public void onShareOrSave(boolean save) {
                savedToGallery = save;
                exportOptions = save;
                // Frame-by-frame editing goes through ExportThread with a loading dialog;
                // otherwise PlayPrepareThread saves directly.
                if (editFrames) {
                    LoadingDialog dialog = new LoadingDialog(ActivityPlay.this);
                    dialog.show();
                    new ExportThread(ActivityPlay.this, dialog).start();
                } else {
                    new PlayPrepareThread(ActivityPlay.this, exiting).start();
                }
            }

            @Override
            public void onCancelClick() {
                resetExportButtons();
                // Cancel returns to idle and then removes every temp file, "redraw" entries
                // included.
                finishExport();
                finishExport(true);
                if (exiting) {
                    finish();
                }
            }
        }.show();
    }

    /**
     * Back to the idle state after an export (playHandler, 202/209).
     */
    public final void finishExport() {
        exportMode = 0;
        // Each released object is set to null, so a second call finds nothing to release.
        if (recording != null) {
            recording.release();
            recording = null;
        }
        if (gifEncoder != null) {
            gifEncoder.release();
            gifEncoder = null;
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        refreshControls();
    }

    /**
     * Empties the temp folder after an export; all=false keeps "redraw" entries (as the paint
     * editor does after sharing).
     */
    public static void finishExport(boolean all) {
        HashSet<String> keep = null;
        // With all true keep stays null, so nothing is kept.
        if (!all) {
            keep = new HashSet<String>();
            keep.add("redraw");
        }
        FileUtils.clearDirectory(MainApplication.getTempDir(), keep, false);
    }

    public final void resetExportButtons() {
        animationExportButton.setText("MP4");
        videoExportButton.setText(getResources().getString(R.string.daochushipin));
        gifExportButton.setText(getResources().getString(R.string.daochugif3));
        frameExportButton.setText(getResources().getString(R.string.daochupng3));
        setControlsEnabled(true);
    }

    public final void refreshControls() {
        playButton.setText(getResources().getString(playing ? R.string.tingzhi : R.string.bofang));
        // Export labels are only reset when idle, so a running export keeps its button labels.
        if (exportMode == 0) {
            resetExportButtons();
        }
    }

    public static void setButtonEnabled(TextView button, boolean enabled) {
        button.setEnabled(enabled);
        // White when enabled, grey when disabled.
        button.setTextColor(enabled ? 0xFFFFFFFF : 0xFF888888);
    }

    public final void setVideoExportEnabled(boolean enabled) {
        setButtonEnabled(videoExportButton, enabled);
    }

    public final void setGifExportEnabled(boolean enabled) {
        setButtonEnabled(gifExportButton, enabled);
    }

    public final void setAnimationExportEnabled(boolean enabled) {
        setButtonEnabled(animationExportButton, enabled);
    }

    public final void setFrameExportEnabled(boolean enabled) {
        setButtonEnabled(frameExportButton, enabled);
    }

    public static String newExportName(String ext) {
        // ext includes its dot; an empty ext gives the prefix for numbered PNG frames.
        return "obdetia-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ext;
    }

    /**
     * Folder the files go to when they are shared rather than saved to the album.
     */
    public static String getExportDir() {
        return MainApplication.getObdetiaDir() + "export/";
    }

    /**
     * Saves the recorded frames as the export of the given mode (2 MP4, 3 GIF, 4 PNG frames, 5 WebP; paint
     * applies the frame effects). Single files return their Uri; frames, and anything written to
     * the export folder for sharing, return Uri.EMPTY.
     */
    public static Uri exportRecording(Activity activity, GifEncoder recording, int mode, boolean paint, boolean toAlbum) throws Exception {
        String dir = getExportDir();
        // The folder is created even for album saves, since shared copies and pre-API-29 saves go
        // there.
        new File(dir).mkdirs();
        if (mode == 4) {
            String[] frames = recording.exportFrames(paint);
            String prefix = newExportName("");
            HashSet<String> targets = new HashSet<String>();
            for (int i = 0; i < frames.length; i++) {
                // Five-digit numbers, e.g. -00000.png and -00001.png, keep the frames in order
                // when sorted by name.
                String name = prefix + String.format("-%05d.png", i);
                if (toAlbum) {
                    saveToAlbum(activity, frames[i], name, 3, targets);
                } else {
                    copy(frames[i], dir + name);
                }
            }
            // Triggers the media scan for album copies made below API 29.
            cleanupTargets(activity, targets);
            return Uri.EMPTY;
        }
        String path;
        String name;
        int kind;
        if (mode == 3) {
            path = MainApplication.getTempDir() + "temp.gif";
            name = newExportName(".gif");
            kind = 2;
            writeGif(recording, paint, path);
        } else if (mode == 5) {
            path = MainApplication.getTempDir() + "temp.webp";
            name = newExportName(".webp");
            kind = 4;
            recording.writeWebp(path, paint);
        } else {
            // Mode 2, and any mode not handled above, is encoded as MP4; the progress callback is
            // ignored.
            path = MainApplication.getTempDir() + "temp.mp4";
            name = newExportName(".mp4");
            kind = 1;
            recording.encode(path, new SelectionListener() {
                @Override
                public void onSelected(int i) {
                }
            });
        }
        // Sharing copies the file into the export folder and returns Uri.EMPTY instead of an album
        // Uri.
        if (!toAlbum) {
            copy(path, dir + name);
            return Uri.EMPTY;
        }
        HashSet<String> targets = new HashSet<String>();
        Uri uri = saveToAlbum(activity, path, name, kind, targets);
        cleanupTargets(activity, targets);
        return uri;
    }

    /**
     * Writes the recorded frames, in their recorded delays, as one GIF file.
     */
    public static void writeGif(GifEncoder recording, boolean paint, String path) throws Exception {
        // recording is released before its frames are read back; frame order follows
        // GifEncoder.frameSizes' key set copied into a list.
        recording.release();
        List<String> keys = new ArrayList<String>(GifEncoder.frameSizes.keySet());
        try (OutputStream os = new FileOutputStream(path)) {
            // The stream is started as encodeBitmaps starts it (header, endless loop), but each
            // frame keeps the delay it was recorded with (loadFrame sets frameDelay).
            recording.out = os;
            recording.closeStream = false;
            recording.repeat = 0;
            // The six-byte GIF89a signature is written here by hand before the first frame.
            os.write("GIF89a".getBytes("US-ASCII"));
            recording.started = true;
            for (int i = 0; i < keys.size(); i++) {
                GifEncoder.FrameResult frame = recording.loadFrame(i, paint, keys);
                recording.addFrame(frame.bitmap);
                // Each bitmap is recycled once added, so only one decoded frame is held at a time.
                frame.bitmap.recycle();
            }
            recording.finish();
        }
    }

    public static void copy(String from, String to) throws Exception {
        // Both streams are closed even when the copy fails.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            FileUtils.copyStream(in, out);
        }
    }

    /**
     * Saves an MP4 (kind 1) to the album under name.
     */
    public static Uri saveVideo(Activity activity, String tempPath, String name, int kind, HashSet targets) throws Exception {
        return saveToAlbum(activity, tempPath, name, kind, targets);
    }

    /**
     * kind 1 MP4 video, 2 GIF, 3 PNG, 4 WebP. From API 29 the file goes through MediaStore; before, it is
     * copied into the export folder and its path added to targets for the media scan.
     */
    public static Uri saveToAlbum(Activity activity, String tempPath, String name, int kind, HashSet targets) throws Exception {
        // Kind 1 maps to MP4, 2 to GIF and 4 to WebP; 3 or any other kind maps to PNG.
        String mime = kind == 1 ? "video/mp4" : kind == 2 ? "image/gif" : kind == 4 ? "image/webp" : "image/png";
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            // Only MP4 goes into the video collection; GIF, PNG and WebP go into images.
            Uri collection = kind == 1 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri uri = activity.getContentResolver().insert(collection, values);
            try (InputStream in = new FileInputStream(tempPath);
                 OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                FileUtils.copyStream(in, out);
            }
            return uri;
        }
        // Below API 29 the album file lives in the export folder and is found by the media scan.
        String target = getExportDir() + name;
        new File(getExportDir()).mkdirs();
        copy(tempPath, target);
        targets.add(target);
        return Uri.fromFile(new File(target));
    }

    /**
     * Lets the media scanner index the files saveVideo created.
     */
    public static void cleanupTargets(Activity activity, HashSet targets) {
        if (targets != null && !targets.isEmpty()) {
            // toArray with a String[] argument returns a String[], so the cast holds.
            String[] paths = (String[]) targets.toArray(new String[0]);
            MediaScannerConnection.scanFile(activity, paths, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1234) {
            // Denied or cancelled permission returns to idle.
            if (resultCode != RESULT_OK || data == null) {
                exportMode = 0;
                refreshControls();
                return;
            }
            try {
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
                tempVideoPath = MainApplication.getTempDir() + "temp.mp4";
                int[] location = new int[2];
                captureView.getLocationOnScreen(location);
                // The on-screen rectangle of the capture view: e.g. at (0, 200) and 1080×1080 it
                // is Rect(0, 200, 1080, 1280).
                Rect crop = new Rect(location[0], location[1], location[0] + captureView.getWidth(), location[1] + captureView.getHeight());
                renderer = new PreviewRenderer(this, resultCode, data, MainApplication.getTempDir(), dm.widthPixels, dm.heightPixels,
                        tempVideoPath, crop, outputWidth, outputHeight, loopCount != 0, audioPath, audioVolume, audioLoop,
                        (int) frameRate, videoBitRate * 1000);
                new PlayStartThread(this).start();
            } catch (Exception e) {
                e.printStackTrace();
                // If setting up the renderer fails, the export goes back to idle.
                finishExport();
            }
        } else if (requestCode == 30101) {
            // Back from the frame editor: save or share the edited frames.
            if (resultCode == RESULT_OK) {
                new PlayPrepareThread(this, false).start();
            } else {
                // An editor left without OK returns to idle and clears all temp files.
                resetExportButtons();
                finishExport();
                finishExport(true);
            }
        } else if (resultCode == RESULT_OK && settingsDialog != null && requestCode == 655111) {
            // Results of requests 655111 and 655112 are passed to the open settings dialog only
            // when OK.
            settingsDialog.appendSrcColors(data);
        } else if (resultCode == RESULT_OK && settingsDialog != null && requestCode == 655112) {
            settingsDialog.appendSrcPoints(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during an export stops it and finishes with exiting set, so the screen closes after
        // saving; otherwise Back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && exportMode != 0) {
            synchronized (exportLock) {
                exportLock.stopped = true;
            }
            if (exportMode == 1) {
                finishImageExport(true);
            } else {
                finishMediaExport(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        if (previewView != null) {
            stopPlayback();
        }
        // The result is always RESULT_OK with an empty intent, even when the project was not
        // found.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }
}
