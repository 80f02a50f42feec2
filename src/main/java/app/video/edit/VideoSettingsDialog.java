/*
 * Collects export settings for a video: trim start and play time, optional bitrate and frame rate,
 * orientation, an output size held to one of four aspect ratios, blur, an HSL filter, colour
 * replacement and coordinate fill. The constructor wires every control, and findRatioType
 * classifies the source size, which fixes aspectRatio, the preset size list and the initial width
 * and height. Checking the filter, colour-replace or fill box freezes a snapshot of the container
 * as its background and previews the HSL settings on it; cancel() restores the live view. Either
 * button cancels the dialog and then calls onOkPressed or onCancelPressed, whose subclass reads
 * the getters.
 */
package app.video.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.ad.MyAdActivity;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.video.VideoView;

import app.paint.dialog.BasePaintTool;
import app.paint.dialog.HslFilter;
import app.paint.dialog.WindowDragTouchListener;
import app.dialog.FileUtils;
import app.dialog.TouchFadeListener;
import app.core.MainApplication;
import app.video.ui.CameraPreviewSizes;
import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.TreeMap;

public abstract class VideoSettingsDialog extends Dialog implements View.OnClickListener {

    public TextView okButton;
    public TextView cancelButton;

    public CheckBox cropCheckBox;

    public EditText startTimeEdit;
    public EditText playTimeEdit;

    public TextView colorToleranceText;
    public SeekBar colorToleranceSeek;

    public TextView colorEdgeText;
    public SeekBar colorEdgeSeek;
    public TextView coordToleranceText;
    public SeekBar coordToleranceSeek;
    public TextView coordEdgeText;
    public SeekBar coordEdgeSeek;

    public View colorRootView;
    public View coordRootView;
    public EditText colorDestEdit;
    public EditText coordDestEdit;

    public CheckBox mainFrameCheckBox;

    public EditText srcColorEdit;
    public EditText srcPointEdit;
    public CheckBox colorReplaceCheckBox;
    public CheckBox coordFillCheckBox;

    public CheckBox blurCheckBox;
    public SeekBar blurSeek;

    public CheckBox filterCheckBox;
    public EditText hueEdit;
    public EditText saturationEdit;
    public EditText brightnessEdit;
    public SeekBar hueSeek;
    public SeekBar saturationSeek;
    public SeekBar brightnessSeek;

    public Activity activity;
    public ViewGroup container;
    public VideoView videoView;
    /**
     * Filtered copy of snapshot that is currently the container background. Each applyFilter call
     * replaces and recycles it, and it is recycled again when the snapshot is cleared.
     */
    public Bitmap processedBitmap;
    /**
     * Capture of the container made by setSnapshotBackground(true). It is null while the live view
     * shows, and every filter preview starts from it.
     */
    public Bitmap snapshot;
    /**
     * Kept as fields so that code setting both size fields can detach them and stop each one from
     * rewriting the other.
     */
    public WidthWatcher widthWatcher;
    public HeightWatcher heightWatcher;


    public EditText bitrateEdit;
    public CheckBox bitrateCheckBox;
    public EditText frameRateEdit;

    public RadioButton portraitRadio;
    public RadioButton landscapeRadio;
    public RadioButton landscapeRadio2;

    public EditText widthEdit;
    public EditText heightEdit;

    /**
     * One of 1 to 4 as returned by findRatioType (9:16, 16:9, 1:1, 4:3). The constructor sets it,
     * and it also picks the fallback size in getVideoSize.
     */
    public int ratioType = 1;
    /**
     * Width divided by height for ratioType; the two watchers use it to derive one side from the
     * other.
     */
    public double aspectRatio = 1.0;
    public boolean autoFit = false;

    /**
     * Source size in pixels. The default point list is built from it, and getSrcPoints divides by
     * it.
     */
    public int videoWidth, videoHeight;

