/*
 * Activity screen that sets up a camera element and lets the user pick the front or back lens with
 * two radio buttons, whose starting state comes from the ToggleElement's enabled flag. Whenever a
 * lens is chosen (at creation, when a button becomes checked, or in onPermissionDenied),
 * chooseOutputSize reads that camera's ImageReader output sizes and writes a portrait display size
 * into the shared element. applyResult returns the lens choice under "front", and
 * prepareClipIntent sets a 100x100 white bitmap as the banner.
 */
package com.ixnelor.android.obdetia.element;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Size;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import app.core.MainApplication;
import app.element.edit.ToggleElement;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.ad.MyAdActivity;

public class ActivityAddCamera extends ActivityAddElement {
	public static final int zero = 0;

	public RadioButton frontButton;
	public RadioButton backButton;

	@Override
	public final void onPermissionDenied() {
		chooseOutputSize(frontButton.isChecked());
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		frontButton = (RadioButton) findViewById(R.id.frontbutton);
		backButton = (RadioButton) findViewById(R.id.backbutton);
		// Enabled true means the front button starts checked; the back button always gets the
		// opposite value.
		frontButton.setChecked(((ToggleElement) element).enabled);
		backButton.setChecked(!((ToggleElement) element).enabled);

		MyAdActivity.requestCameraPermission(this);
		// The size is computed right after the permission request, using the lens that is
		// currently checked.
		chooseOutputSize(frontButton.isChecked());

		frontButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Only the event for a button becoming checked triggers a recompute; an unchecked
				// event does nothing.
				if (isChecked) chooseOutputSize(true);
			}
		});
		backButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) chooseOutputSize(false);
			}
		});
    }

	@Override
	public final String getElementName() {
		return getResources().getString(R.string.cameralabel);
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.activity_addcamera;
	}

	@Override
	public final void loadElement() {
		element = new ToggleElement(project);
	}

	@Override
	public final boolean applyResult(Intent data) {
		data.putExtra("front", frontButton.isChecked());
		return true;
	}

	@Override
	public final void prepareClipIntent(Intent data) {
		super.prepareClipIntent(data);

		//render element icon
		Canvas canvas = new Canvas();
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		canvas.drawColor(0xFFFFFFFF);
		MainApplication.instance.setBanner(bitmap);
	}

	// Picks the smallest output size of at least 1280x720 whose aspect ratio is closest to 9:16
	public final void chooseOutputSize(boolean front) {
		try {
			final CameraCharacteristics characteristics = CameraElementView.findCamera(this, front).characteristics;
			final StreamConfigurationMap map =
					characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
			final Size[] sizes = map.getOutputSizes(ImageReader.class);
			final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

			// Both start at their maximum so the first size that passes the pixel check always
			// wins.
			float ratio = Float.MAX_VALUE;
			int bestPix = Integer.MAX_VALUE;
			float fw = 720;
			float fh = 1280;
			// These 720x1280 defaults stay if the size list is empty or no size passes the pixel
			// check.
			element.displayWidth = (int) fw;
			element.displayHeight = (int) fh;

			for (Size s : sizes) {
				int pix = s.getHeight() * s.getWidth();
				if (pix < 921600) continue;
				// The camera sizes are compared as height/width and then stored swapped into a
				// portrait display size; for example, 1920x1080 gives 1080/1920 = 0.5625, so r = 0
				// and the display size is 1080x1920.
				float r = Math.abs(0.5625f - s.getHeight() / (float) s.getWidth());
				if (r < ratio) {
					ratio = r;
					element.displayWidth = s.getHeight();
					element.displayHeight = s.getWidth();
					bestPix = s.getHeight() * s.getWidth();
				} else if (r == ratio) {
					// On a tie the smaller size wins: 3840x2160 and 1920x1080 both give r = 0, so
					// 1920x1080 is kept.
					if (pix < bestPix) {
						element.displayWidth = s.getHeight();
						element.displayHeight = s.getWidth();
						bestPix = pix;
					}
				}
			}

			if (originalRatioBox.isChecked()) syncHeight();
		} catch (Exception e) {
		}
	}
}
