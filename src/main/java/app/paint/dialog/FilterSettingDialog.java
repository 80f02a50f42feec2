/*
 * Centred, draggable dialog with three paired number fields and seek bars for angle, saturation
 * and brightness. The seek bar progress holds the values: angle runs 0–360 and is read back with
 * 180 subtracted, while saturation and brightness run 0–200 and are read back divided by 100. OK
 * and Cancel both close the dialog first, then pass either the current values or zeros to the host
 * editor's paint view, with true or false as the last argument.
 */
package app.paint.dialog;

import android.app.Dialog;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.PixelTransformOp;

/**
 * Base for the hue/saturation/brightness dialog. onClick casts this to PixelTransformOp, so a concrete
 * subclass must be PixelTransformOp or the cast fails.
 */
public abstract class FilterSettingDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * The style and layout are set before any findViewById, since the views come from that layout.
     */
    public FilterSettingDialog(final ActivityPaintEdit context){
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_lvjing_set);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width times the ratio from DisplayUtils; height follows the content.
        lp.width =  (int) (context.getResources().getDisplayMetrics().widthPixels * DisplayUtils.getDialogWidthRatio(context));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.alpha = 0.95f;
        dialogWindow.setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches on the decor view move the whole window.
        dialogWindow.getDecorView().setOnTouchListener(new WindowDragTouchListener(dialogWindow));

        okButton = (TextView) findViewById(R.id.okbutton);
        okButton.setText(context.getResources().getString(R.string.queding));
        okButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancelbutton);
        cancelButton.setText(context.getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener(this);

        androidx.appcompat.app.AppHelpers.addPressFade(okButton);
        androidx.appcompat.app.AppHelpers.addPressFade(cancelButton);

        angleEdit = (EditText) findViewById(R.id.sediaoedittext);
        saturationEdit = (EditText) findViewById(R.id.baoheduedittext);
        brightnessEdit = (EditText) findViewById(R.id.huiduedittext);

        angleEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only digits and a minus sign can be typed, so negative numbers can be entered.
        angleEdit.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        angleEdit.addTextChangedListener(new AngleInputWatcher(this));

        saturationEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        saturationEdit.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        saturationEdit.addTextChangedListener(new WidthInputWatcher(this));

        brightnessEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        brightnessEdit.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        brightnessEdit.addTextChangedListener(new HeightInputWatcher(this));

        angleSeek = (SeekBar) findViewById(R.id.sediaoseekbar);
        // Starts at 180, which getAngle reads as 0.
        angleSeek.setMax(360);
        angleSeek.setProgress(180);
        angleSeek.setOnSeekBarChangeListener(new AngleSeekListener(this));

        saturationSeek = (SeekBar) findViewById(R.id.baoheduseekbar);
        // Starts at 100, which getSaturation reads as 1.0.
        saturationSeek.setMax(200);
        saturationSeek.setProgress(100);
        saturationSeek.setOnSeekBarChangeListener(new WidthSeekListener(this));

        brightnessSeek = (SeekBar) findViewById(R.id.huiduseekbar);
        brightnessSeek.setMax(200);
        brightnessSeek.setProgress(100);
        brightnessSeek.setOnSeekBarChangeListener(new ValueSeekListener(this));

        // 点击对话框外部，对话框不消失
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Receives angle, saturation and brightness in the units of the getters below.
     */
    public abstract void onFilterSet(float angle, float saturation, float brightness);

    public final float getAngle(){
        // Progress 270 gives 90, and progress 0 gives -180.
        return angleSeek.getProgress() - 180f;
    }

    public final float getSaturation(){
        // Progress 150 gives 1.5; the float cast keeps the fraction.
        return (float)saturationSeek.getProgress() / 100;
    }

    public final float getBrightness(){
        return (float)brightnessSeek.getProgress() / 100;
    }

    public TextView okButton;
    public TextView cancelButton;
    public EditText angleEdit;
    public EditText saturationEdit;
    public EditText brightnessEdit;
    public SeekBar angleSeek;
    public SeekBar saturationSeek;
    public SeekBar brightnessSeek;

    public boolean dirty = false;

    @Override
    public final void cancel(){
        super.cancel();

        //设置window背景变暗程度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // After closing, the window's dim amount is set to full; show sets it back to 0.5.
        lp.dimAmount = 1.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    public final void onClick(android.view.View view){
        // The dialog closes before the values are read; the seek bars keep their progress, so the
        // getters still return the chosen values.
        cancel();

        if(view.getId() == R.id.okbutton){
            // OK passes the three current values with true; the cancel button passes zeros with
            // false.
            float s = getAngle();
            float b = getSaturation();
            float v = getBrightness();
            ((PixelTransformOp) this).host.editor.paintView.applyTransform(s, b, v, true);
        }
        else if(view.getId() == R.id.cancelbutton){
            ((PixelTransformOp) this).host.editor.paintView.applyTransform(0, 0, 0, false);
        }
    }

    @Override
    public final void show() {
        super.show();

        //设置window背景变暗程度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Half dimming behind the dialog while it is shown.
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
    }
}
