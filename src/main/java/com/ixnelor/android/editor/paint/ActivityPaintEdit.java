/*
 * Runs a paint editor over a source that is a video-project frame, an image read from a URI, or a
 * plain color. paintView holds the drawing, huabiView is the movable box for brush previews,
 * selections and placed shapes, and two scroll views provide zoom. onCreate binds the views and
 * listeners, then posts hideSideViews, applyPaintSettings and drawClipPath; by default these load
 * the source through loadSource and end in finishSetup, which attaches the touch handlers and
 * calls onLayoutReady. Screen or frame capture goes through PreviewRenderer or GifEncoder, with
 * busyFlag false while a capture runs and two timers driving the play label and the auto-stop.
 * listenersActive is cleared around programmatic updates so seek bars, text fields and scroll
 * views do not echo each other, and saves and exports report back through resultHandler messages.
 */
package com.ixnelor.android.editor.paint;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivityAddText;
import com.ixnelor.android.obdetia.tools.MyCheckBox;
import com.ixnelor.android.obdetia.tools.MyHSeekBar;
import com.ixnelor.android.obdetia.tools.MyVSeekBar;
import com.ixnelor.android.obdetia.tools.color.ActivityColorSelect;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.video.ActivityPlay;
import com.ixnelor.android.obdetia.video.ActivitySelectColorImage;
import com.ixnelor.android.obdetia.video.ActivityVideo;
import com.ixnelor.android.obdetia.video.MyHScrollView;
import com.ixnelor.android.obdetia.video.MyVScrollView;
import com.ixnelor.android.obdetia.video.VideoView;

import app.paint.dialog.DualBitmapShape;
import app.paint.dialog.SaveDialog;
import app.paint.dialog.ExportThread;
import app.paint.dialog.FillAtPointTask;
import app.paint.dialog.CompleteListener;
import app.paint.dialog.PaintEditCallback;
import app.paint.dialog.LayoutAdjuster;
import app.paint.dialog.PaintCallback;
import app.paint.dialog.PaintDialogCallbackHolder;
import app.paint.dialog.PaintEditTouchListener;
import app.paint.dialog.PaintEffect;
import app.paint.dialog.PaintSettings;
import app.paint.dialog.PaintSettings2;
import app.paint.dialog.PaintToolsPopup;
import app.paint.dialog.PathBrushTool;
import app.paint.dialog.PathListShape;
import app.paint.dialog.PinkOutlineTool;
import app.paint.dialog.RectInfoDialog;
import app.paint.dialog.SelectEditDialog;
import app.paint.dialog.RestartDialog;
import app.paint.dialog.SaveBitmapTask;
import app.paint.dialog.ShareThread;
import app.paint.dialog.SizedPaintTool;
import app.paint.dialog.FilledRectShape;
import app.paint.dialog.TextShape;

import app.video.edit.PreviewRenderer;
import app.video.edit.VideoSettingsDialog;

import app.gif.dialog.GifEncoder;
import app.gif.dialog.GifSetDialog;

import app.dialog.ActivityLauncher;
import app.dialog.VideoThumbnails;
import app.dialog.ConfirmDialog;
import app.dialog.FileUtils;
import app.dialog.LoadingDialog;
import app.dialog.SelectionListener;
import app.dialog.ThrottledClickListener;

import app.core.MainApplication;

import app.video.ui.DragTouchListener;
import app.video.ui.ImagePickCallback;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

import obdetia.font.FontItem;

