/*
 * Dialog logic for placing an image region: start X/Y, width and height fields, a ratio-lock box
 * and a fullscreen box, plus the rotation, rounding, alpha, shadow, blur and feather controls held
 * by the superclass. While the lock box is checked, two text watchers keep width and height at the
 * srcWidth / srcHeight ratio. Each watcher detaches the other before it writes, so edits do not
 * bounce back and forth. The fullscreen listener and syncFullscreenState coordinate through the
 * suppressEvents flag. saveSettings and restoreLastState copy values to and from the shared
 * PaintSettings2.instance.
 */
package app.paint.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.util.TimeFormat;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.CutSetDialog;

public abstract class ImageSetDialogBase extends CutSetDialog {
    public CheckBox originalSizeBox;
    /**
     * On the width field; recomputes height through updateLinkedSize. ratioWatcher sits on the
     * height field and recomputes width.
     */
    public TextWatcher ratioRefreshWatcher;
    public TextWatcher ratioWatcher;

    /**
     * Parses the height field. A zero value or text that fails to parse, including an empty field,
     * falls back to srcHeight.
     */
    public final int readHeightValue() {
        try {
            int parsed = Integer.valueOf(this.srcHeightEdit.getText().toString());
            return parsed == 0 ? this.srcHeight : parsed;
        } catch (Exception unused) {
            return this.srcHeight;
        }
    }

    /**
     * Same fallback rules as readHeightValue, applied to the width field and srcWidth.
     */
    public final int readWidthValue() {
        try {
            int parsed = Integer.valueOf(this.srcWidthEdit.getText().toString());
            return parsed == 0 ? this.srcWidth : parsed;
        } catch (Exception unused) {
            return this.srcWidth;
        }
    }

