/*
 * Builds the form for an action that sets properties on one element. Each numeric property has an
 * EditText paired with a CheckBox, and fillResultIntent sends a property only when its box is
 * checked. setupViews binds the views and fills them first from the selected element through
 * populateFields, then from the PathAction being edited. It then installs watchers that tick a
 * property's box when its text is edited, and updateTextColors marks each field red or gray
 * against the element's current value. A clip shape is kept in clipData, previewed in
 * clipImageView, and exchanged with the custom path editor through the shared
 * MainApplication.instance.pointLists and banner fields, which onCustom, fillResultIntent and
 * onActivityResult read and write.
 */
package com.ixnelor.android.obdetia.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import app.actiontree.PathAction;
import app.core.MainApplication;
import app.element.edit.ClipHolder;
import app.element.edit.ClipShapeMenu;
import app.element.edit.ColorElement;
import app.element.edit.ElementItem;
import app.element.edit.PictureElement;
import app.video.ui.VideoProject;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivitySelectElement;
import com.ixnelor.android.editor.paint.ActivityPaintEditClip;

/**
 * Overrides the ActivityAddAction hooks for layout, select intent, result filling and element
 * change; actionItem, elementId and actionFile are used here but declared outside this class.
 */
public class ActivityAddElementSetAction extends ActivityAddAction {

	/**
	 * Each CheckBox pairs with the EditText of the same prefix. A checked box is what makes
	 * fillResultIntent emit that field, and the text watchers tick it when the user edits the
	 * paired text.
	 */
	public CheckBox xBox, yBox, zRotationBox, xRotationBox, yRotationBox;
	public EditText xText, yText, zRotationText, xRotationText, yRotationText, alphaText;
	/**
	 * alphaBox pairs with both alphaText and alphaSeekBar; lockedBox has no text field and is
	 * always sent as "locked".
	 */
	public CheckBox lockedBox, alphaBox;
	/**
	 * Only showButton's state is read back, as the "visible" extra; hideButton is kept as its
	 * opposite in setupViews.
	 */
	public RadioButton showButton, hideButton;

	public CheckBox widthBox, heightBox;

	public EditText widthText, heightText;
	public CheckBox pivotXBox, pivotYBox, cameraDistanceBox;
	public EditText pivotXText, pivotYText, cameraDistanceText;
	public CheckBox clipCheckBox, clipOutBox;
	/**
	 * Working clip shape, either blank or rebuilt from the PathAction in setupViews. It is changed
	 * by the shape menu, the clip-out box and the custom editor result, and read by
	 * fillResultIntent.
	 */
	public ElementItem clipData;
	public ImageView clipImageView;
	/**
	 * Handle for the current preview render. Each rebuild cancels the previous handle before
	 * replacing it, and choosing a rectangle leaves it null.
	 */
	public ClipHolder clipPreview;
	public SeekBar alphaSeekBar;
	/**
	 * Set while code fills the fields (populateFields in setupViews and onElementChanged).
	 * Watchers still recolor during this time but don't tick checkboxes, so loaded values aren't
	 * mistaken for user edits.
	 */
	public boolean suppressEvents = false;
	/**
	 * Re-entrancy guard between alphaText and alphaSeekBar. The side that changes first clears it
	 * while updating the other side, so the other listener sees false and does not write back,
	 * which would otherwise loop.
	 */
	public boolean syncingSeek = true;

