package com.ixnelor.android.obdetia.tools.color;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import app.dialog.TouchFadeListener;
import app.util.TimeFormat;

/**
 * The colour picker that many screens start for a result (each with its own request code). It
 * starts from the int extra "SelectedColor" (ARGB, default opaque black); a swatch or the A, R,
 * G, B bars change it; OK returns it under the same extra with RESULT_OK, cancel returns nothing.
 */
public class ActivityColorSelect extends Activity {
	public static final int[] SWATCHES = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xffff8800, Color.YELLOW,
			Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.TRANSPARENT};

	public int color;
	public SeekBar alphaBar, redBar, greenBar, blueBar;
	public View previewView;
	public TextView valueView;
	// true while the bars are set from code, so their listener does not write the colour back
	public boolean settingBars = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_select);
		previewView = findViewById(R.id.colorselect_preview);
		valueView = findViewById(R.id.colorselect_value);
		alphaBar = findViewById(R.id.colorselect_alpha);
		redBar = findViewById(R.id.colorselect_red);
		greenBar = findViewById(R.id.colorselect_green);
		blueBar = findViewById(R.id.colorselect_blue);
		SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (!settingBars) {
					setColor(Color.argb(alphaBar.getProgress(), redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress()));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		alphaBar.setOnSeekBarChangeListener(barListener);
		redBar.setOnSeekBarChangeListener(barListener);
		greenBar.setOnSeekBarChangeListener(barListener);
		blueBar.setOnSeekBarChangeListener(barListener);

		LinearLayout swatches = findViewById(R.id.colorselect_swatches);
		for (final int swatch : SWATCHES) {
			View view = new View(this);
			view.setBackgroundColor(swatch);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.setMargins(2, 0, 2, 0);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setColor(swatch);
				}
			});
			swatches.addView(view, params);
		}

		View ok = findViewById(R.id.okbutton);
		ok.setOnTouchListener(new TouchFadeListener(ok));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("SelectedColor", color);
				setResult(RESULT_OK, result);
				finish();
			}
		});
		View cancel = findViewById(R.id.cancelbutton);
		cancel.setOnTouchListener(new TouchFadeListener(cancel));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		setColor(getIntent().getIntExtra("SelectedColor", Color.BLACK));
	}

	/** Shows c in the preview, as text and on the bars. */
	public void setColor(int c) {
		color = c;
		previewView.setBackgroundColor(c);
		valueView.setText(TimeFormat.colorToString(c));
		settingBars = true;
		alphaBar.setProgress(Color.alpha(c));
		redBar.setProgress(Color.red(c));
		greenBar.setProgress(Color.green(c));
		blueBar.setProgress(Color.blue(c));
		settingBars = false;
	}
}
