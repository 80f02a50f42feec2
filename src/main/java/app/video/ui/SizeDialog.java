/*
 * Shows a canvas-size picker with six preset radios and a custom width and height pair. The
 * constructor checks the radio matching the incoming size, or checks custom and fills the fields
 * with it. getSelectedSize turns the checked radio, or the parsed custom text, into a width and
 * height. OK rejects sizes above 16,000,000 pixels, then launches a color picker seeded from the
 * stored background color and leaves a callback holding the size. show and cancel dim the host
 * activity's window and then restore it.
 */
package app.video.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppHelpers;
import app.dialog.ActivityLauncher;
import app.dialog.FileUtils;
import app.paint.dialog.PaintSettings;
import app.util.DisplayUtils;
import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.ShapeSizeTask;
import com.ixnelor.android.editor.paint.GridSettingListener;
import com.ixnelor.android.obdetia.tools.color.ActivityColorSelect;

/**
 * Canvas size picker with preset radios and a custom width and height. OK only works when the
 * instance is a ShapeSizeTask.
 */
public abstract class SizeDialog extends Dialog implements View.OnClickListener {

	/**
	 * Host activity: it supplies resources and the window whose alpha and dim show and cancel
	 * adjust.
	 */
	public Activity activity;

	public TextView okButton;
	public TextView cancelButton;

	public EditText widthText;
	public EditText heightText;

	public RadioButton radio1080x1920;
	public RadioButton radio720x1280;

	public RadioButton radio1080x1080;
	public RadioButton radio512x512;
	public RadioButton radio256x256;
	public RadioButton radio128x128;

	public RadioButton radioCustom;

	/**
	 * w and h are the current size; an exact preset match checks that radio, and anything else
	 * selects custom with the values filled in.
	 */
	public SizeDialog(ActivityPaintEdit paramActivity, int w, int h) {
		super(paramActivity, R.style.Theme_dialog);

		this.activity = paramActivity;
		
		setContentView(R.layout.dialog_fenbianlv_custom);

		Window localWindow = getWindow();
		WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
		// Dialog width is a fraction of screen width, e.g. 1080 px at a ratio of 0.8 gives 864 px;
		// height wraps the content.
		localLayoutParams.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * DisplayUtils.getDialogWidthRatio(paramActivity));
		localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		localLayoutParams.gravity = Gravity.CENTER;
		localWindow.setAttributes(localLayoutParams);
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.okButton = ((TextView) findViewById(R.id.okbutton));
		okButton.setText(activity.getResources().getString(
				R.string.queding));
		okButton.setOnClickListener(this);

		this.cancelButton = ((TextView) findViewById(R.id.cancelbutton));
		cancelButton.setText(activity.getResources().getString(
				R.string.quxiao));
		cancelButton.setOnClickListener(this);

		widthText = ((EditText) findViewById(R.id.widthtext));
		widthText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Only digits can be typed, so no sign or decimal point reaches parsing, though the field
		// can still be empty.
		widthText.setKeyListener(DigitsKeyListener
				.getInstance("0123456789"));
		widthText.addTextChangedListener(new InputTextWatcher(this));

		heightText = ((EditText) findViewById(R.id.heighttext));
		heightText.setInputType(InputType.TYPE_CLASS_NUMBER);
		heightText.setKeyListener(DigitsKeyListener
				.getInstance("0123456789"));
		heightText.addTextChangedListener(new NameTextWatcher(this));

		radio1080x1920 = ((RadioButton) findViewById(R.id.button1080x1920));
		radio720x1280 = ((RadioButton) findViewById(R.id.button720x1280));

		radio1080x1080 = ((RadioButton) findViewById(R.id.button1080x1080));
		radio512x512 = ((RadioButton) findViewById(R.id.button512x512));
		radio256x256 = ((RadioButton) findViewById(R.id.button256x256));
		radio128x128 = ((RadioButton) findViewById(R.id.button128x128));

		radioCustom = ((RadioButton) findViewById(R.id.buttoncustom));
		// Each preset radio has its own listener; the custom radio's listener routes through
		// selectOnly.
		radio1080x1920.setOnCheckedChangeListener(new VideoCheckedListener(this));
		radio720x1280.setOnCheckedChangeListener(new DetailCheckedListener(this));
		radio1080x1080.setOnCheckedChangeListener(new FirstToggleListener(this));
		radio512x512.setOnCheckedChangeListener(new SecondToggleListener(this));
		radio256x256.setOnCheckedChangeListener(new ThirdToggleListener(this));
		radio128x128.setOnCheckedChangeListener(new FourthToggleListener(this));
		radioCustom.setOnCheckedChangeListener(new SizeCheckedListener(this));
		AppHelpers.addPressFade(okButton);
		AppHelpers.addPressFade(cancelButton);
		// Example: 720x1280 checks the second preset; 1000x500 matches none and shows 1000 and 500
		// in the custom fields.
		if (w == 1080 && h == 1920) {
			radio1080x1920.setChecked(true);
		} else if (w == 720 && h == 1280) {
			radio720x1280.setChecked(true);
		} else if (w == 1080 && h == 1080) {
			radio1080x1080.setChecked(true);
		} else if (w == 512 && h == 512) {
			radio512x512.setChecked(true);
		} else if (w == 256 && h == 256) {
			radio256x256.setChecked(true);
		} else if (w == 128 && h == 128) {
			radio128x128.setChecked(true);
		} else {
			radioCustom.setChecked(true);
			widthText.setText(String.valueOf(w));
			heightText.setText(String.valueOf(h));
		}