	@Override
	public final void setupViews() {
		super.setupViews();

		// Visibility toggle
		showButton = (RadioButton) findViewById(R.id.showbutton);
		hideButton = (RadioButton) findViewById(R.id.hidebutton);

		lockedBox = (CheckBox) findViewById(R.id.lockedbox);

		xBox = (CheckBox) findViewById(R.id.xbuttonbox);

		xText = (EditText) findViewById(R.id.xtextview);
		xText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The key listener allows a minus sign, so x and y can be negative; width and height below
		// accept digits only.
		xText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));

		yBox = (CheckBox) findViewById(R.id.ybuttonbox);

		yText = (EditText) findViewById(R.id.ytextview);
		yText.setInputType(InputType.TYPE_CLASS_NUMBER);
		yText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));

		widthBox = (CheckBox) findViewById(R.id.kuandubuttonbox);

		widthText = (EditText) findViewById(R.id.kuanduview);
		widthText.setInputType(InputType.TYPE_CLASS_NUMBER);
		widthText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

		heightBox = (CheckBox) findViewById(R.id.gaodubuttonbox);

		heightText = (EditText) findViewById(R.id.gaoduview);
		heightText.setInputType(InputType.TYPE_CLASS_NUMBER);
		heightText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

		pivotXBox = (CheckBox) findViewById(R.id.pivotxbox);

		pivotXText = (EditText) findViewById(R.id.pivotxtext);

		pivotYBox = (CheckBox) findViewById(R.id.pivotybox);

		pivotYText = (EditText) findViewById(R.id.pivotytext);

		cameraDistanceBox = (CheckBox) findViewById(R.id.cameradistancebox);

		cameraDistanceText = (EditText) findViewById(R.id.cameradistancetext);

		zRotationBox = (CheckBox) findViewById(R.id.zxuanzhuanbuttonbox);

		zRotationText = (EditText) findViewById(R.id.zrotationview);
		zRotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
		zRotationText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
		// Rotations accept a sign and a decimal point and are capped at six characters, for
		// example "-180.5".
		zRotationText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

		xRotationBox = (CheckBox) findViewById(R.id.xxuanzhuanbuttonbox);

		xRotationText = (EditText) findViewById(R.id.xrotationview);
		xRotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
		xRotationText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
		xRotationText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

		yRotationBox = (CheckBox) findViewById(R.id.yxuanzhuanbuttonbox);

		yRotationText = (EditText) findViewById(R.id.yrotationview);
		yRotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
		yRotationText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
		yRotationText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

		alphaBox = (CheckBox) findViewById(R.id.alphabox);
		alphaText = (EditText) findViewById(R.id.alphaview);

		alphaSeekBar = (SeekBar) findViewById(R.id.toumingseekbar);

		// The bar works in hundredths of alpha, so progress 0..100 stands for 0.0..1.0.
		alphaSeekBar.setMax(100); 
		alphaSeekBar.setProgress(100);

		// Restore the saved alpha value
		if (actionItem != null) {
			// First restore of speed into the alpha controls. alphaText's watcher isn't attached
			// yet, so this setText neither syncs nor ticks anything; the same values are set again
			// further down.
			alphaBox.setChecked(((PathAction) actionItem).speed != null);
			if (((PathAction) actionItem).speed != null) {
				alphaText.setText(String.valueOf(((PathAction) actionItem).speed));
				// SeekBar progress = alpha * 100
				int progress = (int) (((PathAction) actionItem).speed * 100);
				alphaSeekBar.setProgress(progress);
			}
		}

		// Digits and a point only, so a negative alpha can't be typed.
		alphaText.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));

		alphaText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keep the SeekBar in sync with the typed alpha
				if (syncingSeek) {
					syncingSeek = false;
					try {
						String value = alphaText.getText().toString();
						float alpha = Float.valueOf(value);
						// Alpha (0.0 to 1.0) to SeekBar progress
						int progress = (int) (alpha * 100);
						alphaSeekBar.setProgress(progress);
					} catch (Exception e) {}
					syncingSeek = true;
				}
				
				// This also runs when the seek bar wrote the text, so dragging ticks alphaBox too
				// unless fields are being filled by code.
				if (!suppressEvents) alphaBox.setChecked(true);
				updateTextColors();
			}
		});

		// Mirror SeekBar progress into the alpha text field
		alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs for user drags and for setProgress calls. When the text watcher started the
				// change, the guard is false and nothing is written back. Progress 37, for
				// example, writes "0.37".
				if (syncingSeek) {
					syncingSeek = false;
					float alpha = progress / 100f;
					alphaText.setText(String.valueOf(alpha));
					syncingSeek = true;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		// Populate text fields from the selected element (no checkboxes triggered)
		suppressEvents = true;
		// alphaText's watcher is already live, so suppressEvents must be set around this call or
		// the element's alpha would tick alphaBox.
		populateFields();
		suppressEvents = false;

		// Set default visibility when adding
		boolean defaultVisible = (actionItem == null) ? true : ((PathAction) actionItem).enabled2;
		showButton.setChecked(defaultVisible);
		hideButton.setChecked(!defaultVisible);
		lockedBox.setChecked((actionItem == null) ? true : (((PathAction) actionItem).visible));

		// Restore the properties saved in the action
		if (actionItem != null) {
			// Saved PathAction values override what populateFields wrote: a non-null value checks
			// its box and replaces the text. The mapping is x from fillColor, y from strokeColor,
			// width from shadowColor, height from glowColor, and z, x and y rotation from
			// shadowRadius, glowRadius and opacity. These fields' watchers are attached only
			// below, so these setText calls don't tick boxes.
			xBox.setChecked(((PathAction) actionItem).fillColor != null);
			if (((PathAction) actionItem).fillColor != null) xText.setText(String.valueOf(((PathAction) actionItem).fillColor));
			yBox.setChecked(((PathAction) actionItem).strokeColor != null);
			if (((PathAction) actionItem).strokeColor != null) yText.setText(String.valueOf(((PathAction) actionItem).strokeColor));
			widthBox.setChecked(((PathAction) actionItem).shadowColor != null);
			if (((PathAction) actionItem).shadowColor != null) widthText.setText(String.valueOf(((PathAction) actionItem).shadowColor));
			heightBox.setChecked(((PathAction) actionItem).glowColor != null);
			if (((PathAction) actionItem).glowColor != null) heightText.setText(String.valueOf(((PathAction) actionItem).glowColor));
			zRotationBox.setChecked(((PathAction) actionItem).shadowRadius != null);
			if (((PathAction) actionItem).shadowRadius != null) zRotationText.setText(String.valueOf(((PathAction) actionItem).shadowRadius));
			xRotationBox.setChecked(((PathAction) actionItem).glowRadius != null);
			if (((PathAction) actionItem).glowRadius != null) xRotationText.setText(String.valueOf(((PathAction) actionItem).glowRadius));
			yRotationBox.setChecked(((PathAction) actionItem).opacity != null);
			if (((PathAction) actionItem).opacity != null) yRotationText.setText(String.valueOf(((PathAction) actionItem).opacity));
			// Alpha from speed is restored again. Its watcher runs here with suppressEvents false,
			// but it only ticks alphaBox, which was just set to match.
			alphaBox.setChecked(((PathAction) actionItem).speed != null);
			if (((PathAction) actionItem).speed != null) {
				alphaText.setText(String.valueOf(((PathAction) actionItem).speed));
				alphaSeekBar.setProgress((int) (((PathAction) actionItem).speed * 100));
			}
		}

		// Initialize text colors
		updateTextColors();

		// Attaching these watchers only after the restores above is what keeps loaded values from
		// ticking their boxes.
		xText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (!suppressEvents) xBox.setChecked(true);
				updateTextColors();
			}
		});
		yText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (!suppressEvents) yBox.setChecked(true);
				updateTextColors();
			}
		});
		widthText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (!suppressEvents) widthBox.setChecked(true);
				updateTextColors();
			}
		});
		heightText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (!suppressEvents) heightBox.setChecked(true);
				updateTextColors();
			}
		});

		// Pivot X (default 50)
		pivotXText.setText(String.valueOf(50));
		// The default 50 is written before the watcher exists, so it doesn't tick pivotXBox, and a
		// saved duration replaces it. Three characters allow up to 999, which fillResultIntent
		// clamps to 100.
		if (actionItem != null) {
			pivotXBox.setChecked(((PathAction) actionItem).duration != null);
			if (((PathAction) actionItem).duration != null) pivotXText.setText(String.valueOf(((PathAction) actionItem).duration));
		}
		pivotXText.setInputType(InputType.TYPE_CLASS_NUMBER);
		pivotXText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		pivotXText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		pivotXText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (!suppressEvents) pivotXBox.setChecked(true);
				updateTextColors();
			}
		});

		// Pivot Y (default 50)
		pivotYText.setText(String.valueOf(50));
		// Same scheme as pivot X, with the saved value read from delay.
		if (actionItem != null) {
			pivotYBox.setChecked(((PathAction) actionItem).delay != null);
			if (((PathAction) actionItem).delay != null) pivotYText.setText(String.valueOf(((PathAction) actionItem).delay));
		}
		pivotYText.setInputType(InputType.TYPE_CLASS_NUMBER);
		pivotYText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		pivotYText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		pivotYText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (!suppressEvents) pivotYBox.setChecked(true);
				updateTextColors();
			}
		});

		// Camera distance, shown as (value - 1) * 50
		cameraDistanceText.setText(String.valueOf(0));
		// The display value is (strokeWidth - 1) * 50, rounded. A strokeWidth of 1.4 shows 20, and
		// 1.0 shows 0. fillResultIntent reverses this with 1 + value / 50.
		if (actionItem != null) {
			cameraDistanceBox.setChecked(((PathAction) actionItem).strokeWidth != null);
			if (((PathAction) actionItem).strokeWidth != null) {
				int displayVal = Math.round((((PathAction) actionItem).strokeWidth - 1f) * 50f);
				cameraDistanceText.setText(String.valueOf(displayVal));
			}
		}
		cameraDistanceText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Two digits limit the display to 0..99, which is a scale from 1.0 up to 2.98 in the
		// result.
		cameraDistanceText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
		cameraDistanceText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		cameraDistanceText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (!suppressEvents) cameraDistanceBox.setChecked(true);
				updateTextColors();
			}
		});
		zRotationText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (!suppressEvents) zRotationBox.setChecked(true);
				updateTextColors();
			}
		});
		xRotationText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (!suppressEvents) xRotationBox.setChecked(true);
				updateTextColors();
			}
		});
		yRotationText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (!suppressEvents) yRotationBox.setChecked(true);
				updateTextColors();
			}
		});

		// Initialize clip data from actionItem (or default for new elements)
		clipData = new ElementItem(null);
		// A blank ElementItem serves new actions; an existing action's shape is rebuilt with
		// toShapeElement.
		if (actionItem != null) {
			clipData = ((PathAction) actionItem).toShapeElement();
		}

		clipCheckBox = (CheckBox) findViewById(R.id.clipcheckbox);
		if (actionItem != null) {
			// Checked when the saved action has a mode. This box alone decides whether any clip
			// extras are sent.
			clipCheckBox.setChecked(((PathAction) actionItem).mode != null);
		}
		clipOutBox = (CheckBox) findViewById(R.id.clipoutbutton);
		clipImageView = (ImageView) findViewById(R.id.clipimageview);

		// Clip-out toggle
		clipOutBox.setChecked(clipData.clipInside);
		clipOutBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton v, boolean checked) {
				// A toggle stores the flag in clipData, replaces the preview and ticks
				// clipCheckBox so the change is sent.
				clipData.clipInside = checked;
				if (clipPreview != null) {
					clipPreview.cancel();
				}
				clipPreview = clipData.createClipPath(clipImageView, false);
				clipCheckBox.setChecked(true);
			}
		});

		// Shape selection menu
		findViewById(R.id.clipselect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each preset passes a shape code to setShape: onRectangle passes 0, onCircle 3,
				// onRound 2 and onStar 1. A rectangle cancels and clears the preview without
				// starting a new one; the other shapes start a fresh preview.
				ClipShapeMenu menu = new ClipShapeMenu(ActivityAddElementSetAction.this) {
					@Override
					public final void onRectangle() {
						clipData.setShape(0, 0, 0, null);
						if (clipPreview != null) { clipPreview.cancel(); clipPreview = null; }
						clipCheckBox.setChecked(true);
					}
					@Override
					public final void onCircle() {
						clipData.setShape(3, 0, 0, null);
						if (clipPreview != null) clipPreview.cancel();
						clipPreview = clipData.createClipPath(clipImageView, false);
						clipCheckBox.setChecked(true);
					}
					@Override
					public final void onRound() {
						clipData.setShape(2, 0, 0, null);
						if (clipPreview != null) clipPreview.cancel();
						clipPreview = clipData.createClipPath(clipImageView, false);
						clipCheckBox.setChecked(true);
					}
					@Override
					public final void onStar() {
						clipData.setShape(1, 0, 0, null);
						if (clipPreview != null) clipPreview.cancel();
						clipPreview = clipData.createClipPath(clipImageView, false);
						clipCheckBox.setChecked(true);
					}
					@Override
					public final void onCustom() {
						Intent intent = new Intent(ActivityAddElementSetAction.this, ActivityPaintEditClip.class);
						// Sets the editor canvas size. It is 1080x1080 unless the width or height
						// text parses to a nonzero number: "720" gives 720, while "" or "0" gives
						// 1080. A banner bitmap found below overrides both.
						int keyWidth = 1080, keyHeight = 1080;
						try { keyWidth = Integer.valueOf(widthText.getText().toString()); if (keyWidth == 0) keyWidth = 1080;} catch(Exception e){}
						try { keyHeight = Integer.valueOf(heightText.getText().toString()); if (keyHeight == 0) keyHeight = 1080;} catch(Exception e){}

						// Clearing the shared banner first keeps a bitmap left from an earlier
						// launch from overriding the size below.
						MainApplication.instance.setBanner(null);
						if (elementId != null) {
							ElementItem element = actionFile.findElement(elementId);
							if (element != null) {
								// Picture and color elements supply a bitmap, and a mutable copy
								// goes into the shared banner. Video elements instead pass their
								// parent project's fileName as "video" and leave banner null.
								boolean isPic = (element instanceof PictureElement || element instanceof ColorElement);
								if (isPic) {
									Bitmap videoFrame = actionFile.loadBitmapUncached(element.text, element.color);
									if (videoFrame != null) {
										Bitmap copy = videoFrame.copy(videoFrame.getConfig(), true);
										MainApplication.instance.setBanner(copy);
									}
								} else if (element instanceof VideoProject) {
									VideoProject videoProject = ((VideoProject) element).getParentProject();
									if (videoProject != null) {
										intent.putExtra("video", videoProject.fileName);
									}
								}
							}
						}
						if (MainApplication.instance.banner != null) {
							keyWidth = MainApplication.instance.banner.getWidth();
							keyHeight = MainApplication.instance.banner.getHeight();
						}
						intent.putExtra("width", keyWidth);
						intent.putExtra("height", keyHeight);
						intent.putExtra("pathwidth", clipData.originX);
						intent.putExtra("pathheight", clipData.originY);

						// The editor receives the current points through this shared field rather
						// than the intent. onActivityResult reads the edited list back from the
						// same field.
						MainApplication.instance.pointLists = clipData.points;
						// This request code is the one onActivityResult matches.
						ActivityAddElementSetAction.this.startActivityForResult(intent, 6546321);
					}
				};
				menu.showAt(findViewById(R.id.clipselect));
			}
		});

		// Set initial text colors
		updateTextColors();

		// Render initial preview
		clipPreview = clipData.createClipPath(clipImageView, false);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_addelementsetaction;
	}

	@Override
	public final void onTextConverted(String id) { }

	@Override
	public final Intent createSelectIntent() {
		Intent intent = new Intent(this, ActivitySelectElement.class);
		// Opens the element picker with type 0.
		intent.putExtra("type", 0);
		return intent;
	}

	@Override
	public final boolean fillResultIntent(Intent intent) {
		// "visible" and "locked" are always written. Every other property is added only when its
		// box is checked, and x, y, width, height and the rotations go out as the raw typed text.
		intent.putExtra("visible", showButton.isChecked());
		intent.putExtra("locked", lockedBox.isChecked());

		if (xBox.isChecked()) intent.putExtra("x", xText.getText().toString());
		if (yBox.isChecked()) intent.putExtra("y", yText.getText().toString());
		if (widthBox.isChecked()) intent.putExtra("width", widthText.getText().toString());
		if (heightBox.isChecked()) intent.putExtra("height", heightText.getText().toString());
		if (pivotXBox.isChecked()) {
			int val = 50;
			// Text that fails to parse falls back to 50, and values above 100 become 100: "150"
			// sends "100", and "" sends "50".
			try { val = Integer.valueOf(pivotXText.getText().toString()); if (val > 100) val = 100; } catch (Exception e) {}
			intent.putExtra("pivotx", String.valueOf(val));
		}
		if (pivotYBox.isChecked()) {
			int val = 50;
			try { val = Integer.valueOf(pivotYText.getText().toString()); if (val > 100) val = 100; } catch (Exception e) {}
			intent.putExtra("pivoty", String.valueOf(val));
		}
		if (cameraDistanceBox.isChecked()) {
			float scale = 1f;
			// Reverses the display scale: "20" sends 1 + 20 / 50 = "1.4", and text that fails to
			// parse sends "1.0".
			try { scale = 1f + Integer.valueOf(cameraDistanceText.getText().toString()) / 50f; } catch (Exception e) {}
			intent.putExtra("cameradistance", String.valueOf(scale));
		}
		if (zRotationBox.isChecked()) intent.putExtra("zrotation", zRotationText.getText().toString());
		if (xRotationBox.isChecked()) intent.putExtra("xrotation", xRotationText.getText().toString());
		if (yRotationBox.isChecked()) intent.putExtra("yrotation", yRotationText.getText().toString());
		if (alphaBox.isChecked()) {
			// Alpha comes from the seek bar, not the text. Text that failed to parse therefore
			// sends the bar's last position; progress 40 sends "0.4".
			float alpha = alphaSeekBar.getProgress() / 100f;
			intent.putExtra("alpha", String.valueOf(alpha));
		}

		// Clip data
		if (clipCheckBox.isChecked()) {
			intent.putExtra("clipout", clipOutBox.isChecked());
			intent.putExtra("alloutline", clipData.closedPath);

			intent.putExtra("pathtype", String.valueOf(clipData.shapeType));
			intent.putExtra("pathwidth", clipData.originX);
			intent.putExtra("pathheight", clipData.originY);
			MainApplication.instance.pointLists = clipData.points;
		} else {
			MainApplication.instance.pointLists = null;
		}

		// Without a target element, the picker is opened and false is returned instead of
		// finishing with these extras.
		if (elementId == null) {
			selectElement(true);
			return false;
		}
		return true;
	}

	@Override
	public final void onElementChanged() {
		// Called after another element is chosen. Fields are refilled from it with suppressEvents
		// set, so checkboxes keep their state, and then recolored against the new element.
		ElementItem element = actionFile.findElement(elementId);
		suppressEvents = true;
		populateFields();
		updateTextColors();
		suppressEvents = false;
	}

	/** Fill the text fields from the selected element's current values */
	public final void populateFields() {
		// Fills only the x, y, width, height, rotation and alpha fields; the pivot and camera
		// distance fields keep their text. The mapping is x from width, y from height, width from
		// pivotX, height from pivotY, z rotation from rotation, x rotation from translateY and y
		// rotation from translateX. Nothing changes when no element is selected or found.
		if (elementId != null) {
			ElementItem element = actionFile.findElement(elementId);
			if (element != null) {
				xText.setText(String.valueOf(element.width));
				yText.setText(String.valueOf(element.height));
				widthText.setText(String.valueOf(element.pivotX));
				heightText.setText(String.valueOf(element.pivotY));
				zRotationText.setText(String.valueOf(element.rotation));
				xRotationText.setText(String.valueOf(element.translateY));
				yRotationText.setText(String.valueOf(element.translateX));
				alphaText.setText(String.valueOf(element.alpha));
			}
		}
	}

	/** Highlight fields red when value differs from matching element property */
	public final void updateTextColors() {
		// The comparison is on text, so a typed "1" counts as different from a stored value whose
		// text is "1.0". Most fields are trimmed first. The pivot and camera distance fields are
		// compared untrimmed against offsetX, offsetY and scale. Without a selected, found
		// element, colors are left as they were.
		if (elementId != null) {
			ElementItem element = actionFile.findElement(elementId);
			if (element != null) {
				if (!String.valueOf(element.width).equals(xText.getText().toString().trim())) {
					xText.setTextColor(Color.RED);
				} else {
					xText.setTextColor(Color.GRAY);
				}
				if (!String.valueOf(element.height).equals(yText.getText().toString().trim())) {
					yText.setTextColor(Color.RED);
				} else {
					yText.setTextColor(Color.GRAY);
				}
				if (!String.valueOf(element.pivotX).equals(widthText.getText().toString().trim())) {
					widthText.setTextColor(Color.RED);
				} else {
					widthText.setTextColor(Color.GRAY);
				}
				if (!String.valueOf(element.pivotY).equals(heightText.getText().toString().trim())) {
					heightText.setTextColor(Color.RED);
				} else {
					heightText.setTextColor(Color.GRAY);
				}
				if (!String.valueOf(element.rotation).equals(zRotationText.getText().toString().trim())) {
					zRotationText.setTextColor(Color.RED);
				} else {
					zRotationText.setTextColor(Color.GRAY);
				}
				if (!String.valueOf(element.translateY).equals(xRotationText.getText().toString().trim())) {
					xRotationText.setTextColor(Color.RED);
				} else {
					xRotationText.setTextColor(Color.GRAY);
				}
				if (!String.valueOf(element.translateX).equals(yRotationText.getText().toString().trim())) {
					yRotationText.setTextColor(Color.RED);
				} else {
					yRotationText.setTextColor(Color.GRAY);
				}
				if (!String.valueOf(element.offsetX).equals(pivotXText.getText().toString())) {
					pivotXText.setTextColor(Color.RED);
				} else {
					pivotXText.setTextColor(Color.GRAY);
				}
				if (!String.valueOf(element.offsetY).equals(pivotYText.getText().toString())) {
					pivotYText.setTextColor(Color.RED);
				} else {
					pivotYText.setTextColor(Color.GRAY);
				}
				if (!String.valueOf(element.scale).equals(cameraDistanceText.getText().toString())) {
					cameraDistanceText.setTextColor(Color.RED);
				} else {
					cameraDistanceText.setTextColor(Color.GRAY);
				}
				if (!String.valueOf(element.alpha).equals(alphaText.getText().toString().trim())) {
					alphaText.setTextColor(Color.RED);
				} else {
					alphaText.setTextColor(Color.GRAY);
				}
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the custom path editor's request is handled, and a cancelled result leaves clipData
		// unchanged.
		switch (requestCode) {
			case 6546321:
				if (resultCode == RESULT_OK) {
					clipData.clipInside = data.getBooleanExtra("clipout", false);
					clipData.closedPath = data.getBooleanExtra("alloutline", false);
					// Stores the path as shape code 5, with the returned canvas size (default
					// 1080) and the points the editor left in pointLists.
					clipData.setShapePoints(5,
						data.getIntExtra("width", 1080),
						data.getIntExtra("height", 1080),
						MainApplication.instance.pointLists, false);
					// setChecked fires the clip-out listener only if the state changes. The
					// preview is then rebuilt and clipCheckBox ticked here in either case.
					clipOutBox.setChecked(clipData.clipInside);
					if (clipPreview != null) clipPreview.cancel();
					clipPreview = clipData.createClipPath(clipImageView, false);
					clipCheckBox.setChecked(true);
				}
				break;
		}
	}
}