    // Picks the closest of 9:16 (1), 16:9 (2), 1:1 (3) and 4:3 (4)
    public static int findRatioType(int[] videoSize) {
        // The TreeMap orders keys ascending, so the first value belongs to the smallest distance.
        // For 1920x1080 the ratio 1.778 gives distances 1.215, 0, 0.778 and 0.444, so 2 is
        // returned. Equal keys collapse into one entry holding the later put, so a zero height,
        // which makes every key Infinity, returns 4.
        TreeMap<Float, Integer> resultMap = new TreeMap<>();
        resultMap.put(Math.abs(videoSize[0] / (float)videoSize[1] - (9/(float)16)), 1);
        resultMap.put(Math.abs(videoSize[0] / (float)videoSize[1] - (16/(float)9)), 2);
        resultMap.put(Math.abs(videoSize[0] / (float)videoSize[1] - (1/(float)1)), 3);
        resultMap.put(Math.abs(videoSize[0] / (float)videoSize[1] - (4/(float)3)), 4);
        Integer[] ratios = resultMap.values().toArray(new Integer[0]);
        return ratios[0];
    }

    /**
     * Preset sizes keyed by width. The popup therefore lists them by ascending width, and a later
     * put with the same width replaces the earlier size.
     */
    public TreeMap<Integer, Size> sizeMap = new TreeMap<>();

    /**
     * Collapses a row by forcing its height to 0 instead of changing visibility, and restores it
     * with WRAP_CONTENT. The view for id must already carry layout params.
     */
    public final void setRowVisible(int id, boolean visible) {
        View row = findViewById(id);
        ViewGroup.LayoutParams params = row.getLayoutParams();
        if (visible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = 0;
        }
        row.setLayoutParams(params);
    }

    /**
     * Returns 0 when the bitrate box is unchecked. Unparsable text, such as an empty field or a
     * number too large for an int, becomes 2000. The value is then clamped to 100..40000, so 50
     * gives 100 and 90000 gives 40000.
     */
    public final int getBitrate() {
        if (!bitrateCheckBox.isChecked()) {
            return 0;
        }
        int bitrate;
        try {
            bitrate = Integer.valueOf(bitrateEdit.getText().toString());
        } catch (Exception e) {
            bitrate = 2000;
        }
        if (bitrate < 100) {
            bitrate = 100;
        } else if (bitrate > 40000) {
            bitrate = 40000;
        }
        return bitrate;
    }

    /**
     * Both fields must parse and be nonzero; otherwise both sides take the default for ratioType.
     * For example, ratioType 2 with an empty height yields 1280x720 even if the width held 1000. A
     * "0" written by a watcher after a field was cleared also takes this fallback.
     */
    public final int[] getVideoSize() {
        int width = 0;
        int height = 0;
        try {
            width = Integer.valueOf(widthEdit.getText().toString());
            height = Integer.valueOf(heightEdit.getText().toString());
            if (width == 0 || height == 0) throw new Exception();
        } catch (Exception e) {
            if (ratioType == 1)         { width = 720;  height = 1280; }
            else if (ratioType == 2)    { width = 1280; height = 720;  }
            else if (ratioType == 3)    { width = 720;  height = 720;  }
            else if (ratioType == 4)    { width = 800;  height = 600;  }
            else                        { width = 720;  height = 720;  }
        }
        return new int[] {width, height};
    }

    /**
     * Gated by the same checkbox as getBitrate, because that box shows both rows. Unparsable text
     * becomes 30, and the value is then clamped to 5..120, so 2 gives 5.
     */
    public final int getFrameRate() {
        if (!bitrateCheckBox.isChecked()) {
            return 0;
        }
        int frameRate;
        try {
            frameRate = Integer.valueOf(frameRateEdit.getText().toString());
        } catch (Exception e) {
            frameRate = 30;
        }
        if (frameRate < 5) {
            frameRate = 5;
        } else if (frameRate > 120) {
            frameRate = 120;
        }
        return frameRate;
    }

