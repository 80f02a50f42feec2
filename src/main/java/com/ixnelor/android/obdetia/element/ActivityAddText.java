/*
 * Builds and drives the editing screen for a styled text element. Each widget listener writes its
 * value into the TextElement held in `element` and then calls applyTextPreview, which restyles the
 * text input through applyTextStyle at a fixed preview size. populateFields works the other way:
 * it pushes a TextElement, and optionally saved PaintSettings2 values, into every widget while
 * `updating` is false, so the guarded watchers do not write partly filled values back. Colors
 * picked in ActivityColorSelect and fonts added elsewhere come back through onActivityResult under
 * fixed request codes. When the screen closes, applyResult copies the element into result intent
 * extras and, in "nosize" mode, stores a copy in the PaintSettings2 singleton.
 */
package com.ixnelor.android.obdetia.element;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.element.edit.TextElement;
import app.element.edit.TextGravityPopup;

import app.core.MainApplication;
import app.dialog.ActivityLauncher;
import app.dialog.TouchFadeListener;
import app.paint.dialog.PaintSettings2;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.nets.SelectNetSourceActivity;
import com.ixnelor.android.editor.paint.ActivityHuabiSet;
import com.ixnelor.android.editor.paint.ShaderType;
import com.ixnelor.android.editor.paint.ViewPaint;
import com.ixnelor.android.obdetia.tools.MyCtlVScrollView;
import com.ixnelor.android.obdetia.tools.color.ActivityColorSelect;

import obdetia.font.FontItem;
import obdetia.font.FontListAdapter;
import obdetia.font.FontViewHolder;

import app.util.TimeFormat;

/**
 * Fills in the ActivityAddElement hooks: layout id, element creation, display name and result
 * packing. Every cast of the inherited `element` to TextElement here relies on loadElement
 * assigning a TextElement to it.
 */
public class ActivityAddText extends ActivityAddElement {
	public FontListAdapter fontAdapter;
	public GridView fontGrid;
	public EditText textInput, sizeInput, offsetXInput, offsetYInput, shadowSizeInput, 
	shaderColorInput, blurRadiusInput;
	public SeekBar sizeSeekBar;
	public ImageView gravityView, shaderLeftRightView, shaderUpDownView, shaderInnerOuterView, 
	shaderRotateView, shaderMirrorLeftRightView, shaderMirrorUpDownView, shaderLeftDownView, 
	shaderDiagonalView;
	public CheckBox cutCheck, italicCheck, underlineCheck, strikeCheck, shadowCheck, 
	shaderCheck, blurCheck;
	public TextView shadowColorView;
	public View blurOption1, blurOption2, blurOption3, blurOption4;
	/**
	 * Cleared around each call that rewrites textInput's content, so that its TextWatcher does not
	 * run a second styling pass on text that applyTextStyle is setting itself.
	 */
	public boolean textWatcherEnabled = true;
	public MyCtlVScrollView scrollView;

	/**
	 * Used both as the start index for measuring the whole string and as the default shader offset
	 * when the view wraps its content or the text is left aligned.
	 */
	public static final int ZERO_INDEX = (0);

	/**
	 * Chooses the underline drawable from the text color. Only exact white or the value of
	 * Color.TRANSPARENT get the black variant, so a nearly white color such as 0xFEFFFFFF still
	 * gets the default drawable.
	 */
	public static void setUnderlineBackground(EditText editText, int color) {
		if (color == Color.WHITE || color == Color.TRANSPARENT) {
			editText.setBackgroundResource(R.drawable.edit_underline_black);
		} else {
			editText.setBackgroundResource(R.drawable.edit_underline);
		}
	}

	/**
	 * Uses the same alignment code as applyTextStyle: 0 is center, 1 is left, and any other value,
	 * negative ones included, is right. For example, both 2 and 7 show the right-aligned icon.
	 */
	public static void setGravityIcon(ImageView gravityView, int gravity) {
		int resId;
		if (gravity == 0) {
			resId = R.drawable.textcenter;
		} else if (gravity == 1) {
			resId = R.drawable.textleft;
		} else {
			resId = R.drawable.textright;
		}
		gravityView.setBackgroundResource(resId);
	}

