package app.paint.dialog;

import android.graphics.Color;
import android.view.ViewGroup;

import app.format.TimeFormat;
import app.state.FlagHolder;
import app.video.edit.VideoSettingsDialog;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.obdetia.video.VideoView;

/**
 * Video settings dialog for the paint editor. Pressing OK copies every choice into the activity
 * and restarts playback.
 */
public final class ApplyPaintSettingsTask extends VideoSettingsDialog {
    public final ActivityPaintEdit activity2;

    /**
     * The settings are applied to activity2. activity, sizes, i and i2 only go to the superclass,
     * and the title is empty.
     */
    public ApplyPaintSettingsTask(ActivityPaintEdit activity2, ActivityPaintEdit activity, ViewGroup viewGroup, VideoView videoView, int[] sizes, int i, int i2) {
        super(activity, viewGroup, videoView, sizes, "", i, i2);
        this.activity2 = activity2;
    }

    @Override
    public final void onOkPressed() {
        ActivityPaintEdit activity = this.activity2;
        // Playback is marked as running and playFlag is cleared before the new settings take
        // effect.
        activity.playButton.setText(activity.getResources().getString(R.string.tingzhi));
        activity.playState = 1;
        FlagHolder flagHolder = activity.playFlag;
        int i = 0;
        flagHolder.flag = false;
        activity.orientation = getOrientation();
        int[] videoSize = getVideoSize();
        activity.videoWidth = videoSize[0];
        activity.videoHeight = videoSize[1];
        // Start time and play time are 0 when the crop box is unchecked or the field is empty or
        // non-numeric.
        try {
            int i3 = 0;
            if (cropCheckBox.isChecked()) {
                i3 = Integer.valueOf(this.startTimeEdit.getText().toString());
            }
            activity.startTime = i3;
        } catch (Exception e) {
            activity.startTime = 0;
        }
        try {
            if (cropCheckBox.isChecked()) {
                i = Integer.valueOf(this.playTimeEdit.getText().toString());
            }
            activity.playTime = i;
        } catch (Exception e) {
            activity.playTime = 0;
        }
        // These are neutral filter values. They are replaced only when the filter box is checked.
        activity.hueDegrees = 0.0f;
        activity.saturation = 1.0f;
        activity.brightness = 1.0f;
        activity.bitrate = getBitrate();
        activity.frameRate = getFrameRate();
        if (filterCheckBox.isChecked()) {
            activity.hueDegrees = getHueDegrees();
            activity.saturation = getSaturation();
            activity.brightness = getBrightness();
        }
        activity.mainFrameEnabled = mainFrameCheckBox.isChecked();
        activity.colorReplaceEnabled = colorReplaceCheckBox.isChecked();
        activity.coordFillEnabled = coordFillCheckBox.isChecked();
        activity.effectOffsetX = 0;
        activity.effectOffsetY = 0;
        // An unchecked blur box gives radius 0, which counts as "no blur" in the check below.
        activity.blurRadius = blurCheckBox.isChecked() ? blurSeek.getProgress() : 0;
        // With no effect active, playback starts at once. Colors, tolerances and points are not
        // parsed, so those fields keep their previous values.
        if (!activity.mainFrameEnabled && !activity.colorReplaceEnabled && !activity.coordFillEnabled && activity.blurRadius == 0) {
            activity.effectsEnabled = false;
            ActivityPaintEdit.startPlayback(activity);
            return;
        }
        activity.srcColors = TimeFormat.parse(srcColorEdit.getText().toString());
        String getText = colorDestEdit.getText().toString();
        int i4 = 0;
        // An unparsable color string leaves 0, which is a fully transparent color.
        try {
            i4 = Color.parseColor(getText);
        } catch (Exception e) {
        }
        activity.replaceColor = i4;
        activity.colorTolerance = colorToleranceSeek.getProgress();
        activity.colorEdge = colorEdgeSeek.getProgress();
        getText = coordDestEdit.getText().toString();
        int i2 = 0;
        try {
            i2 = Color.parseColor(getText);
        } catch (Exception e) {
        }
        activity.coordColor = i2;
        activity.coordTolerance = colorToleranceSeek.getProgress();
        activity.coordEdge = coordEdgeSeek.getProgress();
        activity.srcPoints = getSrcPoints();
        activity.effectScale = 1.0f;
        // effectsEnabled is set only after every effect field has been filled in.
        activity.effectsEnabled = true;
        ActivityPaintEdit.startPlayback(activity);
    }

    /**
     * Cancel leaves all activity settings unchanged.
     */
    @Override
    public final void onCancelPressed() {
    }
}
