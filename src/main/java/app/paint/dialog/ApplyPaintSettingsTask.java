/*
 * Copies the choices of a video settings dialog into fields of the paint editor activity when OK
 * is pressed, then asks the activity to start a screen capture. The editor passed as activity2 is
 * the one whose fields are written; the other editor argument only goes to the dialog base class.
 * Trimming, colour filter and effect values are read from the dialog's widgets, and unchecked
 * sections fall back to neutral defaults. Every effect field is filled in before
 * requestScreenCapture runs, and Cancel changes nothing.
 */
package app.paint.dialog;

import android.graphics.Color;
import android.view.ViewGroup;

import app.util.TimeFormat;
import app.state.FlagHolder;
import app.video.edit.VideoSettingsDialog;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.obdetia.video.VideoView;

public final class ApplyPaintSettingsTask extends VideoSettingsDialog {
    public final ActivityPaintEdit activity2;

    /**
     * The empty string goes to the base dialog as its text argument; i and i2 are passed through
     * unchanged.
     */
    public ApplyPaintSettingsTask(ActivityPaintEdit activity2, ActivityPaintEdit activity, ViewGroup viewGroup, VideoView videoView, int[] sizes, int i, int i2) {
        super(activity, viewGroup, videoView, sizes, "", i, i2);
        this.activity2 = activity2;
    }

    @Override
    public final void onOkPressed() {
        ActivityPaintEdit activity = this.activity2;
        // Playback is marked as running (export mode 1, the MP4 path) and busyFlag is cleared before the new settings take
        // effect.
        activity.playView.setText(activity.getResources().getString(R.string.tingzhi));
        activity.exportMode = 1;
        FlagHolder flagHolder = activity.busyFlag;
        int i = 0;
        flagHolder.value = false;
        // reverseFlag receives the orientation chosen in the dialog, and exportWidth and
        // exportHeight receive the two entries of the chosen video size, width first.
        activity.reverseFlag = getOrientation();
        int[] videoSize = getVideoSize();
        activity.exportWidth = videoSize[0];
        activity.exportHeight = videoSize[1];
        try {
            // Delay and duration are read only when cropCheckBox is checked; otherwise both stay
            // 0. Text that Integer.valueOf cannot parse, such as "1.5" or "abc", throws
            // NumberFormatException, which is caught and also leaves 0.
            int i3 = 0;
            if (cropCheckBox.isChecked()) {
                i3 = Integer.valueOf(this.startTimeEdit.getText().toString());
            }
            activity.startDelayMs = i3;
        } catch (Exception e) {
            activity.startDelayMs = 0;
        }
        try {
            if (cropCheckBox.isChecked()) {
                i = Integer.valueOf(this.playTimeEdit.getText().toString());
            }
            activity.maxDurationMs = i;
        } catch (Exception e) {
            activity.maxDurationMs = 0;
        }
        // Neutral filter values are written first so that, with filterCheckBox unchecked, the hue,
        // saturation and brightness from a previous run are not kept.
        activity.hue = 0.0f;
        activity.saturation = 1.0f;
        activity.brightness = 1.0f;
        activity.bitrate = getBitrate();
        activity.frameRate = getFrameRate();
        if (filterCheckBox.isChecked()) {
            activity.hue = getHueDegrees();
            activity.saturation = getSaturation();
            activity.brightness = getBrightness();
        }
        activity.fillEnabled = mainFrameCheckBox.isChecked();
        activity.pinEnabled = colorReplaceCheckBox.isChecked();
        activity.replaceEnabled = coordFillCheckBox.isChecked();
        // Mosaic takes the blur seek bar's progress only when blurCheckBox is checked; both blur
        // fields are reset to 0 on every OK.
        activity.outerBlur = 0;
        activity.innerBlur = 0;
        activity.mosaic = blurCheckBox.isChecked() ? blurSeek.getProgress() : 0;
        // With no fill, pin or replace effect and a mosaic of zero, capture starts at once with
        // useGifEncoder false, and the colour, tolerance and point fields below keep their
        // previous values.
        if (!activity.fillEnabled && !activity.pinEnabled && !activity.replaceEnabled && activity.mosaic == 0) {
            activity.useGifEncoder = false;
            ActivityPaintEdit.requestScreenCapture(activity);
            return;
        }
        activity.srcColors = TimeFormat.parseColors(srcColorEdit.getText().toString());
        String getText = colorDestEdit.getText().toString();
        int i4 = 0;
        // Color.parseColor throws IllegalArgumentException for text it cannot read; the empty
        // catch then leaves the colour as 0, which is fully transparent black.
        try {
            i4 = Color.parseColor(getText);
        } catch (Exception e) {
        }
        activity.srcColor = i4;
        activity.colorFuzzy = colorToleranceSeek.getProgress();
        activity.colorEdge = colorEdgeSeek.getProgress();
        getText = coordDestEdit.getText().toString();
        int i2 = 0;
        try {
            i2 = Color.parseColor(getText);
        } catch (Exception e) {
        }
        activity.destColor = i2;
        activity.coordFuzzy = coordToleranceSeek.getProgress();
        activity.coordEdge = coordEdgeSeek.getProgress();
        activity.pointList = getSrcPoints();
        activity.scaleFactor = 1.0f;
        // useGifEncoder is set only after every effect field has been filled in.
        activity.useGifEncoder = true;
        ActivityPaintEdit.requestScreenCapture(activity);
    }

    /**
     * Cancelling writes nothing to the activity and starts no capture.
     */
    @Override
    public final void onCancelPressed() {
    }
}