	/**
	 * Applies a TextElement's styles to a TextView in a fixed order: color and size, gravity,
	 * paint flags, skew, shadow layer, blur, typeface, and last a shader sized to the measured
	 * text. The shader comes last because its rectangle is taken from getTextBounds, which depends
	 * on the size, flags and typeface set before it. textSize is the on-screen size given by the
	 * caller, not element.textSize. setTextContent is false when this runs inside the text
	 * watcher, where another setText would re-enter the watcher.
	 */
	public static void applyTextStyle(TextView textView, TextElement element, String text, float textSize,
			boolean setTextContent) {
		TextElement textElement = element;
		textView.setTextColor(textElement.textColor);
		textView.getPaint().setColor(textElement.textColor);
		textView.setTextSize(textSize);
		// fontIndex: 0 = center, 1 = left, anything else = right
		textView.setGravity(textElement.fontIndex == 0 ? Gravity.CENTER
				: textElement.fontIndex == 1 ? Gravity.LEFT : Gravity.RIGHT);

		TextView tv = textView;
		// The flags are read from the current paint with these three cleared, then ORed in.
		// shadowEnabled adds fake bold, outlineEnabled adds underline and alignRight adds
		// strike-through, following the checkboxes that set them.
		int flags = tv.getPaint().getFlags()
				& ~(Paint.FAKE_BOLD_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		if (textElement.shadowEnabled) {
			flags |= Paint.FAKE_BOLD_TEXT_FLAG;
		}
		if (textElement.outlineEnabled) {
			flags |= Paint.UNDERLINE_TEXT_FLAG;
		}
		if (textElement.alignRight) {
			flags |= Paint.STRIKE_THRU_TEXT_FLAG;
		}
		tv.getPaint().setFlags(flags);
		// The skew is 0.3 when gradientEnabled is set, which italicCheck toggles, and 0 restores
		// upright text.
		tv.getPaint().setTextSkewX(textElement.gradientEnabled ? 0.3f : 0.0f);

		// The shadow layer follows `italic`, which shadowCheck sets. Its radius comes from
		// shadowRadius, its x and y offsets from strokeWidth and shadowWidth, and its color from
		// strokeColor. Turning it off passes all zeros.
		if (textElement.italic) {
			tv.setShadowLayer(textElement.shadowRadius, textElement.strokeWidth, textElement.shadowWidth,
					textElement.strokeColor);
		} else {
			tv.setShadowLayer(0, 0, 0, 0);
		}

		// With blur on, ViewPaint.applyBlur receives the chosen option number (1 to 4 from the
		// option views) in letterSpacing and the radius typed into blurRadiusInput in lineSpacing.
		// With blur off it receives 0 and 0.
		if (textElement.underline) {
			ViewPaint.applyBlur(
					tv.getPaint(), textElement.letterSpacing, textElement.lineSpacing);
		} else {
			ViewPaint.applyBlur(
					tv.getPaint(), 0, 0);
		}

		// The typeface is looked up by name through MainApplication.instance rather than through
		// the view's own context.
		Typeface typeface = FontItem.getTypeface(MainApplication.instance, textElement.fontName);
		tv.getPaint().setTypeface(typeface);

		// Measures the whole string under the paint as now configured. For empty text the width
		// and height are 0, so the shader rectangle below shrinks to a single point at the offset.
		Rect bounds = new Rect();
		tv.getPaint().getTextBounds(text, ZERO_INDEX, text.length(), bounds);

		// offset of the text bounds inside the view, used as the shader's origin
		int offsetX = ZERO_INDEX;
		int offsetY = ZERO_INDEX;
		// Offsets are computed only when the width is not WRAP_CONTENT; with WRAP_CONTENT both
		// stay 0. Example: a measured size of 300x80 with bounds of 120x40 gives (90,20) when
		// centered and (180,40) for fontIndex 2, while left alignment (1) stays at (0,0).
		if (tv.getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT) {
			if (textElement.fontIndex == 0) {
				offsetX = (tv.getMeasuredWidth() - bounds.width()) / 2;
				offsetY = (tv.getMeasuredHeight() - bounds.height()) / 2;
			} else if (textElement.fontIndex == 2) {
				offsetX = tv.getMeasuredWidth() - bounds.width();
				offsetY = tv.getMeasuredHeight() - bounds.height();
			}
		}

		// The gradient rectangle spans exactly the text bounds moved by the offsets. With offsets
		// (90,20) and bounds of 120x40 it runs from (90,20) to (210,60). `bold`, which shaderCheck
		// toggles, is passed along with the type and colors.
		ShaderType.updateShader(tv.getPaint(), textElement.bold, textElement.shaderType,
				textElement.gradientColors, offsetX, offsetY, offsetX + bounds.width(),
				offsetY + bounds.height());
		if (setTextContent) {
			tv.setText(text);
		}
	}

	/**
	 * Restyles textInput from the current element at the fixed preview size 13 and rewrites its
	 * own text, which is why the watcher flag is dropped while it runs. Most listeners that change
	 * a style end by calling this.
	 */
	public final void applyTextPreview() {
		String text = textInput.getText().toString();
		textWatcherEnabled = false;
		setUnderlineBackground(textInput, ((TextElement) element).textColor);
		applyTextStyle(textInput, ((TextElement) element), text, 13, true);
		textWatcherEnabled = true;
	}

	/**
	 * Paints all four blur option frames back to opaque white. Callers then mark one of them with
	 * 0xffff0000, so at most one option looks selected.
	 */
	public final void clearBlurSelection() {
		blurOption1.setBackgroundColor(0xffffffff);
		blurOption2.setBackgroundColor(0xffffffff);
		blurOption3.setBackgroundColor(0xffffffff);
		blurOption4.setBackgroundColor(0xffffffff);
	}

	/**
	 * Shows the unselected image on all eight shader buttons. Callers must run this before setting
	 * one button's selected image, or the previous selection would stay highlighted.
	 */
	public final void refreshShaderIcons() {
		shaderLeftRightView.setImageBitmap(ShaderType.zuoyou.getImage());
		shaderUpDownView.setImageBitmap(ShaderType.shangxia.getImage());
		shaderInnerOuterView.setImageBitmap(ShaderType.neiwai.getImage());
		shaderRotateView.setImageBitmap(ShaderType.xuanzhuan.getImage());
		shaderMirrorLeftRightView.setImageBitmap(ShaderType.zuoyoujingxiang.getImage());
		shaderMirrorUpDownView.setImageBitmap(ShaderType.shangxiajingxiang.getImage());
		shaderLeftDownView.setImageBitmap(ShaderType.zuoxia.getImage());
		shaderDiagonalView.setImageBitmap(ShaderType.zuoxiajing.getImage());
	}

	/**
	 * Pushes a TextElement into every widget. `updating` is cleared first so the guarded watchers
	 * (offsets, shadow size, shader colors, blur radius, seek bar and the second size watcher)
	 * ignore these programmatic setText and setProgress calls; it is restored only at the end.
	 * When paintSettings is non-null, rotation, translation and alpha come from it instead of from
	 * textElement. Check box listeners do not look at `updating`, so on the "get back" path they
	 * fire and store the same values again; on the first call from onCreate they are not
	 * registered yet.
	 */
	public final void populateFields(PaintSettings2 paintSettings, TextElement textElement, Rect sourceRect) {
		updating = false;
		element.copyFrom(textElement);
		PaintSettings2.getInstance().sourceRect = sourceRect;

		// The text is taken from text2, the field that applyResult fills from the input.
		String text = textElement.text2;
		textWatcherEnabled = false;
		setUnderlineBackground(textInput, ((TextElement) element).textColor);
		applyTextStyle(textInput, ((TextElement) element), text, 13, true);
		textWatcherEnabled = true;
		xText.setText(String.valueOf(textElement.width));
		yText.setText(String.valueOf(textElement.height));
		alphaText.setText(String.valueOf(textElement.alpha));
		pivotXText.setText(String.valueOf(textElement.offsetX));
		pivotYText.setText(String.valueOf(textElement.offsetY));
		widthText.setText(String.valueOf(textElement.pivotX));
		heightText.setText(String.valueOf(textElement.pivotY));

		if (paintSettings != null) {
			zRotationText.setText(String.valueOf(paintSettings.rotation));
			xRotationText.setText(String.valueOf(paintSettings.translateY));
			yRotationText.setText(String.valueOf(paintSettings.translateX));
			// Alpha is stored as a fraction and shown on a 0 to 100 bar: 0.5 becomes 50, and 0.999
			// is truncated to 99.
			transparencySeekBar.setProgress((int) (paintSettings.alpha * 100));
			alphaText.setText(String.valueOf(paintSettings.alpha));
		} else {
			zRotationText.setText(String.valueOf(textElement.rotation));
			xRotationText.setText(String.valueOf(textElement.translateY));
			yRotationText.setText(String.valueOf(textElement.translateX));
			transparencySeekBar.setProgress((int) (textElement.alpha * 100));
			alphaText.setText(String.valueOf(textElement.alpha));
		}

		setGravityIcon(gravityView, textElement.fontIndex);
		sizeInput.setText(String.valueOf(textElement.textSize));
		// The seek bar takes only the integer part, so 36.5 shows as 36. Values above the bar's
		// maximum of 200 are clamped by SeekBar.
		sizeSeekBar.setProgress((int) textElement.textSize);
		cutCheck.setChecked(textElement.shadowEnabled);
		italicCheck.setChecked(textElement.gradientEnabled);
		underlineCheck.setChecked(textElement.outlineEnabled);
		strikeCheck.setChecked(textElement.alignRight);
		offsetXInput.setText(String.valueOf(textElement.strokeWidth));
		offsetYInput.setText(String.valueOf(textElement.shadowWidth));
		shadowSizeInput.setText(String.valueOf(textElement.shadowRadius));
		shadowColorView.setText(TimeFormat.colorToString(textElement.strokeColor));

		ShaderType shaderType = textElement.shaderType;
		refreshShaderIcons();
		clearBlurSelection();
		// One of the eight shader buttons is switched to its selected image. A type that matches
		// none of these branches, or null, leaves all of them unselected.
		if (shaderType == ShaderType.zuoyou) {
			shaderLeftRightView.setImageBitmap(ShaderType.zuoyou.getSelectedImage());
		} else if (shaderType == ShaderType.shangxia) {
			shaderUpDownView.setImageBitmap(ShaderType.shangxia.getSelectedImage());
		} else if (shaderType == ShaderType.neiwai) {
			shaderInnerOuterView.setImageBitmap(ShaderType.neiwai.getSelectedImage());
		} else if (shaderType == ShaderType.xuanzhuan) {
			shaderRotateView.setImageBitmap(ShaderType.xuanzhuan.getSelectedImage());
		} else if (shaderType == ShaderType.zuoyoujingxiang) {
			shaderMirrorLeftRightView.setImageBitmap(ShaderType.zuoyoujingxiang.getSelectedImage());
		} else if (shaderType == ShaderType.shangxiajingxiang) {
			shaderMirrorUpDownView.setImageBitmap(ShaderType.shangxiajingxiang.getSelectedImage());
		} else if (shaderType == ShaderType.zuoxia) {
			shaderLeftDownView.setImageBitmap(ShaderType.zuoxia.getSelectedImage());
		} else if (shaderType == ShaderType.zuoxiajing) {
			shaderDiagonalView.setImageBitmap(ShaderType.zuoxiajing.getSelectedImage());
		}

		// gradient colors as ";"-separated list, leading separator stripped below
		String colorString = "";
		for (int color : textElement.gradientColors) {
			colorString = androidx.appcompat.app.AppHelpers.builder(colorString, ";").append(TimeFormat.colorToString(color)).toString();
		}
		// An empty color list would leave an empty string, and substring(1) on it would throw. A
		// single white entry is supplied instead, so no colors gives ";#ffffff" and the field
		// shows "#ffffff".
		if (colorString.isEmpty()) {
			colorString = androidx.appcompat.app.AppHelpers.concat(colorString, ";#ffffff");
		}
		shaderColorInput.setText(colorString.substring(1));
		shaderCheck.setChecked(textElement.bold);
		shadowCheck.setChecked(textElement.italic);
		blurRadiusInput.setText(String.valueOf(textElement.lineSpacing));
		blurCheck.setChecked(textElement.underline);
		// Only the name is handed to the adapter; selectedHolder is not changed here.
		// notifyDataSetChanged makes the grid request its rows again.
		fontAdapter.selectedName = textElement.fontName;
		fontAdapter.notifyDataSetChanged();

		// letterSpacing holds the blur option number. Values 1 to 4 highlight the matching option
		// view, and any other value, such as 0, leaves all four cleared by the earlier
		// clearBlurSelection.
		int blurType = textElement.letterSpacing;
		if (blurType == 1) {
			blurOption1.setBackgroundColor(0xffff0000);
		} else if (blurType == 2) {
			blurOption2.setBackgroundColor(0xffff0000);
		} else if (blurType == 3) {
			blurOption3.setBackgroundColor(0xffff0000);
		} else if (blurType == 4) {
			blurOption4.setBackgroundColor(0xffff0000);
		}

		// The preview is applied again from the view's message queue, so it runs after this method
		// returns and after `updating` is back to true, using whatever sizes the view has measured
		// by then.
		textInput.post(new Runnable() {
			@Override
			public void run() {
				applyTextPreview();
			}
		});

		// Section heights are set from the check boxes filled above, because on the first call
		// from onCreate their listeners are not registered yet.
		setSectionExpanded(R.id.jianbianrootview, shaderCheck.isChecked());
		setSectionExpanded(R.id.yinyingrootview, shadowCheck.isChecked());
		setBlurEnabled(blurCheck.isChecked());
		updating = true;
	}

	/**
	 * Collapses a section by forcing its height to 0 rather than removing it, so its children stay
	 * in the tree with their values; WRAP_CONTENT restores the section's natural height. The id
	 * must exist in the current layout, since getLayoutParams is called on the view that is found.
	 */
	public final void setSectionExpanded(int viewId, boolean expanded) {
		View view = findViewById(viewId);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (expanded) {
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			params.height = 0;
		}
		view.setLayoutParams(params);
	}

	/**
	 * Turning blur off hides the radius label and field with INVISIBLE, which keeps their space,
	 * and also collapses the blur options section to height 0.
	 */
	public final void setBlurEnabled(boolean enabled) {
		findViewById(R.id.banjinglabel).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
		blurRadiusInput.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
		setSectionExpanded(R.id.mohurootview, enabled);
	}

	/**
	 * Handles taps on the font grid. A holder marked userAdded opens SelectNetSourceActivity with
	 * source type 4 under request code 87457, and onActivityResult then reloads the font list. Any
	 * other holder becomes the single highlighted font: its name is written to both the adapter
	 * and the element, and the preview is redrawn. The holder is read from the row's tag, so each
	 * row must carry a FontViewHolder as its tag.
	 */
	public final class FontItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FontViewHolder holder = (FontViewHolder) view.getTag();
			if (holder.font.userAdded) {
				Intent addFontIntent = new Intent(ActivityAddText.this, SelectNetSourceActivity.class);
				addFontIntent.putExtra("sourcetype", 4);
				ActivityLauncher.startActivityForResultThrottled(ActivityAddText.this, addFontIntent, 87457);
			} else {
				// The previous highlight is removed first. selectedHolder is null until the first
				// tap, including after populateFields, which sets only the name.
				if (fontAdapter.selectedHolder != null) {
					fontAdapter.highlight(fontAdapter.selectedHolder, false);
				}
				fontAdapter.selectedHolder = holder;
				fontAdapter.selectedName = holder.font.name;
				fontAdapter.highlight(holder, true);
				((TextElement) element).fontName = holder.font.name;
				applyTextPreview();
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 87457) {
			fontAdapter.loadFonts();
			fontAdapter.notifyDataSetChanged();
		} else if (requestCode == 33456) {
			if (resultCode == -1) {
				int color = data.getIntExtra("SelectedColor", -16777216);
				((TextElement) element).textColor = color;
				// A new text color also switches the underline drawable; for example, picking
				// white selects the black underline.
				setUnderlineBackground(textInput, color);
				applyTextPreview();
			}
		} else if (requestCode == 33458) {
			if (resultCode == -1) {
				int color = data.getIntExtra("SelectedColor", -16777216);
				((TextElement) element).strokeColor = color;
				applyTextPreview();
				shadowColorView.setText(TimeFormat.colorToString(color));
			}
		} else if (requestCode == 33457 && resultCode == -1) {
			int color = data.getIntExtra("SelectedColor", -16777216);
			// Appends the picked color to the existing list, so "#ff0000" becomes "#ff0000;"
			// followed by the new color. setText already fires the shader color watcher, which
			// parses the list when `updating` is true. The explicit parse here keeps
			// gradientColors in step even when `updating` is false.
			String colorString = shaderColorInput.getText().toString() + ";" + TimeFormat.colorToString(color);
			shaderColorInput.setText(colorString);
			((TextElement) element).gradientColors = TimeFormat.parseColors(
					shaderColorInput.getText().toString());
			applyTextPreview();
		}
	}