    /**
     * Derives height from the width field using the ratio srcWidth / srcHeight, or 1 when
     * srcHeight is 0. Example: a 400 x 300 source gives 1.333, so a typed width of 200 sets height
     * to (int)(200 / 1.333) = 150. A ratio of 0, from srcWidth 0, leaves the height untouched.
     */
    public final void updateLinkedSize() {
        int i = this.srcHeight;
        float width = i != 0 ? (float) this.srcWidth / i : 1.0f;
        float f = 0;
        if (width == f) {
            return;
        }
        int i2 = 0;
        // An empty width field counts as 0, which yields height 0.
        if (!this.srcWidthEdit.getText().toString().isEmpty()) {
            i2 = Integer.valueOf(this.srcWidthEdit.getText().toString()).intValue();
        }
        int i3 = (int) (i2 / width);
        // Typing back the exact source width restores the exact source height instead of the
        // truncated quotient, so a round trip does not drift by a pixel.
        if (i2 == this.srcWidth) {
            i3 = this.srcHeight;
        }
        // Detaching ratioWatcher keeps the new height from rewriting the width. For a 400 x 300
        // source, width 201 gives height 150, which would otherwise push the width back to 200.
        this.srcHeightEdit.removeTextChangedListener(this.ratioWatcher);
        this.srcHeightEdit.setText(String.valueOf(i3));
        this.srcHeightEdit.addTextChangedListener(this.ratioWatcher);
    }
    /**
     * The watchers are built first, then both boxes are wired, and the size watchers are attached
     * last. This way the initial setChecked calls do not trigger any ratio recalculation.
     */
    public ImageSetDialogBase(ActivityPaintEdit imageSettingActivity, PaintSettings2 settings, int i, int i2) {
        super(imageSettingActivity, settings, i, i2);
        
        // Watchers that keep width and height in the original ratio
        this.ratioWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ImageSetDialogBase.this.originalSizeBox.isChecked()) {
                    int i = ImageSetDialogBase.this.srcHeight;
                    // Mirror of updateLinkedSize in the other direction: width = (int)(height *
                    // ratio). For a 400 x 300 source, height 150 gives width 200, and a height
                    // equal to srcHeight restores srcWidth exactly.
                    float width = i != 0 ? (float) ImageSetDialogBase.this.srcWidth / i : 1.0f;
                    float f = 0;
                    if (width != f) {
                        int i2 = 0;
                        if (!ImageSetDialogBase.this.srcHeightEdit.getText().toString().isEmpty()) {
                            i2 = Integer.valueOf(ImageSetDialogBase.this.srcHeightEdit.getText().toString()).intValue();
                        }
                        int i3 = (int) (i2 * width);
                        if (i2 == ImageSetDialogBase.this.srcHeight) {
                            i3 = ImageSetDialogBase.this.srcWidth;
                        }
                        // ratioRefreshWatcher is detached so this width write does not run
                        // updateLinkedSize and overwrite the height the user is typing.
                        ImageSetDialogBase.this.srcWidthEdit.removeTextChangedListener(ImageSetDialogBase.this.ratioRefreshWatcher);
                        ImageSetDialogBase.this.srcWidthEdit.setText(String.valueOf(i3));
                        ImageSetDialogBase.this.srcWidthEdit.addTextChangedListener(ImageSetDialogBase.this.ratioRefreshWatcher);

                    }
                }
            }
        };
        this.ratioRefreshWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reacts only while the lock box is checked; when it is unchecked, width and
                // height are edited independently.
                if (ImageSetDialogBase.this.originalSizeBox.isChecked()) {
                    ImageSetDialogBase.this.updateLinkedSize();
                }
            }
        };
        
        // The fullscreen box resets the region to the whole image
        CheckBox fullscreenBox = findViewById(R.id.fullscreenbox);
        this.fullscreenBox = fullscreenBox;
        if (fullscreenBox != null) {
            fullscreenBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {

                    // suppressEvents is false only while syncFullscreenState checks the box
                    // itself. So only a user's check performs the reset, and unchecking never
                    // changes the fields.
                    if (z && ImageSetDialogBase.this.suppressEvents) {
                        // The lock box is cleared before the size writes, so the watchers leave
                        // both whole-image dimensions exactly as written.
                        ImageSetDialogBase.this.originalSizeBox.setChecked(false);
                        ImageSetDialogBase.this.startXEdit.setText("0");
                        ImageSetDialogBase.this.startYEdit.setText("0");
                        ImageSetDialogBase.this.srcWidthEdit.setText(String.valueOf(ImageSetDialogBase.this.imageWidth));
                        ImageSetDialogBase.this.srcHeightEdit.setText(String.valueOf(ImageSetDialogBase.this.imageHeight));

                    }
                }
            });
        }
        // The stored lock state is applied before the change listener is attached, so this
        // setChecked does not call updateLinkedSize.
        this.originalSizeBox = findViewById(R.id.yuanshibilibox);
        this.originalSizeBox.setChecked(settings.keepOriginalRatio);
        // Runs on both checking and unchecking, rewriting the height from the width each time the
        // box toggles.
        this.originalSizeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                ImageSetDialogBase.this.updateLinkedSize();
            }
        });
        this.srcWidthEdit.addTextChangedListener(this.ratioRefreshWatcher);
        this.srcHeightEdit.addTextChangedListener(this.ratioWatcher);
    }
    @Override
    public int getLayoutId() { return R.layout.dialog_image_set; }

    @Override
    public final int getStartX() {
        // Text that does not parse, such as an empty field, falls back to the startX field.
        // getStartY does the same with startY.
        try {
            return Integer.valueOf(this.startXEdit.getText().toString());
        } catch (Exception unused) {
            return startX;
        }
    }

    @Override
    public final int getStartY() {
        try {
            return Integer.valueOf(this.startYEdit.getText().toString());
        } catch (Exception unused) {
            return startY;
        }
    }

    @Override
    public boolean hasSavedState() {
        return PaintSettings2.instance != null;
    }

    @Override
    public void restoreLastState() {
        // When the restored lock box is checked, writing the size fields runs the ratio watchers.
        // The other dimension may then be recomputed from the one just written.
        PaintSettings2 paintSettings2 = PaintSettings2.instance;
        if (paintSettings2 != null) {
            this.sourceRect = paintSettings2.sourceRect;
            this.originalSizeBox.setChecked(PaintSettings2.instance.keepOriginalRatio);
            this.startXEdit.setText(String.valueOf(PaintSettings2.instance.startX));
            this.startYEdit.setText(String.valueOf(PaintSettings2.instance.startY));
            this.srcWidthEdit.setText(String.valueOf(PaintSettings2.instance.srcWidth));
            this.srcHeightEdit.setText(String.valueOf(PaintSettings2.instance.srcHeight));
            this.zRotationView.setText(String.valueOf(PaintSettings2.instance.zRotation));
            this.xRotationView.setText(String.valueOf(PaintSettings2.instance.xRotation));
            this.yRotationView.setText(String.valueOf(PaintSettings2.instance.yRotation));
            this.roundXEdit.setText(String.valueOf(PaintSettings2.instance.roundX));
            this.roundYEdit.setText(String.valueOf(PaintSettings2.instance.roundY));
            this.alphaEdit.setText(String.valueOf(PaintSettings2.instance.alpha));
            this.shadowBox.setChecked(PaintSettings2.instance.shadowEnabled);
            // Shadow size, offsets and color are written only when the shadow was enabled;
            // otherwise those controls keep their current values. The blur and feather seek bars
            // below follow the same rule.
            if (PaintSettings2.instance.shadowEnabled) {
                this.shadowSizeEdit.setText(String.valueOf(PaintSettings2.instance.shadowSize));
                this.offsetXEdit.setText(String.valueOf(PaintSettings2.instance.offsetX));
                this.offsetYEdit.setText(String.valueOf(PaintSettings2.instance.offsetY));
                this.shadowColorView.setText(TimeFormat.colorToString(PaintSettings2.instance.shadowColor));
                this.shadowColor = PaintSettings2.instance.shadowColor;
            }
            this.outerBlurBox.setChecked(PaintSettings2.instance.outerBlurEnabled);
            if (PaintSettings2.instance.outerBlurEnabled) {
                this.outerBlurSeek.setProgress(PaintSettings2.instance.outerBlur);
            }
            this.innerBlurBox.setChecked(PaintSettings2.instance.innerBlurEnabled);
            if (PaintSettings2.instance.innerBlurEnabled) {
                this.innerBlurSeek.setProgress(PaintSettings2.instance.innerBlur);
            }
            this.featherBox.setChecked(PaintSettings2.instance.featherEnabled);
            if (PaintSettings2.instance.featherEnabled) {
                this.featherSeek.setProgress(PaintSettings2.instance.feather);
            }
        }
    }

    @Override
    public void saveSettings() {
        // These values, including the getStartX/getStartY fallbacks for blank fields, are the
        // snapshot that restoreLastState writes back into the controls.
        PaintSettings2.getInstance().startX = getStartX();
        PaintSettings2.getInstance().startY = getStartY();
        PaintSettings2.getInstance().srcWidth = getSrcWidth();
        PaintSettings2.getInstance().srcHeight = getSrcHeight();
        PaintSettings2.getInstance().roundX = getRoundX();
        PaintSettings2.getInstance().roundY = getRoundY();
        PaintSettings2.getInstance().zRotation = getZRotation();
        PaintSettings2.getInstance().xRotation = getXRotation();
        PaintSettings2.getInstance().yRotation = getYRotation();
        PaintSettings2.getInstance().shadowSize = getShadowSize();
        PaintSettings2.getInstance().offsetX = getOffsetX();
        PaintSettings2.getInstance().offsetY = getOffsetY();
        PaintSettings2.getInstance().shadowColor = this.shadowColor;
        PaintSettings2.getInstance().alpha = getOpacity();
        PaintSettings2.getInstance().shadowEnabled = isShadowEnabled();
        PaintSettings2.getInstance().outerBlurEnabled = this.outerBlurBox.isChecked();
        PaintSettings2.getInstance().innerBlurEnabled = this.innerBlurBox.isChecked();
        PaintSettings2.getInstance().featherEnabled = this.featherBox.isChecked();
        PaintSettings2.getInstance().innerBlur = getInnerBlurValue();
        PaintSettings2.getInstance().outerBlur = getOuterBlurValue();
        PaintSettings2.getInstance().feather = getFeatherValue();
        PaintSettings2.getInstance().keepOriginalRatio = this.originalSizeBox.isChecked();
    }



    @Override
    public void syncFullscreenState() {
        // Compares text, not numbers. The box is checked only when the fields read exactly "0",
        // "0", imageWidth and imageHeight, so "00" counts as not fullscreen.
        if (this.startXEdit.getText().toString().equals("0") && this.startYEdit.getText().toString().equals("0") && this.srcWidthEdit.getText().toString().equals(String.valueOf(this.imageWidth)) && this.srcHeightEdit.getText().toString().equals(String.valueOf(this.imageHeight))) {
            // suppressEvents is lowered around the programmatic check, so the fullscreen listener
            // does not rerun its reset on the fields it has just matched.
            this.suppressEvents = false;
            this.fullscreenBox.setChecked(true);
            this.suppressEvents = true;
            return;
        }
        this.fullscreenBox.setChecked(false);
    }
}