		// The back key and outside taps do not close the dialog; the OK and Cancel buttons call
		// cancel.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
	
	/**
	 * Clears all seven radios first so at most the given button ends up checked; with isChecked
	 * false, none is left checked.
	 */
	public static void selectOnly(SizeDialog sizeDialog,
			RadioButton button, boolean isChecked) {
		sizeDialog.radio1080x1920.setChecked(false);
		sizeDialog.radio720x1280.setChecked(false);

		sizeDialog.radio1080x1080.setChecked(false);
		sizeDialog.radio512x512.setChecked(false);
		sizeDialog.radio256x256.setChecked(false);
		sizeDialog.radio128x128.setChecked(false);

		sizeDialog.radioCustom.setChecked(false);
		button.setChecked(isChecked);
	}

	/**
	 * Radios are tested in a fixed order and the first checked one wins; with no radio checked it
	 * falls back to 1080x1080.
	 */
	public final int[] getSelectedSize() {
		if (radio1080x1920.isChecked()) {
			return new int[] { 1080, 1920 };
		} else if (radio720x1280.isChecked()) {
			return new int[] { 720, 1280 };
		} else if (radio1080x1080.isChecked()) {
			return new int[] { 1080, 1080 };
		} else if (radio512x512.isChecked()) {
			return new int[] { 512, 512 };
		} else if (radio256x256.isChecked()) {
			return new int[] { 256, 256 };
		} else if (radio128x128.isChecked()) {
			return new int[] { 128, 128 };
		}else if (radioCustom.isChecked()) {
			// Empty, non-numeric, too-large or zero text falls back to 1024 per side, e.g. width
			// "" and height "600" give {1024, 600}.
			int w = 1024;
			try {
				w = Integer.valueOf(widthText.getText().toString());
				if (w == 0) {
					w = 1024;
				}
			} catch (Exception e) {
			}
			int h = 1024;
			try {
				h = Integer.valueOf(heightText.getText().toString());
				if (h == 0) {
					h = 1024;
				}
			} catch (Exception e) {
			}
			return new int[] { w, h };
		}
		return new int[] { 1080, 1080 };
	}

	@Override
	public final void cancel() {
		// After closing, restores the host window's alpha and dim amount to 1.0, undoing show.
		super.cancel();
		WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
		localLayoutParams.alpha = 1.0F;
		localLayoutParams.dimAmount = 1.0F;
		activity.getWindow().setAttributes(localLayoutParams);
	}

	@Override
	public final void onClick(View paramView) {
		if (paramView.getId() == R.id.okbutton) {
			// The product is widened to long so it cannot overflow int, e.g. 50000x50000 =
			// 2,500,000,000; 4000x4000 = 16,000,000 passes because only strictly larger values are
			// rejected.
			if ((long) getSelectedSize()[0]
                    * (long) getSelectedSize()[1] > 16000000L) {
				// The limit value is appended to the localized message text.
				Toast.makeText(
						getContext(),
						getContext().getResources().getString(
								R.string.chaochuzuidapng)
								+ "16000000",
								Toast.LENGTH_SHORT).show();
				return;
			}
			// the paint editor's size dialog picks a background color next, then applies the size
			ShapeSizeTask sizeDialog = (ShapeSizeTask) this;
			final int[] data = sizeDialog.getSelectedSize();
            Intent intent = new Intent(sizeDialog.parent.listener.activity, ActivityColorSelect.class);
			SAFFile dir = PaintSettings.getBackgroundFile();
			// Seeds the picker with the first line of the stored background file; any parse
			// exception leaves 0.
			String color = FileUtils.readFirstLine(dir);
			int selectedColor = 0;
			try {
				selectedColor = Color.parseColor(color);
			} catch (Exception e) {
			}
			intent.putExtra("SelectedColor", selectedColor);
			ActivityLauncher.startActivityForResultThrottled(sizeDialog.parent.listener.activity, intent, 3058);
			// The size lives on in the GridSettingListener assigned to the activity's
			// colorPickCallback, since the dialog is cancelled right after.
			sizeDialog.parent.listener.activity.colorPickCallback = new GridSettingListener(sizeDialog, data);
            // Uses cancel rather than a plain dismiss so the host window's alpha and dim are
            // restored.
            cancel();
		} else if (paramView.getId() == R.id.cancelbutton) {
			cancel();
		}
	}

	@Override
	public final void show() {
		// After showing, halves the host window's alpha and dim amount; cancel resets both.
		super.show();
		WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
		localLayoutParams.alpha = 0.5F;
		localLayoutParams.dimAmount = 0.5F;
		activity.getWindow().setAttributes(localLayoutParams);
	}
}