	@Override
	public final String getElementName() {
		return this.getResources().getString(R.string.wenbenlabel);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_addtext;
	}

	@Override
	public final void loadElement() {
		element = new TextElement(project);
	}

	@Override
	public final boolean applyResult(Intent resultIntent) {
		resultIntent.putExtra("gravity", ((TextElement) element).fontIndex);
		resultIntent.putExtra("text", textInput.getText().toString());
		resultIntent.putExtra("color", ((TextElement) element).textColor);
		resultIntent.putExtra("size", ((TextElement) element).textSize);
		resultIntent.putExtra("gravity", ((TextElement) element).fontIndex);
		resultIntent.putExtra("cuti", ((TextElement) element).shadowEnabled);
		resultIntent.putExtra("xieti", ((TextElement) element).gradientEnabled);
		resultIntent.putExtra("xiahuaxian", ((TextElement) element).outlineEnabled);
		resultIntent.putExtra("zhonghuaxian", ((TextElement) element).alignRight);
		resultIntent.putExtra("shadow", shadowCheck.isChecked());
		resultIntent.putExtra("shader", shaderCheck.isChecked());
		resultIntent.putExtra("sdox", ((TextElement) element).strokeWidth);
		resultIntent.putExtra("sdoy", ((TextElement) element).shadowWidth);
		resultIntent.putExtra("sdocolor", ((TextElement) element).strokeColor);
		resultIntent.putExtra("sdor", ((TextElement) element).shadowRadius);
		resultIntent.putExtra("sdecolors", ((TextElement) element).gradientColors);
		resultIntent.putExtra("sdetype", ((TextElement) element).shaderType.type());
		resultIntent.putExtra("mohutype", ((TextElement) element).letterSpacing);
		resultIntent.putExtra("mohur", ((TextElement) element).lineSpacing);
		resultIntent.putExtra("mohu", blurCheck.isChecked());

		FontViewHolder selectedHolder = fontAdapter.selectedHolder;
		FontItem selectedFont = selectedHolder == null ? null : selectedHolder.font;
		if (selectedFont != null) {
			resultIntent.putExtra("ttf", selectedFont.name);
			((TextElement) element).fontName = selectedFont.name;
		} else {
			resultIntent.putExtra("ttf", "");
			((TextElement) element).fontName = "";
		}

		((TextElement) element).text2 = textInput.getText().toString();
		((TextElement) element).italic = shadowCheck.isChecked();
		((TextElement) element).bold = shaderCheck.isChecked();
		((TextElement) element).underline = blurCheck.isChecked();
		if (getIntent().getBooleanExtra("nosize", false)) {
			PaintSettings2.getInstance().textElement = ((TextElement) element.copy());
			PaintSettings2.getInstance().zRotation = PaintSettings2.getInstance().textElement.rotation;
			PaintSettings2.getInstance().translateY = PaintSettings2.getInstance().textElement.translateY;
			PaintSettings2.getInstance().translateX = PaintSettings2.getInstance().textElement.translateX;
			PaintSettings2.getInstance().alpha = PaintSettings2.getInstance().textElement.alpha;
		}
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getIntent().getBooleanExtra("nosize", false)) {
			TextView titleView = (TextView) this.findViewById(R.id.titleview);
			titleView.setText(this.getResources().getString(R.string.addwenzi));
			ViewGroup.LayoutParams sizeParams = this.findViewById(R.id.sizerootview).getLayoutParams();
			sizeParams.height = 0;
			this.findViewById(R.id.sizerootview).setLayoutParams(sizeParams);
			this.findViewById(R.id.sizerootview).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.getbacktext).setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams xyzParams = this.findViewById(R.id.rootxyzview).getLayoutParams();
			xyzParams.height = 0;
			this.findViewById(R.id.rootxyzview).setLayoutParams(xyzParams);
			this.findViewById(R.id.rootxyzview).setVisibility(View.INVISIBLE);
			ViewGroup.LayoutParams clipParams = this.findViewById(R.id.cliprootview).getLayoutParams();
			clipParams.height = 0;
			this.findViewById(R.id.cliprootview).setLayoutParams(clipParams);
			this.findViewById(R.id.cliprootview).setVisibility(View.INVISIBLE);
		}
		// "get back" restores the last saved text settings, if any
		this.findViewById(R.id.getbacktext).setVisibility(PaintSettings2.lastSettings != null ? View.VISIBLE : View.INVISIBLE);
		// The button reloads the last saved settings through populateFields, including their
		// rotation, translation, alpha and source rectangle.
		this.findViewById(R.id.getbacktext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PaintSettings2 saved = PaintSettings2.lastSettings;
				if (saved != null) {
					populateFields(saved, saved.textElement, saved.sourceRect);
				}
			}
		});
		// Clears any source rectangle left in the singleton before the first fill. That fill sets
		// it again from its argument, which is null here.
		PaintSettings2.getInstance().sourceRect = null;
		textInput = (EditText) this.findViewById(R.id.textview);
		sizeSeekBar = (SeekBar) this.findViewById(R.id.sizeseekbar);
		// The bar covers text sizes 0 to 200; larger sizes can still be typed into sizeInput.
		sizeSeekBar.setMax(200);
		scrollView = (MyCtlVScrollView) this.findViewById(R.id.rootscrollview);
		sizeInput = (EditText) this.findViewById(R.id.sizeedittext);
		sizeInput.setInputType(2);
		// The size input accepts digits and '.'. This allows "36.5" but also "3..5"; the second
		// size watcher catches the exception when parsing such text fails.
		sizeInput.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
		gravityView = (ImageView) this.findViewById(R.id.gravityview);
		gravityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup opens with the current alignment code and writes the chosen code back.
				// The icon and the preview are both updated from that same code.
				new TextGravityPopup(ActivityAddText.this, ((TextElement) element).fontIndex) {
					@Override
					public final void onItemSelected(int gravity) {
						((TextElement) element).fontIndex = gravity;
						setGravityIcon(gravityView, gravity);
						applyTextPreview();
					}
				}.toggle(gravityView);
			}
		});
		View colorView = findViewById(R.id.colorbutton);
		colorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text color picker starts at the current color, and its result comes back
				// under 33456.
				Intent colorIntent = new Intent(ActivityAddText.this, ActivityColorSelect.class);
				colorIntent.putExtra("SelectedColor", ((TextElement) element).textColor);
				ActivityAddText.this.startActivityForResult(colorIntent, 33456);
			}
		});
		colorView.setOnTouchListener(new TouchFadeListener(colorView));
		cutCheck = (CheckBox) findViewById(R.id.cutitext);
		italicCheck = (CheckBox) findViewById(R.id.xietitext);
		underlineCheck = (CheckBox) findViewById(R.id.xiahuaxiantext);
		strikeCheck = (CheckBox) findViewById(R.id.shanchutext);
		shadowCheck = (CheckBox) findViewById(R.id.yinyingcheckbox);
		shaderCheck = (CheckBox) findViewById(R.id.jianbiancheckbox);
		blurRadiusInput = (EditText) findViewById(R.id.mohubanjingview);
		blurCheck = (CheckBox) findViewById(R.id.mohucheckbox);
		// One length filter array of four characters is shared by the offset and shadow size
		// inputs. Offsets also accept '-', so values run from "-999" to "9999"; the shadow size
		// accepts digits only, up to "9999".
		InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(4)};
		offsetXInput = (EditText) findViewById(R.id.pianyixtext);
		offsetXInput.setFilters(filters);
		offsetXInput.setInputType(2);
		offsetXInput.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		offsetYInput = (EditText) findViewById(R.id.pianyiytext);
		offsetYInput.setFilters(filters);
		offsetYInput.setInputType(2);
		offsetYInput.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		shadowSizeInput = (EditText) findViewById(R.id.shadowsizetext);
		shadowSizeInput.setFilters(filters);
		shadowSizeInput.setInputType(2);
		shadowSizeInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		shadowColorView = (TextView) findViewById(R.id.shadowcolorview);
		View shadowColorButton = findViewById(R.id.selectshadowcolor);
		shadowColorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent colorIntent = new Intent(ActivityAddText.this, ActivityColorSelect.class);
				colorIntent.putExtra("SelectedColor", ((TextElement) element).strokeColor);
				ActivityAddText.this.startActivityForResult(colorIntent, 33458);
			}
		});
		shadowColorButton.setOnTouchListener(new TouchFadeListener(shadowColorButton));
		shaderColorInput = (EditText) findViewById(R.id.shadercolortext);
		shaderLeftRightView = (ImageView) findViewById(R.id.zuoyouview);
		shaderUpDownView = (ImageView) findViewById(R.id.shangxiaview);
		shaderInnerOuterView = (ImageView) findViewById(R.id.neiwaiview);
		shaderRotateView = (ImageView) findViewById(R.id.xuanzhuanview);
		shaderMirrorLeftRightView = (ImageView) findViewById(R.id.zuoyoujingxiangview);
		shaderMirrorUpDownView = (ImageView) findViewById(R.id.shangxiajingxiangview);
		shaderLeftDownView = (ImageView) findViewById(R.id.zuoxiaview);
		shaderDiagonalView = (ImageView) findViewById(R.id.zuoxiajingview);
		// All shader buttons start unselected; populateFields then marks the element's current
		// type.
		refreshShaderIcons();
		blurOption1 = findViewById(R.id.mohuview1);
		blurOption2 = findViewById(R.id.mohuview2);
		blurOption3 = findViewById(R.id.mohuview3);
		blurOption4 = findViewById(R.id.mohuview4);
		fontGrid = (GridView) findViewById(R.id.zitilist);
		fontGrid.setOnItemClickListener(new FontItemClickListener());
		// The grid's column count is taken from the adapter, so the adapter must be created before
		// setNumColumns.
		fontAdapter = new FontListAdapter(this);
		fontGrid.setNumColumns(fontAdapter.columnCount);
		fontGrid.setAdapter(fontAdapter);
		// First fill. The shader click, check box and text change listeners are registered below
		// it, so none of them fire for these programmatic values.
		populateFields(null, (TextElement) element, null);
		// Each of the eight shader buttons follows one pattern: reset all icons, store its
		// ShaderType on the element, show its selected image and redraw the preview.
		shaderLeftRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshShaderIcons();
				ShaderType shaderType = ShaderType.zuoyou;
				((TextElement) element).shaderType = shaderType;
				shaderLeftRightView.setImageBitmap(shaderType.getSelectedImage());
				applyTextPreview();
			}
		});
		shaderUpDownView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshShaderIcons();
				ShaderType shaderType = ShaderType.shangxia;
				((TextElement) element).shaderType = shaderType;
				shaderUpDownView.setImageBitmap(shaderType.getSelectedImage());
				applyTextPreview();
			}
		});
		shaderInnerOuterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshShaderIcons();
				ShaderType shaderType = ShaderType.neiwai;
				((TextElement) element).shaderType = shaderType;
				shaderInnerOuterView.setImageBitmap(shaderType.getSelectedImage());
				applyTextPreview();
			}
		});
		shaderRotateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshShaderIcons();
				ShaderType shaderType = ShaderType.xuanzhuan;
				((TextElement) element).shaderType = shaderType;
				shaderRotateView.setImageBitmap(shaderType.getSelectedImage());
				applyTextPreview();
			}
		});
		shaderMirrorLeftRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshShaderIcons();
				ShaderType shaderType = ShaderType.zuoyoujingxiang;
				((TextElement) element).shaderType = shaderType;
				shaderMirrorLeftRightView.setImageBitmap(shaderType.getSelectedImage());
				applyTextPreview();
			}
		});
		shaderMirrorUpDownView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshShaderIcons();
				ShaderType shaderType = ShaderType.shangxiajingxiang;
				((TextElement) element).shaderType = shaderType;
				shaderMirrorUpDownView.setImageBitmap(shaderType.getSelectedImage());
				applyTextPreview();
			}
		});
		shaderLeftDownView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshShaderIcons();
				ShaderType shaderType = ShaderType.zuoxia;
				((TextElement) element).shaderType = shaderType;
				shaderLeftDownView.setImageBitmap(shaderType.getSelectedImage());
				applyTextPreview();
			}
		});
		shaderDiagonalView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshShaderIcons();
				ShaderType shaderType = ShaderType.zuoxiajing;
				((TextElement) element).shaderType = shaderType;
				shaderDiagonalView.setImageBitmap(shaderType.getSelectedImage());
				applyTextPreview();
			}
		});
		// Adds one more gradient color. The picker opens from a fixed start color, and its result,
		// under 33457, is appended to the shader color list.
		findViewById(R.id.selectendcolor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent colorIntent = new Intent(ActivityAddText.this, ActivityColorSelect.class);
				colorIntent.putExtra("SelectedColor", -16777216);
				ActivityLauncher.startActivityForResultThrottled(ActivityAddText.this, colorIntent, 33457);
			}
		});
		// Each sample bitmap's number matches the blur option number that the option view with the
		// same index stores, 1 through 4.
		findViewById(R.id.mohuimage1).setBackground(new BitmapDrawable(getResources(), ActivityHuabiSet.makeBlurSample(1)));
		findViewById(R.id.mohuimage2).setBackground(new BitmapDrawable(getResources(), ActivityHuabiSet.makeBlurSample(2)));
		findViewById(R.id.mohuimage3).setBackground(new BitmapDrawable(getResources(), ActivityHuabiSet.makeBlurSample(3)));
		findViewById(R.id.mohuimage4).setBackground(new BitmapDrawable(getResources(), ActivityHuabiSet.makeBlurSample(4)));
		// Choosing a blur option stores its number in letterSpacing and sets underline, so the
		// preview blurs. blurCheck is not touched here, and applyResult later sets underline from
		// blurCheck.
		blurOption1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearBlurSelection();
				blurOption1.setBackgroundColor(0xffff0000);
				((TextElement) element).letterSpacing = 1;
				((TextElement) element).underline = true;
				applyTextPreview();
			}
		});
		blurOption2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearBlurSelection();
				blurOption2.setBackgroundColor(0xffff0000);
				((TextElement) element).letterSpacing = 2;
				((TextElement) element).underline = true;
				applyTextPreview();
			}
		});
		blurOption3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearBlurSelection();
				blurOption3.setBackgroundColor(0xffff0000);
				((TextElement) element).underline = true;
				((TextElement) element).letterSpacing = 3;
				applyTextPreview();
			}
		});
		blurOption4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearBlurSelection();
				blurOption4.setBackgroundColor(0xffff0000);
				((TextElement) element).letterSpacing = 4;
				((TextElement) element).underline = true;
				applyTextPreview();
			}
		});
		blurRadiusInput.setInputType(2);
		blurRadiusInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		// Restyles while typing but does not rewrite the text, since setTextContent is false. The
		// flag check skips this pass while applyTextPreview is setting the text itself.
		textInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (textWatcherEnabled) {
					applyTextStyle(textInput, ((TextElement) element),
							textInput.getText().toString(), 13, false);
				}
			}
		});
		// On touch down, raises the scroll view's blockIntercept flag and returns false, so the
		// EditText still receives and handles the event.
		textInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					scrollView.blockIntercept = true;
				}
				return false;
			}
		});
		// First of two size watchers. It is not guarded by `updating`, so every change reaches
		// element.textSize, including changes from populateFields and the seek bar; 15.0 is passed
		// to parseFloatOr as the fallback. It does not redraw the preview, which always uses size
		// 13.
		sizeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				((TextElement) element).textSize = TimeFormat.parseFloatOr(
						sizeInput.getText().toString(), 15.0F);
			}
		});
		offsetXInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The offset, shadow size, shader color and blur radius watchers all use this
				// guard, so the text that populateFields sets is not written back. A typed x
				// offset becomes strokeWidth, which applyTextStyle uses as the shadow's x offset.
				if (!updating) return;
				((TextElement) element).strokeWidth = TimeFormat.parseInt(
						offsetXInput.getText().toString());
				applyTextPreview();
			}
		});
		offsetYInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A typed y offset becomes shadowWidth, which applyTextStyle uses as the shadow's
				// y offset.
				if (!updating) return;
				((TextElement) element).shadowWidth = TimeFormat.parseInt(
						offsetYInput.getText().toString());
				applyTextPreview();
			}
		});
		shadowSizeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Becomes shadowRadius, the radius passed to setShadowLayer.
				if (!updating) return;
				((TextElement) element).shadowRadius = TimeFormat.parseInt(
						shadowSizeInput.getText().toString());
				applyTextPreview();
			}
		});
		shaderColorInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The whole ";"-separated list is parsed again on every keystroke, so a partly
				// typed entry is parsed as it stands.
				if (!updating) return;
				((TextElement) element).gradientColors = TimeFormat.parseColors(
						shaderColorInput.getText().toString());
				applyTextPreview();
			}
		});
		// The gradient check box sets `bold`, which applyTextStyle passes to the shader update,
		// and expands or collapses the gradient section.
		shaderCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((TextElement) element).bold = isChecked;
				applyTextPreview();
				setSectionExpanded(R.id.jianbianrootview, isChecked);
			}
		});
		// The shadow check box sets `italic`, which turns on the shadow layer in applyTextStyle,
		// and shows or collapses the shadow settings.
		shadowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((TextElement) element).italic = isChecked;
				applyTextPreview();
				setSectionExpanded(R.id.yinyingrootview, isChecked);
			}
		});
		blurRadiusInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing a radius also sets underline, which turns blur on in the preview whatever
				// state blurCheck shows.
				if (!updating) return;
				((TextElement) element).lineSpacing = TimeFormat.parseInt(
						blurRadiusInput.getText().toString());
				((TextElement) element).underline = true;
				applyTextPreview();
			}
		});
		// These four style boxes feed fake bold, skew, underline and strike-through through
		// shadowEnabled, gradientEnabled, outlineEnabled and alignRight, as applyTextStyle reads
		// them.
		cutCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((TextElement) element).shadowEnabled = cutCheck.isChecked();
				applyTextPreview();
			}
		});
		italicCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((TextElement) element).gradientEnabled = italicCheck.isChecked();
				applyTextPreview();
			}
		});
		underlineCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((TextElement) element).outlineEnabled = underlineCheck.isChecked();
				applyTextPreview();
			}
		});
		strikeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((TextElement) element).alignRight = strikeCheck.isChecked();
				applyTextPreview();
			}
		});
		// The blur check box sets underline and also shows or collapses the radius field and the
		// blur options.
		blurCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((TextElement) element).underline = isChecked;
				applyTextPreview();
				setBlurEnabled(isChecked);
			}
		});
		sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The guard skips changes made by populateFields. The seek bar writes only the
				// size text, and `updating` is dropped around setText so the second size watcher
				// does not push the value back to the bar. The first, unguarded watcher still
				// stores the value in element.textSize; for example, progress 36 shows "36.0".
				if (!updating) return;
				updating = false;
				sizeInput.setText(String.valueOf((float) progress));
				updating = true;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		sizeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the bar in step with typed sizes: "36.5" moves it to 36, while empty or
				// malformed text makes Float.valueOf throw and leaves the bar where it was.
				// `updating` is cleared so that the bar's listener does not rewrite the text being
				// typed.
				if (!updating) return;
				updating = false;
				try {
					float value = Float.valueOf(sizeInput.getText().toString());
					sizeSeekBar.setProgress((int) value);
				} catch (Exception e) {
				}
				updating = true;
			}
		});
	}
}