import app.util.TimeFormat;
import app.state.FlagHolder;
import app.util.DisplayUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityPaintEdit extends ActivitySelectColorImage {

    public static final int NO_CODE = 0x00;

    /**
     * Editable copy of the video project when the source is a project. loadSource sets it to null
     * for image and color sources, and the 1234 result uses that null to shift the capture
     * rectangle.
     */
    public VideoProject project;
    /**
     * Starts true. The shown code sets it false in the GIF dialog's confirm handler and true again
     * in stopRecording. The timer tasks and stopRecording use it while holding its lock, and
     * tryStop and the play button treat false as a running capture.
     */
    public FlagHolder busyFlag = new FlagHolder(true);
    /**
     * 1 when the reverse option was chosen. The encoder and renderer receive it as reverseFlag !=
     * 0, and exportToAlbum runs postProcess on the temp video when it is not 0.
     */
    public int reverseFlag = 0;
    /**
     * True while the crop box from startCropSelection is up. updateInfoText then shows position
     * and size even when the brush tool is active, and the crop buttons clear it.
     */
    public boolean cropping = false;
    /**
     * Brush preview region used by applyPathBrush and updateInfoText. Its right and bottom fields
     * hold the box width and height, not edge positions, as the setSize(cropRect.right,
     * cropRect.bottom) call shows.
     */
    public Rect cropRect = new Rect();
    /**
     * Settings of the shape being placed. Its cropRect holds left, top, width and height in source
     * pixels; refreshHuabi places the box from it and the scroll listeners keep it current.
     * setCropRect(null, null) clears it when a placement ends.
     */
    public PaintSettings2 shapeExtraParams;

    public boolean editable = true;
    /**
     * Tool label that startExtractColor saves before the picker replaces it, so pickColorAt and
     * toggleFillTool(false) can put it back on cutView.
     */
    public String savedLabel = "";
    public boolean autoFit = true;
    /**
     * Window flags read in startRecording before FLAG_KEEP_SCREEN_ON is added; restoreWindowFlags
     * writes them back.
     */
    public int windowFlags;
    public LoadingDialog loadingDialog;
    /**
     * Receives the color when request 3058 returns; it is set right after ActivityColorSelect is
     * launched.
     */
    public ColorPickCallback colorPickCallback;

    public VideoView videoView;
    public ViewPaint paintView;
    public ViewHuabi huabiView;
    public View rootView;
    public View rootPaintView;
    public ViewGroup rootPngView;
    public LayoutTransparentBg rootColorView;

    public MyVScrollView vScrollView;
    public MyHScrollView hScrollView;
    public MyVSeekBar vScrollBar;
    public MyHSeekBar hScrollBar;
    /**
     * Whole-number zoom multiplier kept by setZoom; at 1 the source shows at scaledSize.
     */
    public int zoomLevel = 1;
    public TextView fileView, playView, huabiMenu, zoomView, editView, cutView;
    public View cutCancelView;

    public View setRootView;
    public EditText rotateZEdit, alphaEdit, rotateXEdit, rotateYEdit;
    public SeekBar rotateZSeek, alphaSeek, rotateXSeek, rotateYSeek;
    public View infoToolView;
    public TextView pointInfoText, sizeInfoText;
    public MyCheckBox canEditCheck;
    /**
     * Tool menus laid over the canvas; refreshHuabi shows the one for the current tool and
     * resetShapeState hides all six.
     */
    public View cutMenuView, pickMenuView, fillMenuView, snapMenuView, cutoutMenuView, cutSelectMenu;
    /**
     * Fuzz and edge values from the GIF dialog's color and point seek bars, passed unchanged to
     * GifEncoder.
     */
    public int colorFuzzy = 30, colorEdge = 1, coordFuzzy = 30, coordEdge = 1;
    /**
     * Cleared while code itself sets a seek bar, text field or scroll bar, so the matching
     * listener skips its work instead of writing the value back and looping.
     */
    public boolean listenersActive = true;
    public Point lastPoint;

    public ImageView softenButton;
    public View bntsLayout;
    public View colorPickView;
    public ImageView colorPreview;

    /**
     * Path of temp.mp4 in the temp directory that the capture writes; set to null when starting
     * the renderer fails.
     */
    public String tempVideoPath;
    /**
     * Selects the encode-then-save branch in the 30101 result; the GIF dialog's confirm handler
     * sets it false.
     */
    public boolean useGifEncoder = false;
    public boolean keepAudio = true;
    public boolean landscape = false;
    /**
     * exportMode uses this editor's numbering and is mapped by playExportMode. A maxDurationMs of
     * 0 means the 600000 ms cap in startTimers, and startDelayMs delays both the capture start and
     * the auto-stop. exportWidth and exportHeight fall back to the dialog defaults when blank or
     * 0.
     */
    public int exportMode, maxDurationMs = 0, startDelayMs = 0, exportWidth, exportHeight;
    /**
     * Set from the GIF dialog and clamped there, strokeSize to 0.1..30 and scaleFactor to 0.1..10,
     * then handed to GifEncoder.
     */
    public float strokeSize = 8.0F, scaleFactor = 1.0F;
    public int srcColor, destColor;
    public List<PointF> pointList;
    public int[] srcColors;
    /**
     * Set from the GIF dialog's checkboxes: fillEnabled from pinCheck, pinEnabled from
     * colorReplaceCheck and replaceEnabled from pointFillCheck. fillEnabled makes onShareChoice
     * run ExportThread instead of ShareThread.
     */
    public boolean pinEnabled = false, replaceEnabled = false, fillEnabled = false;
    /**
     * sourceSize is the pixel size of the paint bitmaps passed to paintView.resize. canvasSize is
     * the source aspect fitted into rootView, scaledSize is the on-screen size at zoom 1, and
     * contentSize sizes the screen capture rectangle in the 1234 result.
     */
    public Size sourceSize;
    public Size canvasSize;
    public Size scaledSize;
    public Size contentSize;
    /**
     * Capture start in milliseconds; the 100 ms timer shows whole seconds elapsed since it.
     */
    public long startTime;
    /**
     * timer refreshes the play label every 100 ms and autoStopTimer fires once at the duration
     * limit. stopRecording or the auto-stop task cancels both and sets them to null.
     */
    public Timer timer, autoStopTimer;
    public SaveResultHandler resultHandler;
    /**
     * Frame encoder created by the GIF dialog's confirm handler or by startRecording;
     * onShareChoice does nothing for an export while it is null.
     */
    public GifEncoder gifEncoder;
    /**
     * Screen recorder created in the 1234 result from the projection permission, then started by
     * startRecording.
     */
    public PreviewRenderer previewRenderer;
    /**
     * Kept so that colors and points picked for it (requests 555111 and 555112) can be appended
     * when those results return.
     */
    public GifSetDialog gifSetDialog;
    public VideoSettingsDialog applyTask;
    /**
     * Source image drawn under the paint layer by saveRegion when the background is included;
     * loadSource and finish recycle it.
     */
    public Bitmap sourceBitmap;
    /**
     * URI of the decoded source image, null for project and color sources; SaveDialogImpl tells
     * the save dialog whether it is null.
     */
    public Uri sourceUri;
    /**
     * Set by onShareChoice; sent as arg2 of the export result messages so the handler knows to
     * close the screen.
     */
    public boolean finishAfterSave = false;
    /**
     * Set by the save dialogs: whether the saved result opens the album (true) or the share screen.
     */
    public boolean saveToAlbum = false;
    /**
     * Where the last PNG was saved, so "overwrite" can write there again.
     */
    public Uri savedImageUri;
    public boolean hasSelection = false;

    /**
     * Effect values from the GIF dialog. The blurs and mosaic are 0 when their checkbox is off,
     * and hue is 0 with saturation and brightness 1 when the filter is off.
     */
    public int outerBlur, innerBlur, mosaic;
    public float hue, saturation, brightness;
    /**
     * Frame rate handed to PreviewRenderer for the screen recording.
     */
    public int frameRate;
    /**
     * Bit rate the MP4 settings chose for the screen recording; 0 leaves it to the encoder.
     */
    public int bitrate;

    /**
     * Reads the first line of the background file. If it names a library project, the ratio comes
     * from the project's ratio width and height; otherwise the line is parsed as a URI and the
     * image decoded to read its size. Any failure there, such as a color string, falls back to the
     * saved size settings, and to 0.5 when the saved height is 0. Example: a saved size of 1080 by
     * 1920 gives 0.5625.
     */
    public static float getSourceAspectRatio(Context context) {
        String projectId = FileUtils.readFirstLine(PaintSettings.getBackgroundFile());
        VideoProject project = VideoLibrary.getVideo(projectId);
        if (project != null) {
            project = (VideoProject) project.copy();
            return ((float) project.getRatioWidth()) / project.getRatioHeight();
        } else {
            try {
                Uri uri = Uri.parse(FileUtils.readFirstLine(PaintSettings.getBackgroundFile()));
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                // The bitmap was decoded only for its size, so it is recycled before returning.
                bitmap.recycle();
                return aspectRatio;
            } catch (Exception e) {
                int[] wh = PaintSettings.loadSizeSettings();
                if (wh[1] != 0) {
                    return (float) wh[0] / wh[1];
                } else {
                    return 0.5f;
                }
            }
        }
    }

    /**
     * Copies the finished temp video into the device's video collection and returns its URI. The
     * reverse step runs first, because the copy reads the file at tempVideoPath, and a progress
     * message with arg1 201 is sent before copying. Any exception leaves through rethrow
     * unchanged.
     */
    public static Uri exportToAlbum(ActivityPaintEdit edit) {
        try {
            // Second-resolution timestamp for the file name, so two exports in the same second
            // produce the same name string.
            DateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
            int reverse = edit.reverseFlag;
            if (reverse != 0) {
                edit.previewRenderer.postProcess(reverse, edit.tempVideoPath);
            }
            Message msg = new Message();
            msg.obj = edit.getResources().getString(R.string.daochudaoxiangce);
            msg.arg1 = 201;
            edit.resultHandler.sendMessage(msg);
            String name = "obdetia-" + format.format(new Date()) + ".mp4";
            Uri uri;
            // API level 29 and up write through MediaStore: a row with name, description and MIME
            // type is inserted and the temp file copied into its output stream.
            if (Build.VERSION.SDK_INT >= 29) {
                OutputStream stream = null;
                try {
                    ContentValues values = new ContentValues();
                    values.put("_display_name", name);
                    values.put("description", name);
                    values.put("mime_type", "video/mp4");
                    uri = edit.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    stream = edit.getContentResolver().openOutputStream(uri);
                    FileUtils.copyStream(new FileInputStream(new File(edit.tempVideoPath)), stream);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Asks the media scanner to index the new entry; skipped when the insert gave no
                // URI.
                if (uri != null) {
                    edit.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                }
            } else {
                // Older levels copy into the app's export directory, creating it first, and scan
                // the new file by its file URI.
                SAFFile file = new SAFFile(MainApplication.getExportDir() + name);
                file.getParentFile().mkdirs();
                FileUtils.copyFile(new SAFFile(edit.tempVideoPath), file);
                uri = file.getUri();
                edit.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            }
            return uri;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    //提交当前拖动中的形状
    public static boolean confirmShape(ActivityPaintEdit edit) {
        ViewHuabi huabi = edit.huabiView;
        boolean done = true;
        if (huabi.mode == 2) {
            float x = huabi.getRealX() + edit.hScrollView.getScrollX();
            float y = edit.huabiView.getRealY() + edit.vScrollView.getScrollY();
            float width = edit.huabiView.getFloatWidth();
            float height = edit.huabiView.getFloatHeight();
            if (edit.paintView.getDrawShape() instanceof PhotoEffectShape) {
                done = edit.paintView.dragShape(edit.shapeExtraParams, x, y, width, height);
                edit.resetShapeState();
                // resetShapeState does not replace the draw shape, so this check still sees the
                // shape just committed; for text and picked images paintView is then switched back
                // to its lastShape.
                if (edit.paintView.getDrawShape() instanceof TextShape
                        || edit.paintView.getDrawShape() instanceof SizedPaintTool) {
                    ViewPaint paint = edit.paintView;
                    paint.setShape(paint.lastShape);
                }
                edit.setEditable(true);
            }
        }
        return done;
    }

    /**
     * With open true, the box centre in scrolled view coordinates (not divided by getSuofang) goes
     * to FillAtPointTask. Example: realX 100, box width 180 and scrollX 50 give x = 100 + 90 + 50
     * = 240. With open false the fill mode ends and the saved label and previous tool come back.
     */
    public static void toggleFillTool(ActivityPaintEdit edit, boolean open) {
        if (open) {
            int x = (int) edit.huabiView.getRealX() + (int) (edit.huabiView.getFloatWidth() / 2f);
            x = edit.hScrollView.getScrollX() + x;
            int y = (int) edit.huabiView.getRealY() + (int) (edit.huabiView.getFloatHeight() / 2f);
            y = edit.vScrollView.getScrollY() + y;
            new FillAtPointTask(edit, edit, x, y).show();
        } else {
            edit.resetShapeState();
            edit.cutView.setText(edit.savedLabel);
            edit.applyShape(edit.paintView.lastShape);
        }
    }

    /**
     * Builds a bitmap the size of paintView's main drawing cache and fills it from the source
     * image plus the main cache, or from the path cache alone. computeCropRect returns x, y, width
     * and height; when width and height match the whole bitmap it is reused, otherwise the region
     * is cut out and the full bitmap recycled. The result, the loading dialog, the bounds and the
     * target URI are handed to SaveBitmapTask.
     */
    public static void saveRegion(ActivityPaintEdit edit, boolean withBackground, CutSetDialog dialog, Uri uri,
            boolean option) {
        Bitmap bitmap = Bitmap.createBitmap(edit.paintView.getMainDrawingCache().getWidth(),
                edit.paintView.getMainDrawingCache().getHeight(), MainApplication.bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        if (withBackground) {
            Bitmap background = edit.sourceBitmap;
            if (background != null) {
                canvas.drawBitmap(background, 0.0F, 0.0F, new Paint(Paint.ANTI_ALIAS_FLAG));
            }
            canvas.drawBitmap(edit.paintView.getMainDrawingCache(), 0.0F, 0.0F, new Paint(Paint.ANTI_ALIAS_FLAG));
        } else {
            canvas.drawBitmap(edit.paintView.getPathDrawingCache(), 0.0F, 0.0F, new Paint(Paint.ANTI_ALIAS_FLAG));
        }
        int[] bounds = dialog.computeCropRect();
        Bitmap cropped;
        if (bounds[2] == bitmap.getWidth() && bounds[3] == bitmap.getHeight()) {
            cropped = bitmap;
        } else {
            cropped = Bitmap.createBitmap(bitmap, bounds[0], bounds[1], bounds[2], bounds[3]);
            bitmap.recycle();
        }
        LoadingDialog loading = new LoadingDialog(edit);
        loading.setMessage(edit.getResources().getString(R.string.wenjianchulizhong));
        loading.show();
        new SaveBitmapTask(edit, cropped, dialog, bounds, uri, option, loading).start();
    }

    /**
     * Resizes the box by a pinch factor, only when the result passes fitsWithinLimit. Any
     * translation is folded into the margins and reset to zero, then the margins are pulled back
     * so the layout box's right and bottom edges stay inside canvasSize. Example: a canvas 1000
     * wide, leftMargin 900 and layout width 200 give leftMargin 800.
     */
    public static void scaleHuabi(ActivityPaintEdit edit, float scale) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) edit.huabiView.getLayoutParams();
        float width = edit.huabiView.getFloatWidth() * scale;
        float height = edit.huabiView.getFloatHeight() * scale;
        if (edit.fitsWithinLimit(width, height)) {
            layoutParams.leftMargin += (int) edit.huabiView.getTranslationX();
            layoutParams.topMargin += (int) edit.huabiView.getTranslationY();
            edit.huabiView.setTranslationX(0.0F);
            edit.huabiView.setTranslationY(0.0F);
            if (layoutParams.leftMargin + layoutParams.width > edit.canvasSize.getWidth()) {
                layoutParams.leftMargin = edit.canvasSize.getWidth() - layoutParams.width;
            }
            if (layoutParams.topMargin + layoutParams.height > edit.canvasSize.getHeight()) {
                layoutParams.topMargin = edit.canvasSize.getHeight() - layoutParams.height;
            }
            edit.huabiView.setLayoutParams(layoutParams);
            edit.huabiView.setSize(width, height);
        }
    }

    /**
     * Requests the screen capture permission with request code 1234. playView stays disabled until
     * the result comes back, and the refusal branch there enables it again. A toast appears when
     * no activity can take the intent, and nothing happens when the service is unavailable.
     */
    public static void requestScreenCapture(ActivityPaintEdit edit) {
        MediaProjectionManager manager = (MediaProjectionManager) edit
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager != null) {
            Intent intent = manager.createScreenCaptureIntent();
            if (edit.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                edit.playView.setEnabled(false);
                edit.startActivityForResult(intent, 1234);
            } else {
                Toast.makeText(edit, edit.getResources().getString(R.string.lupingchongtu), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * exiting is stored first so the later result messages know to close the screen. An export
     * needs a gifEncoder: with fillEnabled it runs ExportThread behind a loading dialog, but only
     * when GifEncoder.frameSizes holds entries; otherwise it runs ShareThread. Declining clears
     * the temp files with removeAll false and finishes when exiting.
     */
    public static void onShareChoice(ActivityPaintEdit edit, boolean exporting, boolean exiting) {
        edit.finishAfterSave = exiting;
        if (exporting) {
            if (edit.gifEncoder != null) {
                if (edit.fillEnabled) {
                    if (GifEncoder.frameSizes.size() != 0) {
                        LoadingDialog d = new LoadingDialog(edit);
                        d.show();
                        new ExportThread(edit, d).start();
                    }
                } else {
                    new ShareThread(edit, exiting).start();
                }
            }
        } else {
            clearTempFiles(false);
            if (exiting) {
                edit.finish();
            }
        }
    }

    /**
     * removeAll false hands clearDirectory a filter set holding "redraw"; true hands it null, as
     * finish and onDestroy do through releaseTempFiles.
     */
    public static void clearTempFiles(boolean removeAll) {
        HashSet filter;
        if (!removeAll) {
            filter = new HashSet<>();
            filter.add("redraw");
        } else {
            filter = null;
        }
        FileUtils.clearDirectory(MainApplication.getTempDir(), filter, false);
    }

    /**
     * Returns the overlay and tools to idle: box hidden with zero size, zero margins and identity
     * transform, mode 0, scaling off, every tool menu hidden, info text empty and the property
     * panel hidden. It also recycles the current draw shape and, through setHuabiBackground(null),
     * the preview bitmap.
     */
    public final void resetShapeState() {
        setEditable(true);
        hasSelection = false;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) huabiView.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        huabiView.mode = 0;
        huabiView.setAlpha(1.0f);
        huabiView.setTranslationX(0);
        huabiView.setTranslationY(0);
        huabiView.setLayoutParams(layoutParams);
        huabiView.setSize(0, 0);
        huabiView.setRotation(0);
        huabiView.setScaleX(1.0f);
        huabiView.setScaleY(1.0f);
        huabiView.setRotationX(0);
        huabiView.setRotationY(0);
        paintView.getDrawShape().recycle();
        huabiView.enableScale(false, null);
        huabiView.setVisibility(View.INVISIBLE);
        cutMenuView.setVisibility(View.INVISIBLE);
        pickMenuView.setVisibility(View.INVISIBLE);
        fillMenuView.setVisibility(View.INVISIBLE);
        snapMenuView.setVisibility(View.INVISIBLE);
        cutoutMenuView.setVisibility(View.INVISIBLE);
        cutSelectMenu.setVisibility(View.INVISIBLE);
        pointInfoText.setText("");
        syncShapeControls(null);
        setHuabiBackground(null);
    }

    //把当前画面印入绘图层
    public final void captureFrame(boolean isGif) {
        // With isGif true the video view is drawn into a bitmap sized by project.fitSize for the
        // canvas and stamped at 0,0 onto the paint layer; the video elements are then cleared and
        // the view hidden, so the frame lives on in the paint layer. With false a transparent
        // bitmap of that size is stamped and the video view keeps showing. Both need project to be
        // non-null.
        if (isGif) {
            videoView.isAnyPlaying();
            int[] wh = project.fitSize(canvasSize.getWidth(), canvasSize.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(wh[0], wh[1], MainApplication.bitmapConfig);
            Canvas bmCanvas = new Canvas(bitmap);
            videoView.draw(bmCanvas);
            paintView.stampBitmap(0, 0, bitmap);
            videoView.clearElements();
            videoView.setVisibility(View.INVISIBLE);
        } else {
            videoView.isAnyPlaying();
            int[] wh = project.fitSize(canvasSize.getWidth(), canvasSize.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(wh[0], wh[1], MainApplication.bitmapConfig);
            paintView.stampBitmap(0, 0, bitmap);
        }
    }

    /**
     * Fits width by height into rootView with ActivityVideo.fitSize and sizes the background view
     * to match; the rest of the class reads the result from canvasSize.
     */
    public final void updateCanvasSize(int width, int height) {
        canvasSize = ActivityVideo.fitSize(rootView.getWidth(), rootView.getHeight(), width, height);
        ViewGroup.LayoutParams dp = rootColorView.getLayoutParams();
        dp.width = canvasSize.getWidth();
        dp.height = canvasSize.getHeight();
        rootColorView.setLayoutParams(dp);
    }

    public final void startPathBrushMode(boolean preloadFromFile) {
        cutView.setText(getResources().getString(R.string.quxian));
        applyShape(new PathBrushTool(preloadFromFile));
    }

    public void startDefaultBrush() {
        startPathBrushMode(false);
    }

    /**
     * Picks the setup for a tool. Text opens ActivityAddText with request 3159, and the shape is
     * built when it returns; SizedPaintTool opens the image picker popup and builds the shape in
     * onImagePicked. Other shapes become paintView's shape at once: the path brush gets its
     * preview, PathListShape and DrawShapeYouqitong get the box through refreshHuabi, and anything
     * else resets the overlay.
     */
    public final void applyShape(PaintEffect shape) {
        if (shape instanceof TextShape) {
            Intent intent = new Intent(this, ActivityAddText.class);
            intent.putExtra("nosize", true);
            ActivityLauncher.startActivityForResultThrottled(this, intent, 3159);
        } else if (shape instanceof SizedPaintTool) {
            showPopup(editView, new ApplyHost() {
                @Override
                public final void onImagePicked(Bitmap image, String label, int startx, Uri imageUri) {
                    if (image != null) {
                        SizedPaintTool sh = new SizedPaintTool();
                        paintView.setShape(sh);
                        resetShapeState();
                        float bi = paintView.getSuofang();
                        int[] wh;
                        // Images up to 500 by 500 keep their size; larger ones are scaled so the
                        // longer side is 500 and then divided by getSuofang. Example: 1000 by 500
                        // with getSuofang 2 gives bi2 = 0.5 and a size of 250 by 125.
                        if (image.getWidth() <= 500 && image.getHeight() <= 500) {
                            wh = new int[]{image.getWidth(), image.getHeight()};
                        } else {
                            float bi2 = 500f / (image.getWidth() > image.getHeight() ? image.getWidth() : image.getHeight());
                            wh = new int[]{(int) (image.getWidth() * bi2 / bi), (int) (image.getHeight() * bi2 / bi)};
                        }
                        PaintSettings2 param = new PaintSettings2();
                        // The picked image starts at the current scroll offsets, the top-left of
                        // the visible area.
                        param.startX = hScrollView.getScrollX() + 0;
                        param.startY = vScrollView.getScrollY() + 0;
                        param.srcWidth = wh[0];
                        param.srcHeight = wh[1];
                        new ApplyShapeTask(this, ActivityPaintEdit.this, param,
                                sourceSize.getWidth(), sourceSize.getHeight(), image).show();
                    }
                }

                @Override
                public final void onCode(int code) {
                }

                @Override
                public final void onPickedIntent(Intent intent) {
                }
            }, null, null, false, 0);
        } else {
            paintView.setShape(shape);
            if (shape instanceof PathBrushTool) {
                applyPathBrush((PathBrushTool) shape);
            } else if (!(shape instanceof PathListShape) && !(shape instanceof DrawShapeYouqitong)) {
                resetShapeState();
            } else {
                refreshHuabi();
            }
        }
    }

    /**
     * Builds the brush preview in huabiView. drawing is true when the brush file does not exist,
     * and an absent color file is created from the qianbi0 drawable with default settings. s is
     * the line size times getSuofang, the brush diameter on screen. huabi.opt supplies the closed
     * region and the alpha, replaced by the defaults when it has fewer than five values; any
     * exception is only logged.
     */
    public final void applyPathBrush(PathBrushTool shape1) {
        shape1.drawing = !PaintSettings.getBrushFile().exists();
        try {
            if (!PaintSettings.getColorFile().exists()) {
                Uri bitmapUri = ActivityHuabiSet.resourceUri(R.drawable.qianbi0, this);
                FileUtils.copyStream(getContentResolver().openInputStream(bitmapUri),
                        new FileOutputStream(PaintSettings.getColorFile()));
                PaintSettings.saveColorSettings(0, 512, 512, 512, 1.0F);
            }
            int s = (int) (PaintSettings.getLineSize() * paintView.getSuofang());
            String[] ls1 = FileUtils.readLinesFromFile(new SAFFile(PaintSettings.cacheDir + "huabi.opt"),
                    new String[]{"0", "512", "512", "512", "1.0"});
            if (ls1.length < 5) {
                ls1 = new String[]{"0", "512", "512", "512", "1.0"};
            }
            // A closed brush takes its region from huabi.opt; an open one uses (s/2, s/2, s, s),
            // whose right and bottom serve as the box size.
            if (shape1.closed) {
                cropRect = new Rect(Integer.valueOf(ls1[0]), Integer.valueOf(ls1[1]),
                        Integer.valueOf(ls1[2]), Integer.valueOf(ls1[3]));
            } else {
                cropRect = new Rect(s / 2, s / 2, s, s);
            }
            float alpha = Float.valueOf(ls1[4]);

            // An open brush that is not drawing has no preview, so the box is hidden and its
            // background dropped.
            if (!shape1.closed && !shape1.drawing) {
                huabiView.setVisibility(View.INVISIBLE);
                huabiView.setBackground(null);
            } else {
                Canvas bitmapCanvasB = new Canvas();
                Bitmap bitmap = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
                bitmapCanvasB.setBitmap(bitmap);

                Paint p1 = new Paint(shape1.paint);
                p1.setAntiAlias(true);
                p1.setStrokeJoin(Paint.Join.ROUND);
                p1.setStrokeCap(Paint.Cap.ROUND);
                // A fully transparent brush color is previewed as an opaque black dot without
                // xfermode or shadow so it stays visible; otherwise the brush shader is laid
                // across the s by s dot.
                if ((p1.getColor() >> 24 & 0xff) == 0) {
                    p1.setAlpha(255);
                    p1.setXfermode(null);
                    p1.setShadowLayer(0, 0, 0, 0);
                    p1.setColor(TimeFormat.parseColor("#ff000000"));
                } else {
                    ShaderType.updateShader(p1, paintView.shaderMirrored, paintView.getShaderType(),
                            paintView.getShaderColors(), 0, 0, s, s);
                }
                // PinkOutlineTool previews in its own semi-transparent color whatever the brush
                // color is.
                if (shape1 instanceof PinkOutlineTool) {
                    p1.setColor(TimeFormat.parseColor("#afFFC0CB"));
                }
                p1.setStrokeWidth(s);
                bitmapCanvasB.drawPoint(s / 2, s / 2, p1);

                if (shape1.closed) {
                    Bitmap bitmap1 = BitmapFactory.decodeFile(PaintSettings.getColorFile().getAbsolutePath());
                    if (shape1.drawing) {
                        Rect ww = cropRect;
                        // The region below is grown so a dot of radius s/2 fits: a left or top
                        // under s/2 moves to s/2 keeping the size, and a width or height under s/2
                        // is widened by the shortfall. Example: s 40 and region (10,10,30,30)
                        // become (20,20,40,40); the dot is drawn at 0,0 and the color image into
                        // (10,10,40,40).
                        int left = ww.left;
                        int top = ww.top;
                        int right = ww.right;
                        int bottom = ww.bottom;
                        int left2, top2, right2, bottom2;
                        // 区域至少要能容纳画笔半径
                        if (left < s / 2) {
                            left2 = s / 2;
                            right2 = s / 2 + right - left;
                        } else {
                            left2 = left;
                            right2 = right;
                        }
                        if (top < s / 2) {
                            top2 = s / 2;
                            bottom2 = s / 2 + bottom - top;
                        } else {
                            top2 = top;
                            bottom2 = bottom;
                        }
                        if (right - left < s / 2) {
                            right2 += s / 2 - (right - left);
                        }
                        if (bottom - top < s / 2) {
                            bottom2 += s / 2 - (bottom - top);
                        }
                        ww.left = left2;
                        ww.top = top2;
                        ww.right = right2;
                        ww.bottom = bottom2;
                        Canvas cvs8 = new Canvas();
                        Bitmap bb = Bitmap.createBitmap(right2, bottom2, Bitmap.Config.ARGB_8888);
                        cvs8.setBitmap(bb);
                        cvs8.drawBitmap(bitmap, left2 - s / 2, top2 - s / 2, null);
                        bitmap.recycle();
                        cvs8.drawBitmap(bitmap1,
                                new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight()),
                                new Rect(left2 - left, top2 - top, right2, bottom2), null);
                        bitmap1.recycle();
                        setHuabiBitmap(bb);
                    } else {
                        // A closed brush that is not drawing shows the color image alone.
                        setHuabiBitmap(bitmap1);
                    }
                } else {
                    setHuabiBitmap(bitmap);
                    // The open brush dot shows at 0.8 alpha instead of the file's value.
                    alpha = 0.8f;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) huabiView.getLayoutParams();
                // Negative margins of the box size plus a translation of that size plus 200 put
                // the box's top-left at 200,200 in its parent. Example: right 512 gives leftMargin
                // -512 and translationX 712.
                layoutParams.leftMargin = -cropRect.right;
                layoutParams.topMargin = -cropRect.bottom;
                huabiView.setLayoutParams(layoutParams);
                huabiView.setTranslationX(cropRect.right + 200);
                huabiView.setTranslationY(cropRect.bottom + 200);
                huabiView.setVisibility(View.VISIBLE);
            }
            huabiView.setAlpha(alpha);
            huabiView.setSize(cropRect.right, cropRect.bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the label timers, keeps the screen on after saving the current flags, and starts
     * previewRenderer with startDelayMs. The renderer's callback resets startTime when capture
     * begins, so the shown seconds count from then. If starting throws, the capture is stopped
     * again. previewRenderer must already exist; the 1234 result creates it just before calling
     * here.
     */
    public final void startRecording() {
        startTimers();
        playView.setText(getResources().getString(R.string.tingzhi));
        windowFlags = getWindow().getAttributes().flags;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (useGifEncoder) {
            gifEncoder = new GifEncoder(this, startDelayMs, rootPngView,
                    videoView, MainApplication.getTempDir(),
                    exportWidth, exportHeight,
                    strokeSize, scaleFactor, reverseFlag != 0, null, pinEnabled,
                    colorFuzzy, colorEdge, replaceEnabled, coordFuzzy, coordEdge,
                    pointList, srcColors, srcColor, destColor,
                    outerBlur, innerBlur, mosaic, hue, saturation, brightness);
        }
        try {
            previewRenderer.start(startDelayMs, paintView, () -> startTime = System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            stopRecording();
        }
    }

    /**
     * Applies a PinkOutlineTool under its own label; preloadFromFile goes to the tool's
     * constructor, as in startPathBrushMode.
     */
    public final void startEraserMode(boolean preloadFromFile) {
        cutView.setText(getResources().getString(R.string.xiaochubi));
        applyShape(new PinkOutlineTool(preloadFromFile));
    }

    public final boolean tryStop(boolean exiting) {
        // Returns true only when a recording was running and has been stopped. After 200 ms
        // SaveChoiceRunnable runs with the exiting flag, which is true when stopping was triggered by
        // Back.
        if (!busyFlag.value) {
            stopRecording();
            playView.postDelayed(new SaveChoiceRunnable(this, exiting), 200L);
            return true;
        }
        return false;
    }

    public final void showGifSetDialog(int mode) {
        // Stored before the dialog opens; confirm stores the same mode again. Cancel stops any
        // capture and clears temp files. Confirm copies every dialog value into this activity,
        // marks a capture as running, starts the timers and starts a GifEncoder that reports to
        // CompleteListener.
        exportMode = mode;
        (gifSetDialog = new GifSetDialog(this, rootPngView, videoView, true, sourceSize.getWidth(),
                sourceSize.getHeight(), mode, "") {
            @Override
            public final void onCancelClicked() {
                ActivityPaintEdit.this.stopRecording();
                ActivityPaintEdit.clearTempFiles(false);
            }

            @Override
            public final void onConfirmClicked() {
                ActivityPaintEdit edit = ActivityPaintEdit.this;
                edit.playView.setText(edit.getResources().getString(R.string.tingzhi));
                edit.useGifEncoder = false;
                edit.srcColors = TimeFormat.parseColors(srcColorEdit.getText().toString());
                edit.fillEnabled = pinCheck.isChecked();
                edit.pinEnabled = colorReplaceCheck.isChecked();
                edit.replaceEnabled = pointFillCheck.isChecked();
                // A color field that Color.parseColor rejects leaves 0.
                int parsedSrcColor = 0;
                try {
                    parsedSrcColor = Color.parseColor(destColorEdit.getText().toString());
                } catch (Exception e) {
                }
                edit.srcColor = parsedSrcColor;
                edit.colorFuzzy = colorFuzzySeek.getProgress();
                edit.colorEdge = colorEdgeSeek.getProgress();
                int parsedDestColor = 0;
                try {
                    parsedDestColor = Color.parseColor(destPointEdit.getText().toString());
                } catch (Exception e) {
                }
                edit.destColor = parsedDestColor;
                edit.coordFuzzy = pointFuzzySeek.getProgress();
                edit.coordEdge = pointEdgeSeek.getProgress();
                edit.outerBlur = outerBlurCheck.isChecked() ? outerBlurSeek.getProgress() : 0;
                edit.innerBlur = innerBlurCheck.isChecked() ? innerBlurSeek.getProgress() : 0;
                edit.mosaic = mosaicCheck.isChecked() ? mosaicSeek.getProgress() : 0;
                edit.hue = 0.0F;
                edit.saturation = 1.0F;
                edit.brightness = 1.0F;
                if (filterCheck.isChecked()) {
                    edit.hue = getHue();
                    edit.saturation = getSaturation();
                    edit.brightness = getBrightness();
                }
                edit.pointList = getPoints();
                edit.reverseFlag = reverseRadio.isChecked() ? 1 : 0;
                // A blank, unreadable or 0 width or height falls back to the dialog's default.
                int width;
                try {
                    width = Integer.valueOf(widthEdit.getText().toString());
                    if (width == 0) {
                        width = defaultWidth;
                    }
                } catch (Exception e) {
                    width = defaultWidth;
                }
                edit.exportWidth = width;
                int height;
                try {
                    height = Integer.valueOf(heightEdit.getText().toString());
                    if (height == 0) {
                        height = defaultHeight;
                    }
                } catch (Exception e) {
                    height = defaultHeight;
                }
                edit.exportHeight = height;
                // Start delay and duration are read only when cropCheck is checked; otherwise, and
                // on bad input, they are 0, which for the duration means the 600000 ms cap.
                int delay;
                try {
                    if (cropCheck.isChecked()) {
                        delay = Integer.valueOf(startTimeEdit.getText().toString());
                    } else {
                        delay = 0;
                    }
                } catch (Exception e) {
                    delay = 0;
                }
                edit.startDelayMs = delay;
                int duration;
                try {
                    if (cropCheck.isChecked()) {
                        duration = Integer.valueOf(playTimeEdit.getText().toString());
                    } else {
                        duration = 0;
                    }
                } catch (Exception e) {
                    duration = 0;
                }
                edit.maxDurationMs = duration;
                // Unreadable text keeps 8.0, and the value is clamped to 0.1..30, so 50 becomes 30
                // and 0 becomes 0.1.
                edit.strokeSize = 8.0F;
                try {
                    edit.strokeSize = Float.valueOf(delayEdit.getText().toString());
                } catch (Exception e) {
                }
                if (edit.strokeSize < 0.1) {
                    edit.strokeSize = 0.1F;
                }
                if (edit.strokeSize > 30.0F) {
                    edit.strokeSize = 30.0F;
                }
                // Same pattern as strokeSize, with default 1.0 and range 0.1..10.
                edit.scaleFactor = 1.0F;
                try {
                    edit.scaleFactor = Float.valueOf(intervalEdit.getText().toString());
                } catch (Exception e) {
                }
                if (edit.scaleFactor < 0.1) {
                    edit.scaleFactor = 0.1F;
                }
                if (edit.scaleFactor > 10.0F) {
                    edit.scaleFactor = 10.0F;
                }
                edit.exportMode = mode;
                // Cleared under the lock the timer tasks take, and before startTimers, so the
                // first tick already shows elapsed time and the auto-stop task sees a running
                // capture.
                synchronized (edit.busyFlag) {
                    edit.busyFlag.value = false;
                }
                edit.startTimers();
                // The whole-view choice captures rootPngView with no paint view; otherwise only
                // rootPaintView is captured and the encoder also gets paintView.
                boolean wholeView = allRadio.isChecked();
                ActivityPaintEdit.clearTempFiles(false);
                new File(MainApplication.getTempDir()).mkdirs();
                try {
                    // When the background file names no library project, the encoder gets no video
                    // view.
                    VideoProject source = VideoLibrary.getVideo(FileUtils.readFirstLine(PaintSettings.getBackgroundFile()));
                    GifEncoder encoder = new GifEncoder(edit, edit.startDelayMs,
                            wholeView ? edit.rootPngView : edit.rootPaintView,
                            source == null ? null : edit.videoView, MainApplication.getTempDir(),
                            edit.exportWidth, edit.exportHeight, edit.strokeSize, edit.scaleFactor,
                            edit.reverseFlag != 0, new CompleteListener(edit), edit.pinEnabled,
                            edit.colorFuzzy, edit.colorEdge, edit.replaceEnabled, edit.coordFuzzy, edit.coordEdge,
                            edit.pointList, edit.srcColors, edit.srcColor, edit.destColor,
                            edit.outerBlur, edit.innerBlur, edit.mosaic, edit.hue, edit.saturation, edit.brightness);
                    encoder.paintView = wholeView ? null : edit.paintView;
                    edit.gifEncoder = encoder;
                    encoder.startCapture();
                } catch (Exception e) {
                    edit.gifEncoder = null;
                    e.printStackTrace();
                    edit.stopRecording();
                    ActivityPaintEdit.clearTempFiles(false);
                }
            }
        }).show();
    }

    public void reloadSource() {
        loadSource(null, null, true);
    }

    /**
     * Clears both undo stacks, freeing each shape's buffers, and recycles the previous source. A
     * given model wins over the project named in the background file. A project with no bitmap
     * given is shown through videoView at canvasSize; anything else becomes a bitmap stamped into
     * paintView over an empty transparent project. Either way scroll returns to zero and zoom to
     * 1. rootView must be laid out, since its size bounds the canvas.
     */
    public final void loadSource(Bitmap bitmap, VideoProject model, boolean askReload) {
        try {
            ViewPaint paint = paintView;
            paint.busy = false;
            for (PaintEffect shape : paint.redoStack) {
                shape.deleteBuffers();
                shape.recycle();
            }
            for (PaintEffect shape : paint.undoStack) {
                shape.deleteBuffers();
                shape.recycle();
            }
            paint.redoStack.clear();
            paint.undoStack.clear();
            InputStream stream = null;
            if (sourceBitmap != null) {
                if (!sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                }
                sourceBitmap = null;
            }
            sourceUri = null;
            Size size = new Size(rootView.getWidth(), rootView.getHeight());
            VideoProject source = VideoLibrary.getVideo(FileUtils.readFirstLine(PaintSettings.getBackgroundFile()));
            if (model != null) {
                source = model;
            }
            videoView.setVisibility(View.VISIBLE);
            if (source != null && bitmap == null) {
                VideoProject copy = (VideoProject) source.copy();
                project = copy;
                // The copy is resized to its own edit width, set to preview mode and resized again
                // to the canvas width; sourceSize, scaledSize and canvasSize end up equal in this
                // branch.
                copy.resize((int) copy.editWidth, this);
                project.setPreviewMode(true);
                updateCanvasSize(project.getRatioWidth(), project.getRatioHeight());
                project.resize(canvasSize.getWidth(), this);
                ViewGroup.LayoutParams layoutParams = vScrollView.getLayoutParams();
                layoutParams.width = canvasSize.getWidth();
                layoutParams.height = canvasSize.getHeight();
                vScrollView.setLayoutParams(layoutParams);
                videoView.viewWidth = canvasSize.getWidth();
                videoView.viewHeight = canvasSize.getHeight();
                videoView.bind(project, false, false, false);
                Size fitted = new Size(canvasSize.getWidth(), canvasSize.getHeight());
                scaledSize = fitted;
                sourceSize = fitted;
                resizeLayers(fitted.getWidth(), scaledSize.getHeight());
                paintView.resize(sourceSize.getWidth(), sourceSize.getHeight());
                // With elements in the project and askReload set, SelectEditPrompt asks what to
                // bring in; otherwise the frame is stamped after layout through post. A model
                // passed in is handled at once with captureFrame(false).
                if (model == null) {
                    if (project.getElements().length > 0 && askReload) {
                        new SelectEditPrompt().show();
                    } else {
                        paintView.post(new Runnable() {
                            @Override
                            public final void run() {
                                captureFrame(true);
                            }
                        });
                    }
                } else {
                    captureFrame(false);
                }
            } else {
                // canvasSize and sourceSize start as the root view size; a successful decode or a
                // given bitmap replaces them.
                project = null;
                canvasSize = size;
                sourceSize = size;
                if (bitmap == null) {
                    try {
                        try {
                            Uri uri = Uri.parse(FileUtils.readFirstLine(PaintSettings.getBackgroundFile()));
                            stream = getContentResolver().openInputStream(uri);
                            Bitmap decoded = BitmapFactory.decodeStream(stream);
                            sourceSize = new Size(decoded.getWidth(), decoded.getHeight());
                            updateCanvasSize(decoded.getWidth(), decoded.getHeight());
                            // 超过一千六百万像素时缩小
                            if (sourceSize.getWidth() * sourceSize.getHeight() > 16000000L) {
                                // Both sides are divided by the square root of the pixel count
                                // over 16,000,000. Example: 8000 by 4000 is 32,000,000 pixels, the
                                // root is about 1.414 and the result 5656 by 2828.
                                double sqrt = Math.sqrt(sourceSize.getWidth() * sourceSize.getHeight() / 1.6E07);
                                decoded = VideoThumbnails.scaleBitmap(decoded,
                                        (sourceSize = new Size((int) (sourceSize.getWidth() / sqrt),
                                                (int) (sourceSize.getHeight() / sqrt))).getWidth(),
                                        sourceSize.getHeight(), true);
                            }
                            sourceUri = uri;
                            bitmap = decoded;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            bitmap = Bitmap.createBitmap((sourceSize = canvasSize).getWidth(), canvasSize.getHeight(),
                                    MainApplication.bitmapConfig);
                        } catch (Exception e) {
                            // 源不是图片时按纯色背景处理
                            int[] wh = PaintSettings.loadSizeSettings();
                            // The size comes from the saved settings, and above 16,000,000 pixels
                            // the canvas size is used instead. The background text is parsed as a
                            // color; an unparseable value leaves 0, fully transparent.
                            updateCanvasSize((sourceSize = new Size(wh[0], wh[1])).getWidth(), sourceSize.getHeight());
                            if (sourceSize.getWidth() * sourceSize.getHeight() > 16000000L) {
                                sourceSize = canvasSize;
                            }
                            String colorText = FileUtils.readFirstLine(PaintSettings.getBackgroundFile());
                            int color = 0;
                            try {
                                color = Color.parseColor(colorText);
                            } catch (Exception ex) {
                            }
                            Bitmap filled = Bitmap.createBitmap(sourceSize.getWidth(), sourceSize.getHeight(),
                                    MainApplication.bitmapConfig);
                            Canvas canvas = new Canvas();
                            canvas.setBitmap(filled);
                            canvas.drawColor(color);
                            bitmap = filled;
                        }
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                    PaintSettings.getBackgroundFile().exists();
                } else {
                    // A caller-supplied bitmap sets the sizes directly from its own dimensions.
                    sourceSize = new Size(bitmap.getWidth(), bitmap.getHeight());
                    updateCanvasSize(bitmap.getWidth(), bitmap.getHeight());
                }
                videoView.viewWidth = canvasSize.getWidth();
                videoView.viewHeight = canvasSize.getHeight();
                // The video view gets an empty project with a transparent background, so only the
                // paint layer shows.
                VideoProject blank = new VideoProject(null);
                blank.backgroundFile = "#00000000";
                videoView.bind(blank, false, false, false);
                ViewGroup.LayoutParams layoutParams = vScrollView.getLayoutParams();
                layoutParams.width = canvasSize.getWidth();
                layoutParams.height = canvasSize.getHeight();
                vScrollView.setLayoutParams(layoutParams);
                scaledSize = new Size(canvasSize.getWidth(), canvasSize.getHeight());
                resizeLayers(canvasSize.getWidth(), canvasSize.getHeight());
                paintView.resize(sourceSize.getWidth(), sourceSize.getHeight());
                paintView.stampBitmap(0, 0, bitmap);
                // Recycled right after stampBitmap, so a bitmap passed in as the bitmap argument
                // must not be used by the caller afterwards.
                bitmap.recycle();
            }
            sizeInfoText.setText(sourceSize.getWidth() + "x" + sourceSize.getHeight());
            vScrollView.setScrollX(0);
            vScrollView.setScrollY(0);
            hScrollView.setScrollX(0);
            hScrollView.setScrollY(0);
            setZoom(1);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Records copies of both paint bitmaps as one DualBitmapShape, so strokes drawn later do not
     * change the snapshot. Exceptions are only logged.
     */
    public void recordSnapshot() {
        ViewPaint paint = paintView;
        try {
            DualBitmapShape shape = new DualBitmapShape(paint.mainBitmap.copy(paint.mainBitmap.getConfig(), true),
                    paint.pathBitmap.copy(paint.pathBitmap.getConfig(), true));
            paint.recordShape(shape);
            paint.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Landscape uses its own label string; the tool applied is a FilledRectShape either way.
     */
    public final void startSolidCircle() {
        if (landscape) {
            cutView.setText(getResources().getString(R.string.shixinyuanxing2));
        } else {
            cutView.setText(getResources().getString(R.string.shixinyuanxing));
        }
        applyShape(new FilledRectShape());
    }

    /**
     * The dialog is given the source size; option becomes SaveDialogImpl.target.
     */
    public final void showSaveDialog(boolean option) {
        PaintSettings2 param = new PaintSettings2();
        param.srcWidth = sourceSize.getWidth();
        param.srcHeight = sourceSize.getHeight();
        new SaveDialogImpl(param, option).show();
    }

    /**
     * Locks the toolbar and shows a transparent, pinch-scalable box at view position x, y with
     * size width by height; each pinch goes through scaleHuabi and refreshes the info text.
     */
    public final void startCropSelection(float x, float y, float width, float height) {
        setEditable(false);
        huabiView.setTranslationX(0.0F);
        huabiView.setTranslationY(0.0F);
        cropping = true;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) huabiView.getLayoutParams();
        huabiView.enableScale(true, new ViewHuabi.ScaleListener() {
            @Override
            public final void onScale(float scale) {
                ActivityPaintEdit.scaleHuabi(ActivityPaintEdit.this, scale);
                updateInfoText();
            }
        });
        huabiView.setBackgroundColor(0);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        huabiView.setTranslationX(x);
        huabiView.setTranslationY(y);
        huabiView.setVisibility(View.VISIBLE);
        huabiView.setLayoutParams(layoutParams);
        huabiView.setSize(width, height);
    }

    /**
     * Enables or disables the five toolbar items and the lock checkbox together, dimming them to
     * 0.5 alpha when off, and switches scrolling of both scroll views along with them.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        canEditCheck.setChecked(editable);
        huabiMenu.setEnabled(this.editable);
        fileView.setEnabled(this.editable);
        cutView.setEnabled(this.editable);
        editView.setEnabled(this.editable);
        playView.setEnabled(this.editable);
        canEditCheck.setEnabled(this.editable);
        huabiMenu.setAlpha(this.editable ? 1.0F : 0.5F);
        fileView.setAlpha(this.editable ? 1.0F : 0.5F);
        cutView.setAlpha(this.editable ? 1.0F : 0.5F);
        editView.setAlpha(this.editable ? 1.0F : 0.5F);
        playView.setAlpha(this.editable ? 1.0F : 0.5F);
        canEditCheck.setAlpha(!this.editable ? 0.5F : 1.0F);
        vScrollView.enabled = this.editable;
        hScrollView.interceptEnabled = this.editable;
    }

    /**
     * Recycles the bitmap behind the current BitmapDrawable background before setting the new one,
     * so a bitmap handed in here must not be used after the next call. A null drawable just clears
     * the background.
     */
    public final void setHuabiBackground(BitmapDrawable drawable) {
        Drawable background = huabiView.getBackground();
        if (background instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        huabiView.setBackground(drawable);
    }

    /**
     * Limits the preview to 921600 pixels, for example 1280 by 720, before wrapping it.
     */
    public final void setHuabiBitmap(Bitmap bitmap) {
        Bitmap limited = VideoThumbnails.scaleBitmapToArea(921600, bitmap, false);
        setHuabiBackground(new BitmapDrawable(getResources(), limited));
    }

    /**
     * Runs for PathListShape, DrawShapeYouqitong, and a PhotoEffectShape that has a bitmap. A
     * placed image or text gets the cut menu, a pinch-scalable box showing its bitmap and the
     * property panel; the cancel button gets room only for an unlocked PhotoEffectShape. The other
     * two get a fixed square box at the top-left. A stored crop rect in shapeExtraParams overrides
     * position and size, and the toolbar is locked at the end.
     */
    public final void refreshHuabi() {
        if (paintView.getDrawShape() instanceof PathListShape || paintView.getDrawShape() instanceof DrawShapeYouqitong
                || ((PhotoEffectShape) paintView.getDrawShape()).bitmap != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) huabiView.getLayoutParams();
            float tx;
            float ty;
            if (!(paintView.getDrawShape() instanceof PathListShape)
                    && !(paintView.getDrawShape() instanceof DrawShapeYouqitong)) {
                LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) cutCancelView.getLayoutParams();
                cancelParams.width = 0;
                cancelParams.height = 0;
                cancelParams.weight = 0.0F;
                if (paintView.getDrawShape() instanceof PhotoEffectShape) {
                    syncShapeControls((PhotoEffectShape) paintView.getDrawShape());
                    if (!((PhotoEffectShape) paintView.getDrawShape()).locked) {
                        cancelParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        cancelParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        cancelParams.weight = 1.0F;
                    }
                }
                cutCancelView.setLayoutParams(cancelParams);
                cutMenuView.setVisibility(View.VISIBLE);
                // Each pinch also marks the shape for redraw and commits it, so the drawing
                // follows the box size.
                huabiView.enableScale(true, new ViewHuabi.ScaleListener() {
                    @Override
                    public final void onScale(float scale) {
                        ActivityPaintEdit.scaleHuabi(ActivityPaintEdit.this, scale);
                        updateInfoText();
                        ((PhotoEffectShape) paintView.getDrawShape()).needsRedraw = true;
                        paintView.commitShape();
                    }
                });
                setHuabiBitmap(((PhotoEffectShape) paintView.getDrawShape()).bitmap);
                // A text bitmap's scaled size is divided by getSuofang for the box; other shapes
                // use their scaled size as is.
                if (paintView.getDrawShape() instanceof TextShape) {
                    huabiView.setSize(((PhotoEffectShape) paintView.getDrawShape()).getScaledWidth() / paintView.getSuofang(),
                            ((PhotoEffectShape) paintView.getDrawShape()).getScaledHeight() / paintView.getSuofang());
                } else {
                    huabiView.setSize(((PhotoEffectShape) paintView.getDrawShape()).getScaledWidth(),
                            ((PhotoEffectShape) paintView.getDrawShape()).getScaledHeight());
                }
                // Margins of minus the box size and a translation of position minus scroll plus
                // the box size put the box's left and top at computeCenter's point minus the
                // scroll offsets.
                PointF position = ((PhotoEffectShape) paintView.getDrawShape()).computeCenter();
                layoutParams.leftMargin = -(int) huabiView.getFloatWidth();
                layoutParams.topMargin = -(int) huabiView.getFloatHeight();
                tx = position.x - hScrollView.getScrollX() - layoutParams.leftMargin;
                ty = position.y - vScrollView.getScrollY() - layoutParams.topMargin;
            } else {
                if (paintView.getDrawShape() instanceof PathListShape) {
                    pickMenuView.setVisibility(View.VISIBLE);
                } else if (paintView.getDrawShape() instanceof DrawShapeYouqitong) {
                    fillMenuView.setVisibility(View.VISIBLE);
                }
                huabiView.mode = 1;
                huabiView.setBackgroundColor(0);
                // The box is 180 dp square; margins of minus its size and an equal translation put
                // it at 0,0.
                int size = DisplayUtils.dpToPx(this, 180.0F);
                ty = size;
                huabiView.setSize(ty, ty);
                layoutParams.topMargin = layoutParams.leftMargin = -size;
                tx = ty;
            }
            PaintSettings2 params = shapeExtraParams;
            // Example: getSuofang 2, cropRect (10, 20, 100, 50) and no scroll give a translation
            // of 20, 40 and a box of 200 by 100.
            if (params != null && params.cropRect != null) {
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                huabiView.setLayoutParams(layoutParams);
                huabiView.setTranslationX(paintView.getSuofang() * shapeExtraParams.cropRect.left - hScrollView.getScrollX());
                huabiView.setTranslationY(paintView.getSuofang() * shapeExtraParams.cropRect.top - vScrollView.getScrollY());
                huabiView.setSize(paintView.getSuofang() * shapeExtraParams.cropRect.right,
                        paintView.getSuofang() * shapeExtraParams.cropRect.bottom);
            } else {
                huabiView.setLayoutParams(layoutParams);
                huabiView.setTranslationX(tx);
                huabiView.setTranslationY(ty);
            }
            huabiView.setVisibility(View.VISIBLE);
            if (paintView.getDrawShape() instanceof PathListShape || paintView.getDrawShape() instanceof DrawShapeYouqitong) {
                // Posted to the view's queue, so updateInfoText runs after this method and the new
                // layout params have been handed over.
                huabiView.post(new Runnable() {
                    @Override
                    public final void run() {
                        updateInfoText();
                    }
                });
            }
            setEditable(false);
        }
    }

    /**
     * The label is saved only when neither picker tool is active, so repeated picks keep the label
     * of the tool used before picking started.
     */
    public final void startExtractColor() {
        if (!(paintView.getDrawShape() instanceof PathListShape) && !(paintView.getDrawShape() instanceof DrawShapeYouqitong)) {
            savedLabel = cutView.getText().toString();
        }
        cutView.setText(getResources().getString(R.string.tiquyanse));
        applyShape(new PathListShape());
    }

    /**
     * Resets startTime and replaces any running timers. The duration cap is maxDurationMs, or
     * 600000 ms when it is 0 or larger, and the auto-stop fires after startDelayMs plus that cap.
     * Example: delay 2000 with duration 0 stops after 602000 ms; duration 30000 stops after 32000
     * ms.
     */
    public final void startTimers() {
        startTime = System.currentTimeMillis();
        long maxtime = maxDurationMs == 0 ? 600000L : maxDurationMs >= 600000 ? 600000 : maxDurationMs;
        playView.setText(getResources().getString(R.string.tingzhisource0));
        playView.setEnabled(true);
        if (timer != null) {
            timer.cancel();
        }
        if (autoStopTimer != null) {
            autoStopTimer.cancel();
        }
        timer = new Timer();
        // Every 100 ms a label update is posted to the UI thread: elapsed whole seconds while
        // capturing, the idle label otherwise; landscape puts the number on a new line.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long tps = System.currentTimeMillis() - startTime;
                String str = String.valueOf(tps / 1000);
                playView.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (busyFlag) {
                            if (!busyFlag.value) {
                                if (landscape) {
                                    playView.setText(getResources().getString(R.string.tingzhisource) + "\n" + str);
                                } else {
                                    playView.setText(getResources().getString(R.string.tingzhisource) + str);
                                }
                            } else {
                                if (landscape) {
                                    playView.setText(getResources().getString(R.string.jietuluzhi2));
                                } else {
                                    playView.setText(getResources().getString(R.string.jietuluzhi));
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 100);
        autoStopTimer = new Timer();
        // Cancels both timers before anything else, so its 10000 ms period never produces a second
        // run, then posts tryStop(false) if the capture is still running.
        autoStopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.purge();
                timer.cancel();
                timer = null;
                autoStopTimer.purge();
                autoStopTimer.cancel();
                autoStopTimer = null;
                synchronized (busyFlag) {
                    if (!busyFlag.value) {
                        playView.post(new Runnable() {
                            @Override
                            public void run() {
                                tryStop(false);
                            }
                        });
                    }
                }
            }
        }, startDelayMs + maxtime, 10000);
    }

    /**
     * Does nothing when no capture runs. Otherwise it marks idle under the lock, cancels both
     * timers, resets the label, pauses the encoder, stops the renderer and shows the info panel
     * that the 1234 result hid.
     */
    public final void stopRecording() {
        if (!busyFlag.value) {
            synchronized (busyFlag) {
                busyFlag.value = true;
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                    timer = null;
                }
                if (autoStopTimer != null) {
                    autoStopTimer.purge();
                    autoStopTimer.cancel();
                    autoStopTimer = null;
                }
                if (landscape) {
                    playView.setText(getResources().getString(R.string.jietuluzhi2));
                } else {
                    playView.setText(getResources().getString(R.string.jietuluzhi));
                }
                if (gifEncoder != null) {
                    gifEncoder.pauseCapture();
                }
                if (previewRenderer != null) {
                    previewRenderer.stop();
                }
                infoToolView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The label is the level followed by "00%", so 3 shows 300%. Above 1 the scroll bars span
     * scaledSize times (level - 1), 1600 for a height of 800 at level 3, with listenersActive off
     * while their progress is restored. paintView.scale becomes level times scaledSize width over
     * sourceSize width: scaled 1000, source 4000 and level 2 give 0.5.
     */
    public final void setZoom(int level) {
        zoomLevel = level;
        zoomView.setText(level + "00%");
        if (level > 1) {
            vScrollBar.setVisibility(View.VISIBLE);
            hScrollBar.setVisibility(View.VISIBLE);
            listenersActive = false;
            int pg = vScrollBar.getProgress();
            vScrollBar.setMaxValue(scaledSize.getHeight() * (level - 1));
            vScrollBar.setProgress(pg);
            pg = hScrollBar.getProgress();
            hScrollBar.setMaxValue(scaledSize.getWidth() * (level - 1));
            hScrollBar.setProgress(pg);
            listenersActive = true;
        } else {
            vScrollBar.setVisibility(View.INVISIBLE);
            hScrollBar.setVisibility(View.INVISIBLE);
        }
        int width = scaledSize.getWidth() * level;
        int height = scaledSize.getHeight() * level;
        videoView.resizeLayout(width, height,
                canvasSize.getWidth(), canvasSize.getHeight(), false, false);
        resizeLayers(width, height);
        float bi = ((float) scaledSize.getWidth()) / sourceSize.getWidth();
        paintView.scale = level * bi;
        paintView.drawShape.setScale(paintView.scale);
        if (paintView.getDrawShape() instanceof PathBrushTool) {
            //调整画笔路径预览大小
            applyPathBrush((PathBrushTool) paintView.getDrawShape());
        }
    }

    /**
     * An aspect ratio of 1 or less counts as portrait. A source that does not match the current
     * orientation gets RestartDialog; otherwise the source is reloaded on the next pass of the
     * message queue. Example: 1080 by 1920, ratio 0.5625, in landscape asks to restart.
     */
    public final void checkOrientationAndSave() {
        if (landscape) {
            if (getSourceAspectRatio(this) <= 1f) {
                String info = getResources().getString(R.string.shifoushupingbianji);
                new RestartDialog(this, this, info).show();
            } else {
                rootView.post(ActivityPaintEdit.this::reloadSource);
            }
        } else {
            if (getSourceAspectRatio(this) > 1f) {
                String info = getResources().getString(R.string.shifouhengpingbianji);
                new RestartDialog(this, this, info).show();
            } else {
                rootView.post(ActivityPaintEdit.this::reloadSource);
            }
        }
    }

    /**
     * Posts to the UI thread and puts the saved flags back into the window attributes, which drops
     * FLAG_KEEP_SCREEN_ON when it was not set before recording. Skipped once the activity is
     * destroyed.
     */
    public final void restoreWindowFlags() {
        if (!isDestroyed()) {
            paintView.post(new Runnable() {
                @Override
                public void run() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.flags = windowFlags;
                    getWindow().setAttributes(ActivityPaintEdit.this.getWindow().getAttributes());
                }
            });
        }
    }

    /**
     * Loads the shape's rotations and opacity into the property panel and the box. Rotations map
     * to seek progress in tenths of a degree with 1800 as zero: (deg × 10 + 1800) mod 3600, made
     * non-negative. Example: -45 gives 1350; 200 gives 200, shown as -160.0 because the text is
     * read back from the progress. listenersActive is off meanwhile; null just hides the panel.
     */
    public final void syncShapeControls(PhotoEffectShape shape) {
        float v;
        if (shape != null) {
            listenersActive = false;
            setRootView.setVisibility(View.VISIBLE);

            int iv = ((int) (shape.rotationZ * 10) + 1800) % 3600;
            if (iv < 0) iv += 3600;
            rotateZSeek.setProgress(iv);
            v = (rotateZSeek.getProgress() - 1800) / 10.0f;
            rotateZEdit.setText(String.valueOf(v));

            iv = ((int) (shape.rotationY * 10) + 1800) % 3600;
            if (iv < 0) iv += 3600;
            rotateYSeek.setProgress(iv);
            v = (rotateYSeek.getProgress() - 1800) / 10.0f;
            rotateYEdit.setText(String.valueOf(v));

            iv = ((int) (shape.rotationX * 10) + 1800) % 3600;
            if (iv < 0) iv += 3600;
            rotateXSeek.setProgress(iv);
            v = (rotateXSeek.getProgress() - 1800) / 10.0f;
            rotateXEdit.setText(String.valueOf(v));

            // Opacity 0..1 maps to seek progress 0..100.
            alphaSeek.setProgress((int) (shape.opacity * 100));
            alphaEdit.setText(String.valueOf(shape.opacity));

            huabiView.setAlpha(shape.opacity);
            huabiView.setRotation(shape.rotationZ);
            huabiView.setRotationX(shape.rotationX);
            huabiView.setRotationY(shape.rotationY);
            listenersActive = true;
        } else {
            setRootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Gives the video and paint layers the same layout size; the scroll view's size is set in
     * loadSource.
     */
    public final void resizeLayers(int width, int height) {
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        videoView.setLayoutParams(lp);
        lp = paintView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        paintView.setLayoutParams(lp);
    }

    /**
     * Builds the two stroke paints once: opaquePaint draws, clearPaint erases through PorterDuff
     * CLEAR, and opaquePaint starts as the current one. Every call then reloads line color,
     * shader, shadow, blur, line size and the round and antialias settings and applies them to
     * both paints and to the draw shape's paint.
     */
    public final void applyPaintSettings() {
        ViewPaint paint = paintView;
        int lineColor = Color.BLACK;
        if (paint.opaquePaint == null) {
            paint.opaquePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            paint.opaquePaint.setAntiAlias(true);
            paint.opaquePaint.setDither(true);
            paint.opaquePaint.setStyle(Paint.Style.STROKE);
            paint.opaquePaint.setStrokeWidth(20);
            paint.opaquePaint.setColor(Color.BLACK);

            paint.clearPaint.setAntiAlias(true);
            paint.clearPaint.setDither(true);
            paint.clearPaint.setStyle(Paint.Style.STROKE);
            paint.clearPaint.setStrokeWidth(20);
            paint.clearPaint.setColor(Color.BLACK);
            paint.clearPaint.setAlpha(0);
            paint.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            paint.currentPaint = paint.opaquePaint;
        }

        // An absent or unparseable linecolor.opt leaves black.
        try {
            lineColor = Color.parseColor(FileUtils.readFirstLine(new SAFFile(PaintSettings.cacheDir + "linecolor.opt")));
        } catch (Exception e) {
        }
        ((GradientDrawable) colorPreview.getBackground()).setColor(lineColor);
        int[] shader = PaintSettings.loadShaderSettings();
        int[] shadow = PaintSettings.loadShadowSettings();
        int[] blur = PaintSettings.loadBlurSettings();
        paintView.setPaintColor(lineColor);
        // The shader array holds the on flag, the type, then the colors from index 2; the flag is
        // stored in shaderMirrored.
        ShaderType type = ShaderType.getType(shader[1]);
        boolean shaderOn = shader[0] == 1;
        int[] shaderColors = Arrays.copyOfRange(shader, 2, shader.length);
        paintView.shaderMirrored = shaderOn;
        paintView.shaderType = type;
        paintView.shaderColors = shaderColors;
        paintView.drawShape.setShader(shaderOn, type, shaderColors);
        // The shadow array holds the on flag, color, dx, dy and radius; off clears the layer on
        // all three paints.
        if (shadow[0] == 1) {
            float radius = shadow[4];
            float dx = shadow[2];
            float dy = shadow[3];
            int color = shadow[1];
            paintView.opaquePaint.setShadowLayer(radius, dx, dy, color);
            paintView.clearPaint.setShadowLayer(radius, dx, dy, color);
            paintView.drawShape.createPaint().setShadowLayer(radius, dx, dy, color);
        } else {
            float zero = 0;
            paintView.opaquePaint.setShadowLayer(zero, zero, zero, 0);
            paintView.clearPaint.setShadowLayer(zero, zero, zero, 0);
            paintView.drawShape.createPaint().setShadowLayer(zero, zero, zero, 0);
        }
        // The blur array holds the on flag, type and radius; off passes 0, 0.
        if (blur[0] == 1) {
            ViewPaint.applyBlur(paintView.opaquePaint, blur[1], blur[2]);
            ViewPaint.applyBlur(paintView.clearPaint, blur[1], blur[2]);
            ViewPaint.applyBlur(paintView.drawShape.createPaint(), blur[1], blur[2]);
        } else {
            ViewPaint.applyBlur(paintView.opaquePaint, 0, 0);
            ViewPaint.applyBlur(paintView.clearPaint, 0, 0);
            ViewPaint.applyBlur(paintView.drawShape.createPaint(), 0, 0);
        }
        int strokesize = PaintSettings.getLineSize();
        paintView.setStrokeSize(strokesize);
        boolean[] v = PaintSettings.loadRoundSettings();
        boolean round = v[0];
        boolean antiAlias = v[1];
        paintView.opaquePaint.setAntiAlias(antiAlias);
        paintView.clearPaint.setAntiAlias(antiAlias);
        // Round gives round joins and caps; otherwise miter joins and square caps.
        if (round) {
            paintView.opaquePaint.setStrokeJoin(Paint.Join.ROUND);
            paintView.opaquePaint.setStrokeCap(Paint.Cap.ROUND);
            paintView.clearPaint.setStrokeJoin(Paint.Join.ROUND);
            paintView.clearPaint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            paintView.opaquePaint.setStrokeJoin(Paint.Join.MITER);
            paintView.opaquePaint.setStrokeCap(Paint.Cap.SQUARE);
            paintView.clearPaint.setStrokeJoin(Paint.Join.MITER);
            paintView.clearPaint.setStrokeCap(Paint.Cap.SQUARE);
        }
    }

    /**
     * After super.finish the resources go: the video view's releaseAll, the encoder capture, the
     * paint bitmaps, the source and the overlay, then all temp files. onDestroy repeats part of
     * this.
     */
    @Override
    public void finish() {
        super.finish();
        if (videoView.getModel() != null) {
            videoView.releaseAll();
            videoView.getModel().setPreviewMode(false);
        }
        if (gifEncoder != null) {
            gifEncoder.pauseCapture();
        }
        paintView.release();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        resetShapeState();
        releaseTempFiles();
    }

    /**
     * Shows the box position in source pixels: view position plus scroll, divided by getSuofang.
     * The brush adds the preview region offset; boxes and crops add the size; the picker tools
     * show the box centre and copy that pixel's color into huabiView.pixelColor, black outside the
     * bitmap. Example: realX 100, width 180, scrollX 60 and getSuofang 2 give centre x = 45 + 80 =
     * 125.
     */
    public final void updateInfoText() {
        if (paintView.getDrawShape() instanceof PathBrushTool && !cropping) {
            String left = String.valueOf((int) ((huabiView.getRealX() + cropRect.left + hScrollView.getScrollX()) / paintView.getSuofang()));
            String top = String.valueOf((int) ((huabiView.getRealY() + cropRect.top + vScrollView.getScrollY()) / paintView.getSuofang()));
            pointInfoText.setText(left + "," + top);
        } else if (!(paintView.getDrawShape() instanceof PathListShape)
                && !(paintView.getDrawShape() instanceof DrawShapeYouqitong) || cropping) {
            String left = String.valueOf((int) ((huabiView.getRealX() + hScrollView.getScrollX()) / paintView.getSuofang()));
            String top = String.valueOf((int) ((huabiView.getRealY() + vScrollView.getScrollY()) / paintView.getSuofang()));
            String width = String.valueOf((int) (huabiView.getFloatWidth() / paintView.getSuofang()));
            String height = String.valueOf((int) (huabiView.getFloatHeight() / paintView.getSuofang()));
            pointInfoText.setText(left + "," + top + "    " + width + "x" + height);
        } else {
            float fx = (huabiView.getRealX() + hScrollView.getScrollX()) / paintView.getSuofang();
            int left = (int) (huabiView.getFloatWidth() / 2f / paintView.getSuofang() + fx);
            float fy = (huabiView.getRealY() + vScrollView.getScrollY()) / paintView.getSuofang();
            int top = (int) (huabiView.getFloatHeight() / 2f / paintView.getSuofang() + fy);
            pointInfoText.setText(String.valueOf(left) + "," + String.valueOf(top));
            Bitmap b = paintView.mainBitmap;
            huabiView.pixelColor = left >= 0 && left < b.getWidth() && top >= 0 && top < b.getHeight()
                    ? b.getPixel(left, top) : Color.BLACK;
            huabiView.invalidate();
        }
    }

    /**
     * Makes shapeParams1 current and gives it rect as its cropRect; (null, null) drops the pending
     * shape's settings.
     */
    public final void setCropRect(PaintSettings2 shapeParams1, Rect rect) {
        this.shapeExtraParams = shapeParams1;
        if (shapeParams1 != null) {
            shapeParams1.cropRect = rect;
        }
    }

    /**
     * Dispatches on the request code; the outer else covers a refused capture permission and a
     * cancelled export.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // A new background was chosen: its name goes into the background file, then the
            // orientation is checked before reloading.
            if (requestCode == 3056) {
                String filename = data.getStringExtra("filename");
                if (filename != null) {
                    FileUtils.writeText(PaintSettings.getBackgroundFile(), filename);
                    checkOrientationAndSave();
                }
            } else if (requestCode == 3058) {
                int color = data.getIntExtra("SelectedColor", 0);
                if (colorPickCallback != null) {
                    colorPickCallback.onColorPicked(color);
                }
            } else if (requestCode == 1234) {
                // Hides the info panel and waits 500 ms before clearing temp files and setting up
                // the capture.
                infoToolView.setVisibility(View.INVISIBLE);
                playView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearTempFiles(false);
                        new File(MainApplication.getTempDir()).mkdirs();
                        try {
                            DisplayMetrics dm = new DisplayMetrics();
                            ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
                            tempVideoPath = MainApplication.getTempDir() + "temp.mp4";
                            // The capture rectangle starts at the scroll view's screen position.
                            // For image and color sources it is moved by half the difference
                            // between contentSize and canvasSize, keeping the content centred.
                            // Example: content 1200 wide and canvas 1000 wide move left by 100.
                            int[] location = new int[2];
                            vScrollView.getLocationOnScreen(location);
                            int left = location[0];
                            int top = location[1];
                            if (project == null) {
                                left -= (contentSize.getWidth() - canvasSize.getWidth()) / 2;
                                top = location[1] - (contentSize.getHeight() - canvasSize.getHeight()) / 2;
                            }
                            previewRenderer = new PreviewRenderer(ActivityPaintEdit.this,
                                    resultCode, data,
                                    MainApplication.getTempDir(),
                                    dm.widthPixels, dm.heightPixels,
                                    tempVideoPath, new Rect(left, top, contentSize.getWidth() + left,
                                    contentSize.getHeight() + top),
                                    exportWidth, exportHeight, reverseFlag != 0, hue,
                                    saturation, brightness, frameRate, bitrate
                            );
                            startRecording();
                        } catch (Exception e) {
                            tempVideoPath = null;
                            e.printStackTrace();
                            restoreWindowFlags();
                            stopRecording();
                        }
                    }
                }, 500);

            } else if (requestCode == 30101) {
                // Export runs off the UI thread and reports through resultHandler: 201 for
                // progress, then 202 after the encoder path or 209 after exportRecording, with the
                // URI in obj and finishAfterSave in arg2. A failure sends the same code with no
                // URI, and finishExport runs either way, told whether the mode was 4.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Message msg = new Message();
                            msg.obj = getResources().getString(R.string.wenjianchulizhong);
                            msg.arg1 = 201;
                            resultHandler.sendMessage(msg);
                            Uri fileUri;
                            if (useGifEncoder) {
                                tempVideoPath = MainApplication.getTempDir() + "temp.mp4";
                                // Encoder progress arrives as a number and is forwarded as text
                                // ending in "%".
                                gifEncoder.encode(tempVideoPath, new SelectionListener() {
                                    @Override
                                    public void onSelected(int value) {
                                        Message msg = new Message();
                                        msg.obj = value + "%";
                                        msg.arg1 = 201;
                                        resultHandler.sendMessage(msg);
                                    }
                                });
                                String name = "obdetia-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".mp4";
                                HashSet targets = new HashSet<>();
                                // targets collects whatever saveVideo adds, and cleanupTargets is
                                // given the same set afterwards.
                                fileUri = ActivityPlay.saveVideo(ActivityPaintEdit.this, tempVideoPath, name, 1, targets);
                                ActivityPlay.cleanupTargets(ActivityPaintEdit.this, targets);
                            } else {
                                fileUri = ActivityPlay.exportRecording(ActivityPaintEdit.this,
                                        gifEncoder, playExportMode(exportMode), false, saveToAlbum);
                            }
                            Message msg2 = new Message();
                            msg2.obj = fileUri;
                            msg2.arg2 = finishAfterSave ? 1 : 0;
                            msg2.arg1 = useGifEncoder ? 202 : 209;
                            resultHandler.sendMessage(msg2);
                        } catch (Throwable e) {
                            Message msg = new Message();
                            msg.arg1 = useGifEncoder ? 202 : 209;
                            msg.arg2 = finishAfterSave ? 1 : 0;
                            resultHandler.sendMessage(msg);
                            e.printStackTrace();
                        } finally {
                            ActivityPlay.finishExport(exportMode == 4);
                        }
                    }
                }.start();
            } else if (requestCode == 3059) {
                //修改画笔效果了,更新画笔
                if (paintView.getDrawShape() instanceof PathBrushTool) {
                    applyPathBrush((PathBrushTool) paintView.getDrawShape());
                }
                applyPaintSettings();//更新画笔
            } else if (requestCode == 3159) {//前景文字
                String text1 = data.getStringExtra("text");
                // Empty or whitespace-only text places nothing.
                if (text1 != null && text1.trim().length() != 0) {
                    // PaintSettings2.current() and its crop rect become shapeExtraParams, so a
                    // stored rect positions the new text box in refreshHuabi.
                    setCropRect(PaintSettings2.current(), PaintSettings2.current().cropRect);
                    float mAlpha = data.getFloatExtra("alpha", 1.0f);
                    float mZrotation = data.getFloatExtra("zrotation", 0.0f);
                    float mXrotation = data.getFloatExtra("xrotation", 0.0f);
                    float mYrotation = data.getFloatExtra("yrotation", 0.0f);
                    int mGravity = data.getIntExtra("gravity", 0);
                    int mColor = data.getIntExtra("color", Color.BLACK);
                    float mSize = data.getFloatExtra("size", 13.0F);
                    boolean mBold = data.getBooleanExtra("cuti", false);
                    boolean mSkewed = data.getBooleanExtra("xieti", false);
                    boolean mUnderlined = data.getBooleanExtra("xiahuaxian", false);
                    boolean mStrikethru = data.getBooleanExtra("zhonghuaxian", false);

                    String ttf = data.getStringExtra("ttf");
                    boolean mShadowOn = data.getBooleanExtra("shadow", false);
                    boolean mShaderOn = data.getBooleanExtra("shader", false);
                    int sdox = data.getIntExtra("sdox", 0);
                    int sdoy = data.getIntExtra("sdoy", 0);
                    int sdoR = data.getIntExtra("sdor", 0);
                    int sdoColor = data.getIntExtra("sdocolor", 0);
                    int[] mColors = data.getIntArrayExtra("sdecolors");
                    int mShaderTypeValue = data.getIntExtra("sdetype", ShaderType.wu.type());
                    boolean mBlurOn = data.getBooleanExtra("mohu", false);
                    int mSoftenType = data.getIntExtra("mohutype", 1);
                    int mSoftenSize = mBlurOn ? data.getIntExtra("mohur", 10) : 0;

                    TextShape shape = new TextShape();
                    paintView.setShape(shape);
                    resetShapeState();
                    shape.opacity = mAlpha;
                    shape.rotationZ = mZrotation;
                    shape.rotationX = mXrotation;
                    shape.rotationY = mYrotation;
                    // The text starts at the current scroll offsets, the top-left of the visible
                    // area.
                    int startx = hScrollView.getScrollX() + 0;
                    int starty = vScrollView.getScrollY() + 0;
                    ShaderType shaderv = ShaderType.getType(mShaderTypeValue);
                    shape.gravity = mGravity;
                    shape.textColor = mColor;
                    shape.blurType = mSoftenType;
                    shape.blurRadius = mSoftenSize;
                    shape.shadowOn = mShadowOn;
                    shape.shadowX = sdox;
                    shape.shadowY = sdoy;
                    shape.shadowRadius = sdoR;
                    shape.shadowColor = sdoColor;
                    shape.shaderFlag = mShaderOn;
                    shape.shader = shaderv;
                    shape.shaderColors = mColors;
                    shape.text = text1;
                    float fx;
                    float fy;
                    shape.origin = new PointF(fx = startx, fy = starty);
                    shape.position = new PointF(fx, fy);
                    shape.fontSize = mSize;
                    shape.bold = mBold;
                    shape.italic = mSkewed;
                    shape.underline = mUnderlined;
                    shape.strikethrough = mStrikethru;
                    shape.fontName = ttf;

                    // 把文字渲染成位图
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(shape.textColor);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setStrokeWidth(1.0F);
                    Context context = MainApplication.instance;
                    float textSize = shape.fontSize;
                    if (DisplayUtils.scaledDensity == null) {
                        DisplayUtils.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
                    }
                    // Font size is in sp: scaledDensity times size plus 0.5, truncated. Example:
                    // density 3 and size 13 give 39.5, stored as 39.
                    paint.setTextSize((int) (DisplayUtils.scaledDensity * textSize + 0.5F));
                    if (shape.shadowOn) {
                        paint.setShadowLayer(shape.shadowRadius, shape.shadowX, shape.shadowY, shape.shadowColor);
                    } else {
                        paint.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                    }
                    int flags = paint.getFlags();
                    if (shape.bold) {
                        flags |= Paint.FAKE_BOLD_TEXT_FLAG;
                    }
                    if (shape.underline) {
                        flags |= Paint.UNDERLINE_TEXT_FLAG;
                    }
                    paint.setFlags(shape.strikethrough ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags);
                    if (shape.italic) {
                        paint.setTextSkewX(0.3F);
                    } else {
                        paint.setTextSkewX(0.0F);
                    }
                    int blurRadius = shape.blurRadius;
                    if (blurRadius != 0) {
                        ViewPaint.applyBlur(paint, shape.blurType, blurRadius);
                    } else {
                        ViewPaint.applyBlur(paint, 0, 0);
                    }
                    paint.setTypeface(FontItem.getTypeface(MainApplication.instance, shape.fontName));
                    // Padding is 100 over the shape's scale, at least 2 and made even so each side
                    // gets a whole half. Example: scale 30 gives 3, raised to 4.
                    int pad = (int) (100.0F / shape.scale);
                    if (pad < 2) {
                        pad = 2;
                    }
                    if (pad % 2 == 1) {
                        pad++;
                    }
                    // Extra width covers blur and shadow radius on both sides plus the shadow's x
                    // offset and the padding; the height uses the y offset instead.
                    int shadowW = Math.abs(shape.shadowRadius * 2) + Math.abs(shape.shadowX);
                    int extraW = Math.abs(shape.blurRadius * 2) + shadowW + pad;
                    int shadowH = Math.abs(shape.shadowRadius * 2) + Math.abs(shape.shadowY);
                    int extraH = pad + (Math.abs(shape.blurRadius * 2) + shadowH);
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    float lineHeight = fontMetrics.descent - fontMetrics.ascent;
                    // Carriage returns become line breaks, so a CRLF pair yields an empty line
                    // between the two lines.
                    String[] lines = shape.text.replaceAll("\r", "\n").split("\n");
                    float maxWidth = 0.0F;
                    // totalHeight starts at one line height and adds one per line, so n lines get
                    // n + 1 line heights.
                    float totalHeight = lineHeight;
                    for (String line : lines) {
                        Rect rect = new Rect();
                        paint.getTextBounds(line, 0, line.length(), rect);
                        if (rect.width() > maxWidth) {
                            maxWidth = rect.width();
                        }
                        totalHeight += lineHeight;
                    }
                    ShaderType.updateShader(paint, shape.shaderFlag, shape.shader, shape.shaderColors,
                            0.0F, 0.0F, maxWidth, totalHeight);
                    shape.bitmap = Bitmap.createBitmap((int) (extraW + maxWidth), (int) (totalHeight + extraH),
                            MainApplication.bitmapConfig);
                    Canvas canvas = new Canvas();
                    canvas.setBitmap(shape.bitmap);
                    Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                    int bottom = fontMetricsInt.bottom;
                    // Baseline of the first line measured from the top of the area left after half
                    // the extra height.
                    int baseline = (int) ((bottom - fontMetricsInt.top) / 2 - bottom + lineHeight);
                    float lineY = extraH / 2 + baseline;
                    float lineX = extraW / 2;
                    for (String line : lines) {
                        float offset;
                        if (shape.gravity != 1) {
                            Rect rect = new Rect();
                            paint.getTextBounds(line, 0, line.length(), rect);
                            int gravity = shape.gravity;
                            if (gravity == 0) {
                                offset = (maxWidth - rect.width()) / 2.0F;
                            } else if (gravity == 2) {
                                offset = maxWidth - rect.width();
                            } else {
                                offset = 0.0F;
                            }
                        } else {
                            offset = 0.0F;
                        }
                        canvas.drawText(line, offset + lineX, lineY, paint);
                        lineY += lineHeight;
                    }
                    // Shows the rendered text bitmap in the box for placing.
                    refreshHuabi();
                }
            } else if (requestCode == 555111) {
                // Colors and points picked for the GIF dialog are appended to it; 655111 and
                // 655112 do the same for the video settings dialog.
                GifSetDialog dialog = gifSetDialog;
                if (dialog != null) {
                    dialog.appendColors(data);
                }
            } else if (requestCode == 555112) {
                GifSetDialog dialog = gifSetDialog;
                if (dialog != null) {
                    dialog.appendPoints(data);
                }
            } else {
                VideoSettingsDialog videoSettingsDialog = applyTask;
                if (requestCode == 655111) {
                    if (videoSettingsDialog != null) {
                        videoSettingsDialog.appendSrcColors(data);
                    }
                } else if (requestCode == 655112 && videoSettingsDialog != null) {
                    videoSettingsDialog.appendSrcPoints(data);
                }
            }
        } else {
            // A refused capture permission restores the window flags, stops the capture and
            // enables the play button again.
            if (requestCode == 1234) {
                restoreWindowFlags();
                stopRecording();
                playView.setEnabled(true);
            }
            // A cancelled export removes all temp files and sends 209 with the finish flag so the
            // handler can close up.
            if (requestCode == 30101) {
                restoreWindowFlags();
                stopRecording();
                FileUtils.clearDirectory(MainApplication.getTempDir(), null, false);
                Message msg = new Message();
                msg.arg1 = 209;
                msg.arg2 = finishAfterSave ? 1 : 0;
                resultHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hengping extra picks landscape or portrait, with its own layout and fullscreen
        // setting.
        if (landscape = getIntent().getBooleanExtra("hengping", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_source_edit_hengping);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_source_edit);
        }

        // Subclass hook, run before any view is looked up here.
        initViews();

        // Created before the listeners that send messages to it.
        resultHandler = new SaveResultHandler(this);

        huabiView = (ViewHuabi) findViewById(R.id.qianbiview);
        huabiView.setBackground(null);
        paintView = (ViewPaint) findViewById(R.id.paintview);
        rootView = findViewById(R.id.rootview);
        rootPaintView = findViewById(R.id.rootpaintview);
        videoView = (VideoView) findViewById(R.id.modelview);
        // The paint view reports long operations: start sends 201, done sends 210, redraws on the
        // UI thread and records drawShape for undo.
        paintView.setDrawProgressListener(new PaintCallback() {
            @Override
            public void onDone() {
                Message msg = new Message();
                msg.obj = getResources().getString(R.string.chulizhong);
                msg.arg1 = 210;
                resultHandler.sendMessage(msg);
                paintView.post(new Runnable() {
                    @Override
                    public void run() {
                        paintView.invalidate();
                    }
                });
                paintView.recordShape(paintView.drawShape);
            }

            @Override
            public void onStart() {
                Message msg = new Message();
                msg.obj = getResources().getString(R.string.chulizhong);
                msg.arg1 = 201;
                resultHandler.sendMessage(msg);
            }
        });

        fileView = (TextView) findViewById(R.id.fileview);
        // Opens the file menu popup just below the button's screen position.
        fileView.setOnClickListener(new ListenerHost(1000) {
            @Override
            public void onThrottledClick() {
                final PopupWindow p = new PaintListenerHolder(this, ActivityPaintEdit.this);
                final View vp = findViewById(R.id.fileview);
                if (!p.isShowing()) {
                    int[] location = new int[2];
                    vp.getLocationOnScreen(location);
                    int yl = location[1] + vp.getHeight();
                    p.showAtLocation(vp, Gravity.START | Gravity.TOP, location[0], yl);
                } else {
                    p.dismiss();
                }
            }
        });
        androidx.appcompat.app.AppHelpers.addPressFade(fileView);

        huabiMenu = (TextView) findViewById(R.id.huabimenu);
        huabiMenu.setOnClickListener(new ThrottledClickListener(1000) {
            @Override
            public void onThrottledClick() {
                Intent intent = new Intent(ActivityPaintEdit.this, ActivityHuabiSet.class);
                ActivityLauncher.startActivityForResultThrottled(ActivityPaintEdit.this, intent, 3059);
            }
        });
        androidx.appcompat.app.AppHelpers.addPressFade(huabiMenu);

        playView = (TextView) findViewById(R.id.playview);
        // While capturing, a tap stops the capture; otherwise it shows a message and opens the
        // capture popup below the button.
        playView.setOnClickListener(new ThrottledClickListener(1000) {
            @Override
            public void onThrottledClick() {
                if (!busyFlag.value) {
                    tryStop(false);
                } else {
                    showMessage(getResources().getString(R.string.xiangcequanxian));
                    final PopupWindow p = new PaintDialogCallbackHolder(ActivityPaintEdit.this, ActivityPaintEdit.this);
                    final View vp = playView;
                    if (!p.isShowing()) {
                        int[] location = new int[2];
                        vp.getLocationOnScreen(location);
                        int yl = location[1] + vp.getHeight();
                        p.showAtLocation(vp, Gravity.START | Gravity.TOP, location[0], yl);
                    } else {
                        p.dismiss();
                    }
                }
            }
        });
        androidx.appcompat.app.AppHelpers.addPressFade(playView);

        zoomView = (TextView) findViewById(R.id.suofangview);
        zoomView.setOnClickListener(new SlotHost(1000) {
            @Override
            public void onThrottledClick() {
                // The current zoom is recovered from paintView: getSuofang over scaledSize width /
                // sourceSize width. Example: getSuofang 1 with a ratio of 0.5 gives 2.
                float bi = ((float) scaledSize.getWidth()) / sourceSize.getWidth();
                int dxiao = (int) (paintView.getSuofang() / bi);
                final PopupWindow p = new ShapeSlotHolder(this, ActivityPaintEdit.this, dxiao, dxiao);
                final View vp = zoomView;
                if (!p.isShowing()) {
                    int[] location = new int[2];
                    vp.getLocationOnScreen(location);
                    int yl = location[1] + vp.getHeight();
                    p.showAtLocation(vp, Gravity.START | Gravity.TOP, location[0], yl);
                } else {
                    p.dismiss();
                }
            }
        });
        androidx.appcompat.app.AppHelpers.addPressFade(zoomView);

        setRootView = findViewById(R.id.setrootview);
        // The property panel can be dragged and starts hidden; the toggle posts LayoutAdjuster
        // with its state and starts checked, with LayoutAdjuster run once for true.
        setRootView.setOnTouchListener(new DragTouchListener(setRootView));
        setRootView.setVisibility(View.INVISIBLE);
        MyCheckBox shouqiCheck = (MyCheckBox) findViewById(R.id.shouqibutton);
        shouqiCheck.setCheckStyle(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRootView.post(new LayoutAdjuster(ActivityPaintEdit.this, isChecked));
            }
        }, R.drawable.zhankai2, R.drawable.heqi2);
        shouqiCheck.setChecked(true);
        setRootView.post(new LayoutAdjuster(this, true));

        rotateZEdit = (EditText) findViewById(R.id.xuanzhuantext);
        rotateYEdit = (EditText) findViewById(R.id.zuoyoutext);
        rotateXEdit = (EditText) findViewById(R.id.shangxiatext);
        alphaEdit = (EditText) findViewById(R.id.toumingtext);
        // Rotation fields accept a minus sign; the opacity field does not.
        rotateZEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        rotateZEdit.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        rotateYEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        rotateYEdit.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        rotateXEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        rotateXEdit.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        alphaEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        alphaEdit.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        rotateZEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Parses the typed degrees and mirrors them into the seek bar, the box and the shape;
            // unparseable text such as a lone "-" is ignored. Only the seek bar listeners also
            // copy the value into shapeExtraParams.
            @Override
            public void afterTextChanged(Editable s) {
                if (listenersActive) {
                    listenersActive = false;
                    try {
                        float v = Float.valueOf(rotateZEdit.getText().toString());
                        int iv = ((int) (v * 10) + 1800) % 3600;
                        if (iv < 0) iv += 3600;
                        rotateZSeek.setProgress(iv);
                        huabiView.setRotation(v);
                        ((PhotoEffectShape) paintView.getDrawShape()).rotationZ = v;
                    } catch (Exception e) {
                    }
                    listenersActive = true;
                }
            }
        });
        rotateYEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Same handling as the Z rotation field, for the Y rotation.
            @Override
            public void afterTextChanged(Editable s) {
                if (listenersActive) {
                    listenersActive = false;
                    try {
                        float v = Float.valueOf(rotateYEdit.getText().toString());
                        int iv = ((int) (v * 10) + 1800) % 3600;
                        if (iv < 0) iv += 3600;
                        rotateYSeek.setProgress(iv);
                        huabiView.setRotationY(v);
                        ((PhotoEffectShape) paintView.getDrawShape()).rotationY = v;
                    } catch (Exception e) {
                    }
                    listenersActive = true;
                }
            }
        });
        rotateXEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Same handling as the Z rotation field, for the X rotation.
            @Override
            public void afterTextChanged(Editable s) {
                if (listenersActive) {
                    listenersActive = false;
                    try {
                        float v = Float.valueOf(rotateXEdit.getText().toString());
                        int iv = ((int) (v * 10) + 1800) % 3600;
                        if (iv < 0) iv += 3600;
                        rotateXSeek.setProgress(iv);
                        huabiView.setRotationX(v);
                        ((PhotoEffectShape) paintView.getDrawShape()).rotationX = v;
                    } catch (Exception e) {
                    }
                    listenersActive = true;
                }
            }
        });
        alphaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Typed opacity is mirrored as a 0..100 progress, into the box alpha and into the
            // shape.
            @Override
            public void afterTextChanged(Editable s) {
                if (listenersActive) {
                    listenersActive = false;
                    try {
                        float v = Float.valueOf(alphaEdit.getText().toString());
                        alphaSeek.setProgress((int) (v * 100));
                        huabiView.setAlpha(v);
                        ((PhotoEffectShape) paintView.getDrawShape()).opacity = v;
                    } catch (Exception e) {
                    }
                    listenersActive = true;
                }
            }
        });

        // Progress 0..3600 in tenths of a degree with 1800 as zero; progress 2250 gives 45.0.
        rotateZSeek = (SeekBar) findViewById(R.id.xuanzhuanseekbar);
        rotateZSeek.setMax(3600);
        rotateZSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listenersActive) {
                    listenersActive = false;
                    float v = (progress - 1800) / 10.0f;
                    huabiView.setRotation(v);
                    ((PhotoEffectShape) paintView.getDrawShape()).rotationZ = v;
                    shapeExtraParams.zRotation = v;
                    rotateZEdit.setText(String.valueOf(v));
                    listenersActive = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        rotateYSeek = (SeekBar) findViewById(R.id.zuoyouseekbar);
        rotateYSeek.setMax(3600);
        // Same mapping as the Z seek bar, applied to the Y rotation.
        rotateYSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listenersActive) {
                    listenersActive = false;
                    float v = (progress - 1800) / 10.0f;
                    huabiView.setRotationY(v);
                    ((PhotoEffectShape) paintView.getDrawShape()).rotationY = v;
                    shapeExtraParams.yRotation = v;
                    rotateYEdit.setText(String.valueOf(v));
                    listenersActive = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        rotateXSeek = (SeekBar) findViewById(R.id.shangxiaseekbar);
        rotateXSeek.setMax(3600);
        // Same mapping as the Z seek bar, applied to the X rotation.
        rotateXSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listenersActive) {
                    listenersActive = false;
                    float v = (progress - 1800) / 10.0f;
                    huabiView.setRotationX(v);
                    ((PhotoEffectShape) paintView.getDrawShape()).rotationX = v;
                    shapeExtraParams.xRotation = v;
                    rotateXEdit.setText(String.valueOf(v));
                    listenersActive = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        alphaSeek = (SeekBar) findViewById(R.id.toumingseekbar);
        // Progress 0..100 maps to opacity 0..1.
        alphaSeek.setMax(100);
        alphaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listenersActive) {
                    listenersActive = false;
                    float v = progress / 100f;
                    huabiView.setAlpha(v);
                    ((PhotoEffectShape) paintView.getDrawShape()).opacity = v;
                    shapeExtraParams.alpha = v;
                    alphaEdit.setText(String.valueOf(v));
                    listenersActive = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.gengduoshuxing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored rect, the box's source-pixel left, top, width and height are
                // used, with right and bottom holding width and height.
                if (shapeExtraParams.cropRect == null) {
                    int left = (int) ((huabiView.getRealX() + hScrollView.getScrollX()) / paintView.getSuofang());
                    int top = (int) ((huabiView.getRealY() + vScrollView.getScrollY()) / paintView.getSuofang());
                    int width = (int) ((huabiView.getFloatWidth()) / paintView.getSuofang());
                    int height = (int) ((huabiView.getFloatHeight()) / paintView.getSuofang());
                    shapeExtraParams.cropRect = new Rect(left, top, width, height);
                }
                new RectInfoDialog(ActivityPaintEdit.this, shapeExtraParams.cropRect, sourceSize.getWidth(),
                        sourceSize.getHeight()) {}.show();
            }
        });

        infoToolView = findViewById(R.id.infotoolview);
        infoToolView.setOnTouchListener(new DragTouchListener(infoToolView));
        pointInfoText = (TextView) findViewById(R.id.pointinfotext);
        sizeInfoText = (TextView) findViewById(R.id.fenbianlvinfotext);

        canEditCheck = (MyCheckBox) findViewById(R.id.caneditbutton);
        // setEditable dims and disables this checkbox too, so it is enabled again at once to let
        // the user unlock.
        canEditCheck.setCheckStyle(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setEditable(isChecked);
                canEditCheck.setEnabled(true);
                canEditCheck.setAlpha(1f);
            }
        }, R.drawable.unlocked_white, R.drawable.locked_white);
        canEditCheck.setChecked(true);

        softenButton = (ImageView) findViewById(R.id.cuxibutton);
        softenButton.setOnClickListener(new BrushHost(1000) {
            @Override
            public void onThrottledClick() {
                new BrushPreviewTask(this, ActivityPaintEdit.this).show();
            }
        });

        colorPickView = findViewById(R.id.yanseselectview);
        colorPreview = (ImageView) findViewById(R.id.yanseimageview);
        colorPickView.setOnClickListener(new ShapeOptionHost(1000) {
            @Override
            public void onThrottledClick() {
                // Opens the color screen with the saved line color, black if unreadable; the
                // callback set after launching handles request 3058.
                Intent intent = new Intent(ActivityPaintEdit.this, ActivityColorSelect.class);
                int curColor = Color.BLACK;
                try {
                    curColor = Color.parseColor(FileUtils.readFirstLine(new SAFFile(PaintSettings.cacheDir + "linecolor.opt")));
                } catch (Exception e) {
                }
                intent.putExtra("SelectedColor", curColor);
                ActivityLauncher.startActivityForResultThrottled(ActivityPaintEdit.this, intent, 3058);
                colorPickCallback = new ShapeOptionListener(this);
            }
        });

        editView = (TextView) findViewById(R.id.editview);
        editView.setOnClickListener(new EditorHost(1000) {
            @Override
            public void onThrottledClick() {
                // The edit popup is told whether the undo and redo stacks have entries.
                final PopupWindow p = new EditorTask(this, ActivityPaintEdit.this,
                        !paintView.undoStack.isEmpty(), !paintView.redoStack.isEmpty());
                final View vp = editView;
                if (!p.isShowing()) {
                    int[] location = new int[2];
                    vp.getLocationOnScreen(location);
                    int yl = location[1] + vp.getHeight();
                    p.showAtLocation(vp, Gravity.START | Gravity.TOP, location[0], yl);
                } else {
                    p.dismiss();
                }
            }
        });
        androidx.appcompat.app.AppHelpers.addPressFade(editView);

        cutMenuView = findViewById(R.id.cutmenuview);
        pickMenuView = findViewById(R.id.qusemenuview);
        fillMenuView = findViewById(R.id.tianchongrootview);
        snapMenuView = findViewById(R.id.jietumenuview);
        cutoutMenuView = findViewById(R.id.niuqumenuview);
        cutCancelView = findViewById(R.id.quxiaocutview2);
        cutCancelView.setOnClickListener(new ThrottledClickListener(200) {
            @Override
            public void onThrottledClick() {
                // confirmShape commits the shape and undo removes it again, so cancel discards it;
                // nothing is undone when it returns false.
                if (confirmShape(ActivityPaintEdit.this)) {
                    paintView.undo(true);
                }
                setCropRect(null, null);
            }
        });
        findViewById(R.id.fubenview).setOnClickListener(new ThrottledClickListener(200) {
            @Override
            public void onThrottledClick() {
                // Commits a copy at the box's place, marks the shape suppressed and due for
                // redraw, and moves the box up and left by 100 px; the toolbar stays locked.
                paintView.dragShape(shapeExtraParams,
                        hScrollView.getScrollX() + huabiView.getRealX(),
                        vScrollView.getScrollY() + huabiView.getRealY(),
                        huabiView.getFloatWidth(),
                        huabiView.getFloatHeight());
                ((PhotoEffectShape) paintView.getDrawShape()).suppressed = true;
                ((PhotoEffectShape) paintView.getDrawShape()).needsRedraw = true;
                huabiView.setTranslationX(huabiView.getTranslationX() - 100);
                huabiView.setTranslationY(huabiView.getTranslationY() - 100);
                setEditable(false);
            }
        });
        findViewById(R.id.deleteview).setOnClickListener(new ThrottledClickListener(1000) {
            @Override
            public void onThrottledClick() {
                // Settings are kept as the photo-effect default only for an exact, unlocked
                // PhotoEffectShape; pending is set on the shape before confirmShape commits it.
                if (paintView.getDrawShape().getClass().equals(PhotoEffectShape.class)
                        && !((PhotoEffectShape) paintView.getDrawShape()).locked) {
                    PaintSettings2.savedPhotoEffect = PaintSettings2.current().copy();
                }
                ((PhotoEffectShape) paintView.getDrawShape()).pending = true;
                confirmShape(ActivityPaintEdit.this);
                setCropRect(null, null);
            }
        });
        findViewById(R.id.completeview).setOnClickListener(new ThrottledClickListener(1000) {
            @Override
            public void onThrottledClick() {
                // Settings are kept per exact class, so subclasses of these shapes fall to
                // savedOther.
                if (paintView.getDrawShape().getClass().equals(PhotoEffectShape.class)) {
                    PaintSettings2.savedPhotoEffect = PaintSettings2.current().copy();
                } else if (paintView.getDrawShape().getClass().equals(SizedPaintTool.class)) {
                    PaintSettings2.savedImage = PaintSettings2.current().copy();
                } else if (paintView.getDrawShape().getClass().equals(TextShape.class)) {
                    PaintSettings2.savedText = PaintSettings2.current().copy();
                } else {
                    PaintSettings2.savedOther = PaintSettings2.current().copy();
                }
                confirmShape(ActivityPaintEdit.this);
                setCropRect(null, null);
            }
        });
        findViewById(R.id.wanchengquseview).setOnClickListener(new ThrottledClickListener(1000) {
            @Override
            public void onThrottledClick() {
                // Finish, add another and cancel call pickColorAt with (true, true), (true, false)
                // and (false, true).
                pickColorAt(true, true);
            }
        });
        findViewById(R.id.addquseview).setOnClickListener(new ThrottledClickListener(1000) {
            @Override
            public void onThrottledClick() {
                pickColorAt(true, false);
            }
        });
        findViewById(R.id.quxiaoquseview).setOnClickListener(new ThrottledClickListener(1000) {
            @Override
            public void onThrottledClick() {
                pickColorAt(false, true);
            }
        });

        findViewById(R.id.tianchongview).setOnClickListener(new ThrottledClickListener(1000) {
            @Override
            public void onThrottledClick() {
                toggleFillTool(ActivityPaintEdit.this, true);
            }
        });
        findViewById(R.id.guanbitianchong).setOnClickListener(new ThrottledClickListener(500) {
            @Override
            public void onThrottledClick() {
                toggleFillTool(ActivityPaintEdit.this, false);
            }
        });

        findViewById(R.id.jietuwanchengview).setOnClickListener(new ConfirmHost(200) {
            @Override
            public void onThrottledClick() {
                // Converts the box to source pixels, hands it to ConfirmShapeTask and resets the
                // overlay.
                cropping = false;
                PaintSettings2 param = new PaintSettings2();
                param.startX = (int) ((huabiView.getRealX() + hScrollView.getScrollX()) / paintView.getSuofang());
                param.startY = (int) ((huabiView.getRealY() + vScrollView.getScrollY()) / paintView.getSuofang());
                param.srcWidth = (int) ((huabiView.getFloatWidth()) / paintView.getSuofang());
                param.srcHeight = (int) ((huabiView.getFloatHeight()) / paintView.getSuofang());
                new ConfirmShapeTask(this, ActivityPaintEdit.this, param,
                        sourceSize.getWidth(), sourceSize.getHeight()).show();
                resetShapeState();
            }
        });
        findViewById(R.id.jietuquxiaoview).setOnClickListener(new ThrottledClickListener(200) {
            @Override
            public void onThrottledClick() {
                cropping = false;
                resetShapeState();
            }
        });

        findViewById(R.id.niuququxiaoview).setOnClickListener(new ThrottledClickListener(200) {
            @Override
            public void onThrottledClick() {
                // Cancel calls applyPattern(false) and finish applyPattern(true); both then reset
                // the overlay.
                paintView.applyPattern(false);
                resetShapeState();
            }
        });
        findViewById(R.id.niuquwanchengview).setOnClickListener(new ThrottledClickListener(200) {
            @Override
            public void onThrottledClick() {
                paintView.applyPattern(true);
                resetShapeState();
            }
        });

        cutSelectMenu = findViewById(R.id.cutselectmenu);
        findViewById(R.id.startcutview).setOnClickListener(new CropHost(500) {
            @Override
            public void onThrottledClick() {
                // Same source-pixel box as the snap confirm, passed to CropShapeTask with the
                // current tool label.
                cropping = false;
                int left = (int) ((huabiView.getRealX() + hScrollView.getScrollX()) / paintView.getSuofang());
                int top = (int) ((huabiView.getRealY() + vScrollView.getScrollY()) / paintView.getSuofang());
                int width = (int) ((huabiView.getFloatWidth()) / paintView.getSuofang());
                int heigth = (int) ((huabiView.getFloatHeight()) / paintView.getSuofang());
                PaintSettings2 param = new PaintSettings2();
                param.startX = left;
                param.startY = top;
                param.srcWidth = width;
                param.srcHeight = heigth;
                new CropShapeTask(this, ActivityPaintEdit.this, cutView.getText().toString(),
                        param, sourceSize.getWidth(), sourceSize.getHeight()).show();
            }
        });
        findViewById(R.id.quxiaocutview).setOnClickListener(new ThrottledClickListener(200) {
            @Override
            public void onThrottledClick() {
                cropping = false;
                resetShapeState();
            }
        });

        rootPngView = (ViewGroup) findViewById(R.id.rootpngview);
        rootColorView = (LayoutTransparentBg) findViewById(R.id.rootcolorview);
        vScrollView = (MyVScrollView) findViewById(R.id.vscrollview);
        hScrollView = (MyHScrollView) findViewById(R.id.hscrollview);
        vScrollView.enabled = true;
        hScrollView.interceptEnabled = true;

        hScrollBar = (MyHSeekBar) findViewById(R.id.hscrollbar);
        hScrollBar.setOnSeekBarChangeListener(new MyVSeekBar.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Dragging a scroll bar scrolls the view; the guard keeps the resulting bar update
                // from the scroll listener from acting again.
                if (listenersActive) {
                    listenersActive = false;
                    hScrollView.setScrollX(progress);
                    listenersActive = true;
                }
            }
        });

        vScrollBar = (MyVSeekBar) findViewById(R.id.vscrollbar);
        vScrollBar.setOnSeekBarChangeListener(new MyVSeekBar.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (listenersActive) {
                    listenersActive = false;
                    vScrollView.setScrollY(progress);
                    listenersActive = true;
                }
            }
        });

        vScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Keeps the bar in step. While a box shape is shown it updates the info text and
                // recomputes shapeExtraParams.cropRect in source pixels, creating it when null,
                // with right and bottom as width and height.
                vScrollBar.setProgress(vScrollView.getScrollY());
                if (!(paintView.getDrawShape() instanceof PathListShape)
                        && !(paintView.getDrawShape() instanceof DrawShapeYouqitong)
                        && huabiView.getVisibility() == View.VISIBLE) {
                    updateInfoText();
                    // 滚动后同步形状区域的原图坐标
                    if (shapeExtraParams != null) {
                        int dx = (int) (huabiView.getRealX() + 0);
                        int dy = (int) (huabiView.getRealY() + 0);
                        if (shapeExtraParams.cropRect == null) {
                            shapeExtraParams.cropRect = new Rect();
                        }
                        shapeExtraParams.cropRect.left = (int) ((hScrollView.getScrollX() + dx) / paintView.getSuofang());
                        shapeExtraParams.cropRect.top = (int) ((vScrollView.getScrollY() + dy) / paintView.getSuofang());
                        shapeExtraParams.cropRect.right = (int) ((huabiView.getFloatWidth()) / paintView.getSuofang());
                        shapeExtraParams.cropRect.bottom = (int) ((huabiView.getFloatHeight()) / paintView.getSuofang());
                    }
                }
            }
        });

        hScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Same as the vertical listener, for horizontal scrolling.
                hScrollBar.setProgress(hScrollView.getScrollX());
                if (!(paintView.getDrawShape() instanceof PathListShape)
                        && !(paintView.getDrawShape() instanceof DrawShapeYouqitong)
                        && huabiView.getVisibility() == View.VISIBLE) {
                    updateInfoText();
                    if (shapeExtraParams != null) {
                        int dx = (int) (huabiView.getRealX() + 0);
                        int dy = (int) (huabiView.getRealY() + 0);
                        if (shapeExtraParams.cropRect == null) {
                            shapeExtraParams.cropRect = new Rect();
                        }
                        shapeExtraParams.cropRect.left = (int) ((hScrollView.getScrollX() + dx) / paintView.getSuofang());
                        shapeExtraParams.cropRect.top = (int) ((vScrollView.getScrollY() + dy) / paintView.getSuofang());
                        shapeExtraParams.cropRect.right = (int) ((huabiView.getFloatWidth()) / paintView.getSuofang());
                        shapeExtraParams.cropRect.bottom = (int) ((huabiView.getFloatHeight()) / paintView.getSuofang());
                    }
                }
            }
        });

        bntsLayout = findViewById(R.id.bnts_layout_id);
        ViewGroup.LayoutParams lp = bntsLayout.getLayoutParams();
        // Landscape gives the toolbar a full-height strip toolheight dp wide; portrait a
        // full-width strip of that height.
        if (landscape) {
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.width = DisplayUtils.dpToPx(this, getResources().getInteger(R.integer.toolheight));
        } else {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = DisplayUtils.dpToPx(this, getResources().getInteger(R.integer.toolheight));
        }
        bntsLayout.setLayoutParams(lp);

        cutView = (TextView) findViewById(R.id.cutview);
        cutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tool popup for the current draw shape, shown below the label.
                final PopupWindow p = new PaintToolsPopup(ActivityPaintEdit.this, ActivityPaintEdit.this.paintView.getDrawShape()) {
                };
                final View vp = cutView;
                if (!p.isShowing()) {
                    int[] location = new int[2];
                    vp.getLocationOnScreen(location);
                    int yl = location[1] + vp.getHeight();
                    p.showAtLocation(vp, Gravity.START | Gravity.TOP, location[0], yl);
                } else {
                    p.dismiss();
                }
            }
        });
        cutView.setTextColor(Color.RED);

        // Posted so rootView has its size when the source loads.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                hideSideViews();
                applyPaintSettings();
                drawClipPath();
            }
        });
    }

    /**
     * Loads the source once the layout has its size. Screens that edit something else (a GIF
     * frame, a picked image, a clip mask) hide the panels they do not use and load their own.
     */
    public void hideSideViews() {
        reloadSource();
    }

    /**
     * Draws what the screen brings along onto the fresh canvas before editing starts; the clip
     * screen redraws its earlier outline here. It must end with finishSetup.
     */
    public void drawClipPath() {
        finishSetup();
    }

    public final void finishSetup() {
        // Touch handlers go on only after the source is loaded; then the default brush starts,
        // setGeziBg(true) is set on the background view and the subclass hook runs.
        huabiView.setOnTouchListener(new PaintEditCallback(ActivityPaintEdit.this));
        paintView.setOnTouchListener(new PaintEditTouchListener(ActivityPaintEdit.this));
        startDefaultBrush();
        rootColorView.setGeziBg(true);
        rootColorView.invalidate();
        onLayoutReady();
    }

    /**
     * Runs once the first source is loaded and the default brush is set; the picker screens start
     * picking here.
     */
    public void onLayoutReady() {
    }

    @Override
    public final void onDestroy() {
        // Releases the paint view, pauses the encoder, stops and releases the renderer, and clears
        // every temp file.
        super.onDestroy();
        paintView.release();
        if (gifEncoder != null) {
            gifEncoder.pauseCapture();
        }
        if (previewRenderer != null) {
            previewRenderer.stop();
            previewRenderer.release();
        }
        releaseTempFiles();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first stops a running capture and consumes the key. When paintView.busy is set it
        // asks for confirmation before finishing; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!tryStop(true)) {
                if (paintView.busy) {
                    new ConfirmDialog(this, getResources().getString(R.string.shibaocunpng)) {
                        @Override
                        public final void onOk() {
                            ActivityPaintEdit.this.finish();
                        }

                        @Override
                        public final void onCancel() {
                        }
                    }.show();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity each time it comes to the
        // front.
        MainApplication.instance.setCurrentActivity(this);
    }

    public final boolean fitsWithinLimit(float widthP, float heightP) {
        // Allows up to four times scaledSize in each direction; a 1000-wide canvas allows a box up
        // to 4000 wide.
        return !(widthP > scaledSize.getWidth() * 4) && !(heightP > scaledSize.getHeight() * 4);
    }

    public void releaseTempFiles() {
        // Subclasses can override this; the default clears all temp files.
        clearTempFiles(true);
    }

    public String pickColorAt(boolean started, boolean fin) {
        // started true samples the pixel under the box centre in source pixels, black outside the
        // bitmap, makes it the line color, adds its hex string to the PathListShape list without
        // duplicates, copies the joined list to the clipboard and returns it; false returns "".
        // fin true also resets the overlay and restores the saved label and previous tool. The
        // toolbar is unlocked either way.
        String hexColor;
        if (started) {
            ViewPaint e = paintView;
            int px = (int) ((huabiView.getFloatWidth() / 2f + huabiView.getRealX() + hScrollView.getScrollX()) / paintView.getSuofang());
            int py = (int) ((huabiView.getFloatHeight() / 2f + huabiView.getRealY() + vScrollView.getScrollY()) / paintView.getSuofang());
            Bitmap b = e.mainBitmap;
            int pixel;
            if (px >= 0 && px < b.getWidth() && py >= 0 && py < b.getHeight()) {
                pixel = b.getPixel(px, py);
            } else {
                pixel = Color.BLACK;
            }
            PaintSettings.saveLineColor(pixel);
            paintView.setPaintColor(pixel);
            ((GradientDrawable) colorPreview.getBackground()).setColor(pixel);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String color = TimeFormat.colorToString(pixel);
            PathListShape yuansu = (PathListShape) paintView.getDrawShape();
            if (!yuansu.items.contains(color)) {
                yuansu.items.add(color);
            }
            clipboard.setPrimaryClip(ClipData.newPlainText("color", yuansu.joinItems()));
            Toast.makeText(this, getResources().getString(R.string.yiquse) + yuansu.joinItems(), Toast.LENGTH_SHORT).show();
            hexColor = yuansu.joinItems();
        } else {
            hexColor = "";
        }
        if (fin) {
            resetShapeState();
            cutView.setText(savedLabel);
            applyShape(paintView.lastShape);
        }
        setEditable(true);
        return hexColor;
    }

    /**
     * Subclass hook run right after the layout is set.
     */
    public void initViews() {
    }

    /**
     * Called by the result handler when a save or export has ended, whether it succeeded or not:
     * the screen may sleep again.
     */
    public void onSaveFinished() {
        restoreWindowFlags();
    }

    /**
     * The export kind as ActivityPlay.exportRecording counts it (2 MP4, 3 GIF, 4 PNG frames, 5
     * WebP); this editor counts 1 MP4, 2 GIF, 3 WebP, 4 PNG.
     */
    public static int playExportMode(int exportMode) {
        // Example: editor mode 3 maps to 5; 4 and any unlisted value pass through unchanged.
        switch (exportMode) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 5;
            default:
                return exportMode;
        }
    }

    public final void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onTextConverted(String text) {
    }

    /**
     * Rethrows any Throwable unchanged without declaring it: the cast to T is erased, and T is
     * inferred as an unchecked type at call sites. The declared return lets callers write throw
     * rethrow(e) so the compiler sees the method end there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Receives the color picked on the color screen for request 3058.
     */
    public interface ColorPickCallback {
        void onColorPicked(int color);
    }

    // The listeners that open the editor's popups and dialogs; those keep them to reach the editor.

    public abstract class ListenerHost extends ThrottledClickListener {
        /**
         * The popup or dialog built in onThrottledClick receives this listener and reaches the
         * editor through this field.
         */
        public final ActivityPaintEdit activity = ActivityPaintEdit.this;

        public ListenerHost(long intervalMillis) {
            super(intervalMillis);
        }
    }

    public abstract class SlotHost extends ThrottledClickListener {
        public final ActivityPaintEdit editor = ActivityPaintEdit.this;

        public SlotHost(long intervalMillis) {
            super(intervalMillis);
        }
    }

    public abstract class BrushHost extends ThrottledClickListener {
        public final ActivityPaintEdit activity = ActivityPaintEdit.this;

        public BrushHost(long intervalMillis) {
            super(intervalMillis);
        }
    }

    public abstract class ShapeOptionHost extends ThrottledClickListener {
        public final ActivityPaintEdit activity = ActivityPaintEdit.this;

        public ShapeOptionHost(long intervalMillis) {
            super(intervalMillis);
        }
    }

    public abstract class EditorHost extends ThrottledClickListener {
        public final ActivityPaintEdit activity = ActivityPaintEdit.this;

        public EditorHost(long intervalMillis) {
            super(intervalMillis);
        }
    }

    public abstract class ConfirmHost extends ThrottledClickListener {
        public final ActivityPaintEdit activity = ActivityPaintEdit.this;

        public ConfirmHost(long intervalMillis) {
            super(intervalMillis);
        }
    }

    public abstract class CropHost extends ThrottledClickListener {
        public final ActivityPaintEdit activity = ActivityPaintEdit.this;

        public CropHost(long intervalMillis) {
            super(intervalMillis);
        }
    }

    /**
     * The save dialog of the whole image; target is whether the background is saved with it.
     */
    public class SaveDialogImpl extends SaveDialog {
        public final ActivityPaintEdit editor = ActivityPaintEdit.this;
        public final boolean target;

        public SaveDialogImpl(PaintSettings2 param, boolean target) {
            // The dialog is told whether the source has no image URI.
            super(ActivityPaintEdit.this, param, sourceUri == null);
            this.target = target;
        }
    }

    /**
     * Asks whether the whole project frame or only chosen elements go into the paint layer.
     */
    public class SelectEditPrompt extends SelectEditDialog {
        public final ActivityPaintEdit outer = ActivityPaintEdit.this;

        public SelectEditPrompt() {
            super(ActivityPaintEdit.this);
        }
    }

    public abstract class ApplyHost implements ImagePickCallback {
        public final ActivityPaintEdit edit = ActivityPaintEdit.this;
    }
}