    /**
     * Progress runs 0..360 centred on 180, so 180 means 0 degrees and the result spans -180..180.
     */
    public final float getHueDegrees() {
        return hueSeek.getProgress() - 180;
    }

    public final float getSaturation() {
        // Progress 0..200 divided by 100, so 100 gives 1.0, the neutral value the checkbox
        // handlers test for, and 200 gives 2.0.
        return saturationSeek.getProgress() / 100f;
    }

    public final float getBrightness() {
        // Same scale as saturation: 0..2.0, with 1.0 neutral.
        return brightnessSeek.getProgress() / 100f;
    }

    /**
     * Always starts from a scaled copy of snapshot, so repeated calls don't stack adjustments;
     * snapshot must already be captured. The previous filtered bitmap is recycled only after the
     * new one has become the background.
     */
    public final void applyFilter(float hueDegrees, float saturation, float brightness) {
        Bitmap bitmap = BasePaintTool.scaleBitmap(snapshot);
        HslFilter.adjustHsl(bitmap, hueDegrees, saturation, brightness);
        container.setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
        }
        processedBitmap = bitmap;
    }

    /**
     * Returns 0 for the first button and 1 or 2 for the others, and 0 when none is checked.
     */
    public final int getOrientation() {
        if (portraitRadio.isChecked()) {
            return 0;
        }
        if (landscapeRadio.isChecked()) {
            return 1;
        }
        if (landscapeRadio2.isChecked()) {
            return 2;
        }
        return 0;
    }

    public final void setSnapshotBackground(boolean visible) {
        // Dropping the preview clears the background, recycles both bitmaps and shows the
        // container's children again.
        if (!visible) {
            container.setBackground(null);
            if (snapshot != null && !snapshot.isRecycled()) {
                snapshot.recycle();
            }
            snapshot = null;
            if (processedBitmap != null && !processedBitmap.isRecycled()) {
                processedBitmap.recycle();
            }
            for (int i=0; i<container.getChildCount(); i++) {
                container.getChildAt(i).setVisibility(View.VISIBLE);
            }
        } else if (snapshot == null) {
            snapshot = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(snapshot);
            // setElementsHidden(true) is in force only while the container draws into the canvas,
            // and is reset right after.
            videoView.setElementsHidden(true);
            container.draw(canvas);
            videoView.setElementsHidden(false);
            // Children are then hidden so that the captured background is what shows.
            for (int i=0; i<container.getChildCount(); i++) {
                container.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            container.setBackground(new BitmapDrawable(getContext().getResources(), snapshot));
        }
    }

    /**
     * Returns null when the fill box is unchecked. Full-width separators are normalised first,
     * then each "x,y" entry becomes a fraction of the video size: for 1280x720, "640,360" gives
     * (0.5, 0.5). Entries without exactly two parts, or with text that isn't an integer, are
     * skipped without notice.
     */
    public final ArrayList<PointF> getSrcPoints() {
        if (coordFillCheckBox.isChecked()) {
            ArrayList<PointF> result = new ArrayList<PointF>();
            String srcPointStr = srcPointEdit.getText().toString();
            srcPointStr = srcPointStr.replaceAll("；", ";");
            String arr[] = srcPointStr.split(";");
            for (String s : arr) {
                s = s.replaceAll("，", ",");
                String xy[] = s.split(",");
                if (xy.length == 2) {
                    try {
                        result.add(new PointF(Integer.valueOf(xy[0]) / (float)videoWidth, Integer.valueOf(xy[1]) / (float) videoHeight));
                    } catch (Exception e) {

                    }
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Adds a ";" separator only when the field already has text, keeping the list in "a;b" form.
     * The new text comes from the "colors" extra.
     */
    public final void appendSrcColors(Intent data) {
        if (isEmpty(srcColorEdit)) {
            srcColorEdit.append(data.getStringExtra("colors"));
        } else {
            srcColorEdit.append(";" + data.getStringExtra("colors"));
        }
    }

    /**
     * Same rule for points, read from the "points" extra.
     */
    public final void appendSrcPoints(Intent data) {
        if (isEmpty(srcPointEdit)) {
            srcPointEdit.append(data.getStringExtra("points"));
        } else {
            srcPointEdit.append(";" + data.getStringExtra("points"));
        }
    }

    private static boolean isEmpty(EditText editText) {
        return editText.getText().length() <= 0;
    }

    public abstract void onOkPressed();

    public abstract void onCancelPressed();

    @Override
    public final void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParamsLay = window.getAttributes();
        // Dims the window behind to 0.3 while the dialog is shown.
        layoutParamsLay.dimAmount = 0.3f;
        window.setAttributes(layoutParamsLay);
    }

    @Override
    public final void cancel() {
        super.cancel();
        // Besides closing, drops any snapshot preview so the container shows live content again,
        // then sets the dim back to 1.0.
        setSnapshotBackground(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParamsLay = window.getAttributes();
        layoutParamsLay.dimAmount = 1.0f;
        window.setAttributes(layoutParamsLay);
    }

    @Override
    public final void onClick(View v) {
        // Cancels first, so the preview is already gone when the hook runs. Clicks on any other id
        // only cancel.
        cancel();
        if (v.getId() == R.id.okbutton) {
            onOkPressed();
        } else if (v.getId() == R.id.cancelbutton) {
            onCancelPressed();
        }
    }

    /**
     * videoSize only selects ratioType; videoWidth and videoHeight feed the point list.
     * defaultSetting becomes the hint of the play-time field.
     */
    public VideoSettingsDialog(MyAdActivity activity, ViewGroup container, VideoView videoView, int videoSize[], String defaultSetting, int videoWidth, int videoHeight) {
        super(activity, R.style.Theme_dialog);
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.activity = activity;
        this.container = container;
        this.videoView = videoView;
        ratioType = findRatioType(videoSize);
        setContentView(R.layout.dialog_mp4_set);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParamsLay = window.getAttributes();
        // The dialog width is the screen width times the ratio from DisplayUtils, and the height
        // wraps the content.
        layoutParamsLay.width = (int)(activity.getResources().getDisplayMetrics().widthPixels * DisplayUtils.getDialogWidthRatio(activity));
        layoutParamsLay.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParamsLay.alpha = 0.95f;
        layoutParamsLay.gravity = Gravity.CENTER;
        window.setAttributes(layoutParamsLay);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final Window w = window;
        window.getDecorView().setOnTouchListener(new WindowDragTouchListener(w));

        okButton = (TextView) findViewById(R.id.okbutton);
        okButton.setText(activity.getResources().getString(R.string.queding));
        okButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancelbutton);
        cancelButton.setText(activity.getResources().getString((R.string.quxiao)));
        cancelButton.setOnClickListener(this);

        cropCheckBox = (CheckBox) findViewById(R.id.caijianbox);
        // Checking crop shows its row and drops any snapshot preview.
        cropCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRowVisible(R.id.caijianrootview, isChecked);
                if (isChecked) {
                    setSnapshotBackground(false);
                }
            }
        });

        startTimeEdit = (EditText) findViewById(R.id.starttimeview);
        playTimeEdit = (EditText) findViewById(R.id.playtimeview);
        // Digit-only key input keeps the time fields numeric, although a field can still be left
        // empty.
        startTimeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        startTimeEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        playTimeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        playTimeEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        playTimeEdit.setHint(defaultSetting);
        startTimeEdit.setText("0");

        // One box shows both the frame-rate and bitrate rows, matching the shared gate in
        // getBitrate and getFrameRate.
        bitrateCheckBox = (CheckBox) findViewById(R.id.ratebox);
        bitrateCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRowVisible(R.id.zhenlvrootview, isChecked);
                setRowVisible(R.id.bitraterootview, isChecked);
            }
        });
        bitrateEdit = (EditText) findViewById(R.id.bitrateview);
        frameRateEdit = (EditText) findViewById(R.id.framerateview);
        bitrateEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        bitrateEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        frameRateEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        frameRateEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        bitrateEdit.setText("2000");
        frameRateEdit.setText("30");

        portraitRadio = (RadioButton) findViewById(R.id.zhengbutton);
        landscapeRadio = (RadioButton) findViewById(R.id.daofangbutton);
        landscapeRadio2 = (RadioButton) findViewById(R.id.daofangbutton2);
        portraitRadio.setChecked(true);

        widthEdit = (EditText) findViewById(R.id.widthedittext);
        heightEdit = (EditText) findViewById(R.id.heightedittext);
        // Each ratio sets aspectRatio, asks CameraPreviewSizes for matching sizes and adds two
        // fixed presets keyed by width. The initial text is set before the watchers are attached
        // at the end of the constructor, so it is not recalculated. For 4:3 it starts at 1280x960,
        // while getVideoSize falls back to 800x600.
        if (ratioType == 1) {
            aspectRatio = 9 / (double) 16;
            sizeMap = CameraPreviewSizes.findPreviewSizes(activity, 9, 16);
            sizeMap.put(720, new Size(720, 1280));
            sizeMap.put(1080, new Size(1080, 1920));
            widthEdit.setText("720");
            heightEdit.setText("1280");
        } else if (ratioType == 2) {
            aspectRatio = 16 / (double) 9;
            sizeMap = CameraPreviewSizes.findPreviewSizes(activity, 16, 9);
            sizeMap.put(1280, new Size(1280, 720));
            sizeMap.put(1920, new Size(1920, 1080));
            widthEdit.setText("1280");
            heightEdit.setText("720");
        } else if (ratioType == 3) {
            aspectRatio = 1 / (double) 1;
            sizeMap = CameraPreviewSizes.findPreviewSizes(activity, 1, 1);
            sizeMap.put(720, new Size(720, 720));
            sizeMap.put(1080, new Size(1080, 1080));
            widthEdit.setText("720");
            heightEdit.setText("720");
        } else if (ratioType == 4) {
            aspectRatio = 4 / (double) 3;
            sizeMap = CameraPreviewSizes.findPreviewSizes(activity, 4, 3);
            sizeMap.put(800, new Size(800, 600));
            sizeMap.put(1280, new Size(1280, 960));
            widthEdit.setText("1280");
            heightEdit.setText("960");
        }

        TextView selectResolutionTextView = (TextView) findViewById(R.id.selectfenbianlv);
        selectResolutionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on each click from the current sizeMap values, in ascending
                // width.
                ResolutionPopup resolutionPopup = new ResolutionPopup(VideoSettingsDialog.this.activity, sizeMap.values().toArray(new Size[0])) {
                    @Override
                    protected void onResolutionSelected(Size size) {
                        // Watchers are detached while both fields change. Otherwise setting the
                        // width would rewrite the height as width / aspectRatio, truncated, and
                        // the preset's own height could be lost.
                        widthEdit.removeTextChangedListener(widthWatcher);
                        heightEdit.removeTextChangedListener(heightWatcher);
                        widthEdit.setText(String.valueOf(size.getWidth()));
                        heightEdit.setText(String.valueOf(size.getHeight()));
                        widthEdit.addTextChangedListener(widthWatcher);
                        heightEdit.addTextChangedListener(heightWatcher);
                    }
                };
                // Shown below the tapped label, shifted up by 100dp.
                resolutionPopup.showAsDropDown(v, Gravity.LEFT, 0, -DisplayUtils.dpToPx(activity, 100f));
            }
        });

        filterCheckBox = (CheckBox) findViewById(R.id.lvjingcheckbox);
        filterCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Shows or hides the three filter rows. Checking captures the snapshot and applies
                // the filter only when the settings differ from neutral (0 degrees, 1.0, 1.0);
                // otherwise the raw snapshot stays. The children are then hidden. Unchecking drops
                // the preview even if the colour-replace or fill box is still checked.
                setRowVisible(R.id.lvjingrootview, isChecked);
                setRowVisible(R.id.lvjingrootview2, isChecked);
                setRowVisible(R.id.lvjingrootview3, isChecked);
                if (isChecked) {
                    setSnapshotBackground(true);
                    float hueDegrees = getHueDegrees();
                    float saturation = getSaturation();
                    float brightness = getBrightness();
                    if (hueDegrees != 0 || (saturation - 1) != 0 || (brightness - 1) != 0) {
                        applyFilter(hueDegrees, saturation, brightness);
                    }
                    for (int i=0; i<container.getChildCount(); i++) {
                        container.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    setSnapshotBackground(false);
                }
            }
        });
        hueEdit = (EditText) findViewById(R.id.sediaoedittext);
        saturationEdit = (EditText) findViewById(R.id.baoheduedittext);
        brightnessEdit = (EditText) findViewById(R.id.huiduedittext);
        hueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Hue text may carry a minus sign; the watcher below maps it onto -180..180.
        hueEdit.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));

        colorDestEdit = (EditText) findViewById(R.id.yansedestcolortext);
        coordDestEdit = (EditText) findViewById(R.id.zuobiaodestcolortext);

        colorToleranceText = (TextView) findViewById(R.id.yansejinsidudittext);
        colorToleranceSeek = (SeekBar) findViewById(R.id.yansejinsiduseekbar);
        // Tolerance runs 0..100 starting at 30, and the label mirrors every progress change.
        colorToleranceSeek.setMax(100);
        colorToleranceSeek.setProgress(30);
        colorToleranceText.setText(String.valueOf(30));
        colorToleranceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                colorToleranceText.setText(String.valueOf(progress));
            }
        });

        // The colour and point pickers open the project in the paint editor's pickers (655111 /
        // 655112); the owner hands their results to appendSrcColors / appendSrcPoints.
        findViewById(R.id.qusebutton).setOnClickListener(new EditQuseClickListener(this));
        findViewById(R.id.zuobiaobutton).setOnClickListener(new EditZuobiaoClickListener(this));

        colorEdgeText = (TextView) findViewById(R.id.yansebianyuanedittext);
        colorEdgeSeek = (SeekBar) findViewById(R.id.yansebianyuanseekbar);
        // Edge width runs 0..10, starting at 1.
        colorEdgeSeek.setMax(10);
        colorEdgeSeek.setProgress(1);
        colorEdgeText.setText("1");
        colorEdgeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                colorEdgeText.setText(String.valueOf(progress));
            }
        });

        coordToleranceText = (TextView) findViewById(R.id.zuobiaojinsidudittext);
        coordToleranceSeek = (SeekBar) findViewById(R.id.zuobiaojinsiduseekbar);
        // Same ranges as the colour controls: tolerance 0..100 at 30, and edge 0..10 at 1 below.
        coordToleranceSeek.setMax(100);
        coordToleranceSeek.setProgress(30);
        coordToleranceText.setText(String.valueOf(30));
        coordToleranceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                coordToleranceText.setText(String.valueOf(progress));
            }
        });
        coordEdgeText = (TextView) findViewById(R.id.zuobiaobianyuanedittext);
        coordEdgeSeek = (SeekBar) findViewById(R.id.zuobiaobianyuanseekbar);
        coordEdgeSeek.setMax(10);
        coordEdgeSeek.setProgress(1);
        coordEdgeText.setText("1");
        coordEdgeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                coordEdgeText.setText(String.valueOf(progress));
            }
        });


        colorRootView = findViewById(R.id.yanserootview);
        coordRootView = findViewById(R.id.zuobiaorootview);

        mainFrameCheckBox = (CheckBox) findViewById(R.id.zhuzhenbox);
        mainFrameCheckBox.setChecked(false);

        srcColorEdit = (EditText) findViewById(R.id.srccolortext);
        // Source colours start from the first line of gifsrccolor.opt in the app directory, with
        // "#FFFFFF;#000000" passed as the default.
        String srcColorDef = FileUtils.readFirstLineOrDefault(new SAFFile(MainApplication.getObdetiaDir() + "gifsrccolor.opt"), "#FFFFFF;#000000");
        srcColorEdit.setText(srcColorDef);
        srcPointEdit = (EditText) findViewById(R.id.srcpointtext);
        // The default points are the four video corners. For 1280x720 this gives
        // "0,0;1280,0;0,720;1280,720", which getSrcPoints turns into (0,0), (1,0), (0,1) and
        // (1,1).
        srcPointEdit.setText("0,0;" + videoWidth + ",0;0," + videoHeight + ";" + videoWidth + "," + videoHeight);
        colorDestEdit = (EditText) findViewById(R.id.yansedestcolortext);
        colorReplaceCheckBox = (CheckBox) findViewById(R.id.yansetihuanbox);
        coordFillCheckBox = (CheckBox) findViewById(R.id.zuobiaotianchongbox);

        // Same preview pattern as the filter box, applied to the colour-replace rows.
        colorReplaceCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRowVisible(R.id.yansedestrootview, isChecked);
                setRowVisible(R.id.yanserootview, isChecked);
                if (isChecked) {
                    setSnapshotBackground(true);
                    float hueDegrees = getHueDegrees();
                    float saturation = getSaturation();
                    float brightness = getBrightness();
                    if (hueDegrees != 0 || (saturation - 1) != 0 || (brightness - 1) != 0) {
                        applyFilter(hueDegrees, saturation, brightness);
                    }
                    for (int i=0; i<container.getChildCount(); i++) {
                        container.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    setSnapshotBackground(false);
                }
            }
        });
        // Same pattern again for the fill rows; getSrcPoints returns points only while this box is
        // checked.
        coordFillCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRowVisible(R.id.zuobiaodestrootview, isChecked);
                setRowVisible(R.id.zuobiaorootview, isChecked);
                if (isChecked) {
                    setSnapshotBackground(true);
                    float hueDegrees = getHueDegrees();
                    float saturation = getSaturation();
                    float brightness = getBrightness();
                    if (hueDegrees != 0 || (saturation - 1) != 0 || (brightness - 1) != 0) {
                        applyFilter(hueDegrees, saturation, brightness);
                    }
                    for (int i=0; i<container.getChildCount(); i++) {
                        container.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    setSnapshotBackground(false);
                }
            }
        });

        blurSeek = (SeekBar) findViewById(R.id.mohuseekbar);
        // Blur strength runs 0..25, starting at 10.
        blurSeek.setMax(25);
        blurSeek.setProgress(10);
        blurCheckBox = (CheckBox) findViewById(R.id.mohucheckbox);
        blurCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRowVisible(R.id.mohurootview, isChecked);
            }
        });

        // hueSeek is assigned only further down, so this watcher relies on no hue text being set
        // before then.
        hueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Maps text to progress: the value is clamped to -180..180, and unparsable text
                // such as an empty field or a lone "-" counts as 0. For example, "-90" gives
                // progress 90. The seek listener writes text back only for user moves, so this
                // setProgress does not loop.
                int value;
                try {
                    value = Integer.valueOf(s.toString());
                    if (value < -180) {
                        value = -180;
                    } else if (value > 180) {
                        value = 180;
                    }
                } catch (Exception e) {
                    value = 0;
                }
                hueSeek.setProgress(value + 180);
            }
        });

        saturationEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        saturationEdit.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        saturationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamped to 0..200, with unparsable text counting as 100 (neutral); the progress
                // equals the value, so "250" gives 200.
                int value;
                try {
                    value = Integer.valueOf(s.toString());
                    if (value < 0) {
                        value = 0;
                    } else if (value > 200) {
                        value = 200;
                    }
                } catch (Exception e) {
                    value = 100;
                }
                saturationSeek.setProgress(value);
            }
        });
        brightnessEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        brightnessEdit.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        brightnessEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same mapping for brightness: clamped to 0..200, with 100 on unparsable text.
                int value;
                try {
                    value = Integer.valueOf(s.toString());
                    if (value < 0) {
                        value = 0;
                    } else if (value > 200) {
                        value = 200;
                    }
                } catch (Exception e) {
                    value = 100;
                }
                brightnessSeek.setProgress(value);
            }
        });

        hueSeek = (SeekBar) findViewById(R.id.sediaoseekbar);
        // Max 360 with progress 180 puts the default hue at 0 degrees.
        hueSeek.setMax(360);
        hueSeek.setProgress(180);
        hueSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags rewrite the text, so progress 270 shows "90". A programmatic
                // setProgress from the text watcher is ignored here.
                if (fromUser) {
                    hueEdit.setText(String.valueOf(progress - 180));
                }
            }
        });
        saturationSeek = (SeekBar) findViewById(R.id.baoheduseekbar);
        // Runs 0..200 from 100, the neutral 1.0 in getSaturation. User drags write the raw
        // progress into the text.
        saturationSeek.setMax(200);
        saturationSeek.setProgress(100);
        saturationSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    saturationEdit.setText(String.valueOf(progress));
                }
            }
        });
        brightnessSeek = (SeekBar) findViewById(R.id.huiduseekbar);
        // Same scale and write-back rule for brightness.
        brightnessSeek.setMax(200);
        brightnessSeek.setProgress(100);
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    brightnessEdit.setText(String.valueOf(progress));
                }
            }
        });

        okButton.setOnTouchListener(new TouchFadeListener(okButton));
        cancelButton.setOnTouchListener(new TouchFadeListener(cancelButton));

        // The back key and outside touches don't close the dialog; the buttons close it through
        // onClick, which cancels.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Attached last, so the initial size text set above stays as is.
        heightWatcher = new HeightWatcher();
        widthWatcher = new WidthWatcher();
        widthEdit.addTextChangedListener(widthWatcher);
        heightEdit.addTextChangedListener(heightWatcher);
    }

    private class WidthWatcher implements TextWatcher {
        private WidthWatcher() {

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Height follows width as width / aspectRatio, truncated: 1000 at 16:9 gives 562 (from
            // 562.5). An unparsable width gives 0, so the height becomes "0". heightWatcher is
            // detached around the update so it doesn't write the width back.
            String widthString = widthEdit.getText().toString();
            int width;
            try {
                width = Integer.valueOf(widthString);
            } catch (Exception e) {
                width = 0;
            }
            double newHeight = width / aspectRatio;
            String newHeightString = String.valueOf((int)newHeight);
            heightEdit.removeTextChangedListener(heightWatcher);
            heightEdit.setText(newHeightString);
            heightEdit.addTextChangedListener(heightWatcher);
        }
    }

    private class HeightWatcher implements TextWatcher {
        private HeightWatcher() {

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Width follows height as height * aspectRatio, truncated: 1000 at 9:16 gives 562. An
            // unparsable height gives 0. widthWatcher is detached for the same reason.
            String heightString = heightEdit.getText().toString();
            int height;
            try {
                height = Integer.valueOf(heightString);
            } catch (Exception e) {
                height = 0;
            }
            double newWidth = height * aspectRatio;
            String newWidthString = String.valueOf((int)newWidth);
            widthEdit.removeTextChangedListener(widthWatcher);
            widthEdit.setText(newWidthString);
            widthEdit.addTextChangedListener(widthWatcher);
        }
    }


}
