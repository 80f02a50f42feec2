/*
 * Collects the settings for cutting a region out of an image and transforming it: source
 * rectangle, rotations, corner radii, an optional stretched output size with an aspect lock,
 * shadow, blurs, feather and opacity. The constructor fills the views from the PaintSettings2 it
 * is given and wires listeners that keep linked controls in step. The suppressEvents flag stops
 * programmatic updates from echoing back through those listeners. Getters parse the fields,
 * falling back to defaults on bad input, and computeCropRect turns them into a rectangle clipped
 * to the image. OK closes the dialog, copies the values into the shared
 * PaintSettings2.getInstance() object and calls the subclass's onConfirmed; restoreLastState reads
 * that shared object back.
 */
package com.ixnelor.android.editor.paint;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.color.ActivityColorSelect;

import app.dialog.ActivityLauncher;
import app.dialog.TouchFadeListener;
import app.paint.dialog.PaintSettings2;
import app.paint.dialog.WindowDragTouchListener;
import app.util.DisplayUtils;
import app.util.TimeFormat;

/**
 * Subclasses supply onConfirmed and onCancelled and may override getLayoutId. The constructor
 * checks for null only on fullscreenbox, startxtext and kuandutext; every other id it looks up is
 * used directly.
 */
public abstract class CutSetDialog extends Dialog implements View.OnClickListener{

	/**
	 * Start and size as given by the settings, after the constructor moves a negative start to 0.
	 * The getters fall back to these values when their field can't be parsed.
	 */
	public int startX;
	public int startY;
	public int srcWidth;
	public int srcHeight;

	/**
	 * Replaced by the settings in the constructor, by restoreLastState and by the colour picker
	 * callback, and stored as is by saveSettings.
	 */
	public int shadowColor=0xff000000;

	public EditText startXEdit;
	public EditText startYEdit;
	public EditText srcWidthEdit;
	public EditText srcHeightEdit;
	public TextView zRotationView;
	public TextView xRotationView;
	public TextView yRotationView;
	public EditText roundXEdit;
	public EditText roundYEdit;
	public CheckBox lashenBox;
	public EditText cutWidthEdit;
	public EditText cutHeightEdit;
	/**
	 * Held in fields so each watcher can be detached while the other side is written, which keeps
	 * width and height from rewriting each other in a loop.
	 */
	public TextWatcher widthRatioWatcher;
	public TextWatcher heightRatioWatcher;
	public EditText offsetXEdit;
	public EditText offsetYEdit;
	public EditText shadowSizeEdit;
	public CheckBox shadowBox;
	
	public EditText alphaEdit;
	public SeekBar opacitySeek;
	
	public CheckBox fullscreenBox;
	/**
	 * Full image size. It is used to fill the fields when fullscreen is checked, to detect that
	 * the fields cover the whole image, and to clip computeCropRect.
	 */
	public int imageWidth;
	public int imageHeight;
    public TextView shadowColorView;
    
    public CheckBox keepRatioBox;
    public CheckBox outerBlurBox;
    public CheckBox innerBlurBox;
    public CheckBox featherBox;
    public TextView outerBlurValue;
    public TextView innerBlurValue;
    public TextView featherValue;
    public SeekBar outerBlurSeek;
    public SeekBar innerBlurSeek;
    public SeekBar featherSeek;
	
    /**
     * Stays true except while code is itself changing a linked control. The alpha field, the
     * opacity bar and syncFullscreenState clear it around such a change so the listener on the
     * other side ignores it.
     */
    public boolean suppressEvents=true;//为 false 时不处理联动事件
    public ActivityPaintEdit editor;
    public Rect sourceRect=null;
    /**
     * True once the static PaintSettings2.instance exists. It decides whether the restore text is
     * shown and whether clicking it does anything.
     */
    public boolean hasSavedState(){
    	if(PaintSettings2.instance != null){
    		return true;
    	}else{
    		return false;
    	}
    }
    /**
     * 获取上次保存数据
     */
    public void restoreLastState(){
    	// Each setText and setChecked below fires the constructor's listeners: source field edits
    	// rerun syncFullscreenState, offset and size edits check the shadow box, and the alpha
    	// text moves the opacity bar. Cut size, shadow values and blur levels are copied only when
    	// their feature was saved as enabled; otherwise those views keep their current values.
    	if(PaintSettings2.instance != null){
    		sourceRect = PaintSettings2.getInstance().sourceRect;
    		startXEdit.setText(String.valueOf(PaintSettings2.instance.startX));
    		startYEdit.setText(String.valueOf(PaintSettings2.instance.startY));
    		srcWidthEdit.setText(String.valueOf(PaintSettings2.instance.srcWidth));
    		srcHeightEdit.setText(String.valueOf(PaintSettings2.instance.srcHeight));
    		zRotationView.setText(String.valueOf(PaintSettings2.instance.zRotation));
    		xRotationView.setText(String.valueOf(PaintSettings2.instance.xRotation));
    		yRotationView.setText(String.valueOf(PaintSettings2.instance.yRotation));
    		roundXEdit.setText(String.valueOf(PaintSettings2.instance.roundX));
    		roundYEdit.setText(String.valueOf(PaintSettings2.instance.roundY));
    		alphaEdit.setText(String.valueOf(PaintSettings2.instance.alpha));
    		// Set before the cut size; if this unchecks the box, its listener copies the source
    		// size into the cut fields.
    		lashenBox.setChecked(PaintSettings2.instance.stretch);
    		if(PaintSettings2.instance.stretch){
    			keepRatioBox.setChecked(PaintSettings2.instance.keepRatio);
    			cutWidthEdit.setText(String.valueOf(PaintSettings2.instance.cutWidth));
    			cutHeightEdit.setText(String.valueOf(PaintSettings2.instance.cutHeight));
    		}
    		shadowBox.setChecked(PaintSettings2.instance.shadowEnabled);
    		if(PaintSettings2.instance.shadowEnabled){
    			shadowSizeEdit.setText(String.valueOf(PaintSettings2.instance.shadowSize));
    			offsetXEdit.setText(String.valueOf(PaintSettings2.instance.offsetX));
    			offsetYEdit.setText(String.valueOf(PaintSettings2.instance.offsetY));
    			shadowColorView.setText(TimeFormat.colorToString(PaintSettings2.instance.shadowColor));
    			shadowColor = PaintSettings2.instance.shadowColor;
    		}
    		outerBlurBox.setChecked(PaintSettings2.instance.outerBlurEnabled);
    		if(PaintSettings2.instance.outerBlurEnabled)outerBlurSeek.setProgress(PaintSettings2.instance.outerBlur);
    		innerBlurBox.setChecked(PaintSettings2.instance.innerBlurEnabled);
    		if(PaintSettings2.instance.innerBlurEnabled)innerBlurSeek.setProgress(PaintSettings2.instance.innerBlur);
    		featherBox.setChecked(PaintSettings2.instance.featherEnabled);
    		if(PaintSettings2.instance.featherEnabled)featherSeek.setProgress(PaintSettings2.instance.feather);
    	}
    	
    }

	/**
	 * 获取X起始坐标
	 */
	public int getStartX(){
		// Any exception, for example from empty text or a lone "-", makes it return startX
		// instead.
		int intX;
		try{
			intX=Integer.valueOf(startXEdit.getText().toString());
		}
		catch(Exception e){
			intX=startX;
		}
		return intX;
	}

	/**
	 * 获取Y起始坐标
	 */
	public int getStartY(){
		// Same fallback as getStartX, using startY.
		int intY;
		try{
			intY=Integer.valueOf(startYEdit.getText().toString());
		}
		catch(Exception e){
			intY=startY;
		}
		return intY;
	}

	/**
	 * 获取Z轴旋转角度
	 */
	
	public final float getZRotation(){
		// The key listener lets through several dots or minus signs, so text such as "1.2.3" or
		// "-" fails to parse. Any failure gives 180, not the field's earlier value.
		float floatZ;
		try{
			floatZ=Float.valueOf(zRotationView.getEditableText().toString());
		}
		catch(Exception e){
			floatZ=180;
		}
		return floatZ;
	}

	/**
	 * 获取X轴旋转角度
	 */
	public final float getXRotation(){
		// Same parsing and 180 fallback as getZRotation.
		float floatX;
		try{
			floatX=Float.valueOf(xRotationView.getEditableText().toString());
		}
		catch(Exception e){
			floatX=180;
		}
		return floatX;
	}

	/**
	 * 获取Y轴旋转角度
	 */
	public final float getYRotation(){
		float floatY;
		try{
			floatY=Float.valueOf(yRotationView.getEditableText().toString());
		}
		catch(Exception e){
			floatY=180;
		}
		return floatY;
	}

	/**
	 * 获取X圆角半径
	 */
	public final int getRoundX(){
		// Missing or unparsable text counts as a radius of 0.
		int intRound;
		try{
			intRound=Integer.valueOf(roundXEdit.getText().toString());
		}
		catch(Exception e){
			intRound=0;
		}
		return intRound;
	}

	/**
	 * 获取Y圆角半径
	 */
	public final int getRoundY(){
		int intRound;
		try{
			intRound=Integer.valueOf(roundYEdit.getText().toString());
		}
		catch(Exception e){
			intRound=0;
		}
		return intRound;
	}

	/**
	 * 获取宽度
	 */
	public final int getSrcWidth(){
		// Falls back to srcWidth. The result may be negative because the field accepts a minus
		// sign, so callers take the absolute value or handle the sign themselves.
		int intW;
		try{
			intW=Integer.valueOf(srcWidthEdit.getText().toString());
		}
		catch(Exception e){
			intW=srcWidth;
		}
		return intW;
	}

	/**
	 * 获取高度
	 */
	public final int getSrcHeight(){
		// Same as getSrcWidth, falling back to srcHeight.
		int intH;
		try{
			intH=Integer.valueOf(srcHeightEdit.getText().toString());
		}
		catch(Exception e){
			intH=srcHeight;
		}
		return intH;
	}
	/**
	 * 获取阴影尺寸
	 */
	
	public final int getShadowSize(){
		// Empty or unparsable text gives a size of 0.
		int shadowSize;
		try{
			shadowSize=Integer.valueOf(shadowSizeEdit.getText().toString());
		}
		catch(Exception e){
			shadowSize=0;
		}
		return shadowSize;
	}

	/**
	 * 获取阴影X偏移
	 */
	public final int getOffsetX(){
		// Empty or unparsable text gives an offset of 0, as it does for getOffsetY.
		int offsetX;
		try{
			offsetX=Integer.valueOf(offsetXEdit.getText().toString());
		}
		catch(Exception e){
			offsetX=0;
		}
		return offsetX;
	}

	/**
	 * 获取阴影Y偏移
	 */
	public final int getOffsetY(){
		int offsetY;
		try{
			offsetY=Integer.valueOf(offsetYEdit.getText().toString());
		}
		catch(Exception e){
			offsetY=0;
		}
		return offsetY;
	}
	
	/**
	 * The bar's max is 100, so progress 75 gives 0.75 and the result stays between 0 and 1.
	 */
	public final float getOpacity(){
		return opacitySeek.getProgress()/100f;
	}
	
	/**
	 * An unchecked box gives 0 whatever the bar shows; a checked one gives the bar's progress,
	 * from 0 to 25.
	 */
	public final int getOuterBlurValue(){
		int value=0;
		if(outerBlurBox.isChecked())value=outerBlurSeek.getProgress();
		return value;
	}
	
	public final int getInnerBlurValue(){
		int value=0;
		if(innerBlurBox.isChecked())value=innerBlurSeek.getProgress();
		return value;
	}
	
	public final int getFeatherValue(){
		int value=0;
		if(featherBox.isChecked())value=featherSeek.getProgress();
		return value;
	}
	
	/**
	 * 是否拉伸
	 */
	public boolean isStretch(){
		// Reads only the box; the output size fields are read separately by computeCropRect and
		// saveSettings.
		boolean isStretch=lashenBox.isChecked();
		return isStretch;
	}

	/**
	 * 是否应用阴影
	 */
	public final boolean isShadowEnabled(){
		boolean isShadow=shadowBox.isChecked();
		return isShadow;
	}

	/**
	 * 创建一个设置Dialog
	 */
	public CutSetDialog(ActivityPaintEdit context, PaintSettings2 settings, int width, int height){
		// Passes a null title, so the layout's own title text is kept.
		this(context, null, settings, width, height);
	}

	
	/**
	 * Derives the cut height from the cut width using the ratio r = |width| / |height| of the
	 * source, with r = 1 when the height is 0. An r of 0, from a source width of 0, changes
	 * nothing. With a 400×200 source, r is 2 and a cut width of 300 gives 150. A cut width equal
	 * to the source width returns the source height exactly, and an empty width gives 0. It checks
	 * neither the stretch nor the keep-ratio box.
	 */
	public final void syncHeight(){
		int width=Math.abs(getSrcWidth());
		int height=Math.abs(getSrcHeight());
		float r=height!=0?width/(float)height:1;
		if(r != 0){
			int inW=0;
			if(!cutWidthEdit.getText().toString().isEmpty()){
				// Unguarded parse that relies on the field accepting only digits, at most four of
				// them.
				inW=Integer.valueOf(cutWidthEdit.getText().toString());
			}
			int outH=inW != width?(int) (inW / r): height;
			// The height watcher is detached while writing so it doesn't recompute the width from
			// the truncated height.
			cutHeightEdit.removeTextChangedListener(heightRatioWatcher);
			cutHeightEdit.setText(String.valueOf(outH));
			cutHeightEdit.addTextChangedListener(heightRatioWatcher);
		}
	}
	/**
	 * 创建一个设置Dialog并指定标题
	 */
	public CutSetDialog(ActivityPaintEdit context, String title, PaintSettings2 settings, int width,
					  int height){
		super(context, R.style.Theme_dialog);
		editor = context;
		srcWidth = settings.srcWidth;
		srcHeight = settings.srcHeight;
		startX = settings.startX;
		// Moves a negative start to the edge and keeps the far edge in place: startX -20 with
		// width 100 becomes startX 0 and width 80.
		if(startX < 0){
			srcWidth += startX;
			startX = 0;
		}
		startY = settings.startY;
		if(startY < 0){
			srcHeight += startY;
			startY = 0;
		}
		shadowColor = settings.shadowColor;
		imageWidth = width;
		imageHeight = height;
		// getLayoutId runs here, before any subclass field initializers, so an override must not
		// read subclass fields.
		setContentView(getLayoutId());

		Window window = getWindow();
		WindowManager.LayoutParams windowAttributes = window.getAttributes();
		// The width is the screen width times the ratio from DisplayUtils; the height follows the
		// content.
		windowAttributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * DisplayUtils.getDialogWidthRatio(context));
		windowAttributes.height = LayoutParams.WRAP_CONTENT;
		// An alpha of 0.95 makes the whole dialog window slightly see-through.
		windowAttributes.alpha = 0.95f;
		windowAttributes.gravity = Gravity.CENTER;
		window.setAttributes(windowAttributes);
		getWindow().setBackgroundDrawableResource(
			android.R.color.transparent);
		window.getDecorView().setOnTouchListener(new WindowDragTouchListener(window));
		TextView okButton = (TextView) findViewById(R.id.okbutton);
		okButton.setOnClickListener(this);
		okButton.setOnTouchListener(new TouchFadeListener(okButton));
		TextView cancelButton = (TextView) findViewById(R.id.cancelbutton);
		cancelButton.setOnClickListener(this);
		cancelButton.setOnTouchListener(new TouchFadeListener(cancelButton));
		if (title != null) {
			((TextView) findViewById(R.id.titletext))
				.setText(title);
		}
		View getBackText = findViewById(R.id.getbacktext);
		// INVISIBLE, unlike GONE, keeps the view's space in the layout.
		getBackText.setVisibility(hasSavedState() == true ? View.VISIBLE : View.INVISIBLE);
		getBackText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View p1)
				{
					// Checked again on each click, because the visibility was decided only once,
					// at construction.
					if (hasSavedState() == true)
					{
						restoreLastState();
					}
				}
			});
		fullscreenBox=findViewById(R.id.fullscreenbox);
		if(fullscreenBox != null){
			fullscreenBox.setOnCheckedChangeListener(new OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton p1, boolean p2)
				{
					// Fills the fields only on a check that arrives with suppressEvents true.
					// syncFullscreenState clears the flag before checking the box, so fields it
					// has just matched are not rewritten. Each setText here also fires the source
					// field watchers.
					if(p2 && suppressEvents){
						startXEdit.setText("0");
						startYEdit.setText("0");
						srcWidthEdit.setText(String.valueOf(imageWidth));
						srcHeightEdit.setText(String.valueOf(imageHeight));
					}
				}
			});
		}
		
		//图形旋转角度
		zRotationView = (TextView) findViewById(R.id.zrotationview);
		// Digits, minus and dot are allowed, so fractional and negative angles can be typed.
		zRotationView.setInputType(InputType.TYPE_CLASS_NUMBER);
		zRotationView.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
		xRotationView= (TextView) findViewById(R.id.xrotationview);
		xRotationView.setInputType(InputType.TYPE_CLASS_NUMBER);
		xRotationView.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
		yRotationView = (TextView) findViewById(R.id.yrotationview);
		yRotationView.setInputType(InputType.TYPE_CLASS_NUMBER);
		yRotationView.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));

		zRotationView.setText(String.valueOf(settings.zRotation));
		xRotationView.setText(String.valueOf(settings.xRotation));
		yRotationView.setText(String.valueOf(settings.yRotation));

		//给圆角矩形添加内容
		roundXEdit = (EditText) findViewById(R.id.roundxtext);
		// Four characters cap the radius at 9999.
		InputFilter[] roundFilter = {new InputFilter.LengthFilter(4)};
		roundXEdit.setFilters(roundFilter);
		roundXEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		roundXEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		roundYEdit = (EditText) findViewById(R.id.roundytext);
		InputFilter[] roundFilter2 = {new InputFilter.LengthFilter(4)};
		roundYEdit.setFilters(roundFilter2);
		roundYEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		roundYEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

		roundXEdit.setText(String.valueOf(settings.roundX));
		roundYEdit.setText(String.valueOf(settings.roundY));

		//添加获取宽度，高度的文本
		srcWidthEdit = (EditText) findViewById(R.id.srcwidthtext);
		// One filter array shared by every sized field. Four characters allow 0 to 9999, or down
		// to -999 with a sign.
		InputFilter[] fourFilter = {new InputFilter.LengthFilter(4)};
		srcWidthEdit.setFilters(fourFilter);
		srcWidthEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		srcWidthEdit.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		srcHeightEdit = (EditText) findViewById(R.id.srcheighttext);
		srcHeightEdit.setFilters(fourFilter);
		srcHeightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		srcHeightEdit.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));

		// Set before the watchers below are attached. Those watchers call syncFullscreenState,
		// which reads lashenBox and cutWidthEdit, and neither is assigned yet.
		srcWidthEdit.setText(String.valueOf(srcWidth));
		srcHeightEdit.setText(String.valueOf(srcHeight));

		//添加获取起始坐标的文本
		startXEdit = (EditText) findViewById(R.id.startxtext);
		// The start fields may be absent from the layout, in which case their watchers are never
		// attached.
		if(startXEdit != null){
			startXEdit.setFilters(fourFilter);
			startXEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			startXEdit.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
			startXEdit.setText(String.valueOf(startX));
			startYEdit = (EditText) findViewById(R.id.startytext);
			startYEdit.setFilters(fourFilter);
			startYEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			startYEdit.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
			startYEdit.setText(String.valueOf(startY));
			
			// Any edit to the start or size may change whether the fields cover the whole image
			// and, when not stretching, the output size that mirrors them.
			startXEdit.addTextChangedListener(new TextWatcher(){

					@Override
					public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
					{
					}

					@Override
					public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
					{
					}

					@Override
					public void afterTextChanged(Editable p1)
					{
						syncFullscreenState();
					}
				});
			startYEdit.addTextChangedListener(new TextWatcher(){

					@Override
					public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
					{
					}

					@Override
					public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
					{
					}

					@Override
					public void afterTextChanged(Editable p1)
					{
						syncFullscreenState();
					}
				});
		}
		
		srcWidthEdit.addTextChangedListener(new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

				@Override
				public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

				@Override
				public void afterTextChanged(Editable p1)
				{
					syncFullscreenState();
				}
			});
		srcHeightEdit.addTextChangedListener(new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

				@Override
				public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

				@Override
				public void afterTextChanged(Editable p1)
				{
					syncFullscreenState();
				}
			});

		//图片拉伸
		cutWidthEdit = (EditText) findViewById(R.id.kuandutext);
		// The stretch controls are optional in the layout; keepRatioBox and both ratio watchers
		// are set up only inside this block.
		if(cutWidthEdit != null){
			keepRatioBox = (CheckBox) findViewById(R.id.yuanshibilibox);
			keepRatioBox.setChecked(settings.keepRatio);
			cutWidthEdit.setFilters(fourFilter);
			cutWidthEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			cutWidthEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
			cutHeightEdit = (EditText) findViewById(R.id.gaodutext);
			cutHeightEdit.setFilters(fourFilter);
			cutHeightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			cutHeightEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

			lashenBox = (CheckBox) findViewById(R.id.lashenbox);
			lashenBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Shows the keep-ratio option and its section only while stretching.
						// Leaving stretch mode copies the source size back into the output fields
						// through syncFullscreenState.
						if (keepRatioBox != null) {
							keepRatioBox
								.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
							setSectionVisible(R.id.lashenrootview, isChecked);
						}
						setCustomSizeEnabled(isChecked);
						if (!isChecked) {
							syncFullscreenState();
						}
					}
				});
			// The stretch listener is already attached, so this call runs it. The next line then
			// enables the output size fields only when stretching is on.
			lashenBox.setChecked(settings.stretch);
			setCustomSizeEnabled(settings.stretch);
			// Set while the ratio watchers are still detached, so the saved output size is shown
			// as is and not rescaled. Absolute values are shown because these fields accept no
			// sign.
			if(settings.stretch){
				cutWidthEdit.setText(String.valueOf(Math.abs(settings.cutWidth)));
				cutHeightEdit.setText(String.valueOf(Math.abs(settings.cutHeight)));
			}
			else{
				cutWidthEdit.setText(String.valueOf(Math.abs(srcWidth)));
				cutHeightEdit.setText(String.valueOf(Math.abs(srcHeight)));
			}
			// Toggling keep ratio either way recomputes the height from the current width.
			keepRatioBox.setOnCheckedChangeListener(new OnCheckedChangeListener(){

					@Override
					public void onCheckedChanged(CompoundButton p1, boolean p2)
					{
						syncHeight();
					}
				});

			// Mirror of syncHeight for edits to the height: width = height × r, and the source
			// height maps back to the source width exactly. With a 400×200 source, a cut height of
			// 100 gives a width of 200. It does nothing unless both stretch and keep ratio are
			// checked.
			heightRatioWatcher = new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

				@Override
				public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

					@Override
					public void afterTextChanged(Editable s)
					{
						if (!lashenBox.isChecked() || !keepRatioBox.isChecked()) {
							return;
						}
						int width = Math.abs(getSrcWidth());
						int height = Math.abs(getSrcHeight());
						float r = height != 0 ? width / (float) height : 1f;
						if (r == 0) {
							return;
						}
						int inW=0;
						if(!cutHeightEdit.getText().toString().isEmpty()){
							inW=Integer.valueOf(cutHeightEdit.getText().toString());
						}

						int outW = inW != height ? (int) (inW * r) : width;
						// The width watcher is detached so writing the width doesn't call
						// syncHeight and bounce back into this watcher.
						cutWidthEdit.removeTextChangedListener(widthRatioWatcher);
						cutWidthEdit.setText(String.valueOf(outW));
						cutWidthEdit.addTextChangedListener(widthRatioWatcher);
					}
				};
			// Same guard as the height watcher, then the height is derived through syncHeight.
			widthRatioWatcher = new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

				@Override
				public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

					@Override
					public void afterTextChanged(Editable s)
					{
						if (!lashenBox.isChecked() || !keepRatioBox.isChecked()) {
							return;
						}
						syncHeight();
					}

				};
			// Attached only after the initial texts are set, so filling the fields during setup
			// triggers no ratio sync.
			cutWidthEdit.addTextChangedListener(widthRatioWatcher);
			cutHeightEdit.addTextChangedListener(heightRatioWatcher);
		}

		//阴影
		//设置阴影偏移和大小
		offsetXEdit = (EditText) findViewById(R.id.pianyixtext);
		offsetXEdit.setFilters(fourFilter);
		offsetXEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		offsetXEdit.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		offsetYEdit = (EditText) findViewById(R.id.pianyiytext);
		offsetYEdit.setFilters(fourFilter);
		offsetYEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		offsetYEdit.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		shadowSizeEdit = (EditText) findViewById(R.id.shadowsizetext);
		shadowSizeEdit.setFilters(fourFilter);
		shadowSizeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		shadowSizeEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

		// Set before the watchers below are attached. Those watchers check shadowBox, which is
		// assigned only afterwards, so these initial values must not pass through them.
		offsetXEdit.setText(String.valueOf(settings.offsetX));
		offsetYEdit.setText(String.valueOf(settings.offsetY));
		shadowSizeEdit.setText(String.valueOf(settings.shadowSize));
		
		outerBlurBox=findViewById(R.id.xuhuawaibutton);
		innerBlurBox=findViewById(R.id.xuhuaneibutton);
		featherBox=findViewById(R.id.maobolibutton);
		
		// Applied before the listeners are attached, so the saved checked state doesn't expand the
		// sections here.
		outerBlurBox.setChecked(settings.outerBlurEnabled);
		innerBlurBox.setChecked(settings.innerBlurEnabled);
		featherBox.setChecked(settings.featherEnabled);
		
		outerBlurBox.setOnCheckedChangeListener(new OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton p1, boolean p2)
				{
					setSectionVisible(R.id.waimohurootview,p2);
				}
			});
		innerBlurBox.setOnCheckedChangeListener(new OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton p1, boolean p2)
				{
					setSectionVisible(R.id.neimohurootview,p2);
				}
			});
		featherBox.setOnCheckedChangeListener(new OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton p1, boolean p2)
				{
					setSectionVisible(R.id.maomohurootview,p2);
				}
			});
		outerBlurValue=findViewById(R.id.waimohutext);
		innerBlurValue=findViewById(R.id.neimohutext);
		featherValue=findViewById(R.id.maomohutext);
		outerBlurSeek=findViewById(R.id.waimohuseekbar);
		// The listener is set before setMax and setProgress so the label follows the initial
		// value. setMax(25) comes first, so a saved value above 25 ends up as 25.
		outerBlurSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

				@Override
				public void onProgressChanged(SeekBar p1, int p2, boolean p3)
				{
					outerBlurValue.setText(String.valueOf(p2));
				}

				@Override
				public void onStartTrackingTouch(SeekBar p1)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar p1)
				{
				}
			});
		outerBlurSeek.setMax(25);
		outerBlurSeek.setProgress(settings.outerBlur);
		
		
		innerBlurSeek=findViewById(R.id.neimohuseekbar);
		// Same arrangement as the outer blur bar: the label follows the progress, and the max is
		// set before the saved value.
		innerBlurSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

				@Override
				public void onProgressChanged(SeekBar p1, int p2, boolean p3)
				{
					innerBlurValue.setText(String.valueOf(p2));
				}

				@Override
				public void onStartTrackingTouch(SeekBar p1)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar p1)
				{
				}
			});
		innerBlurSeek.setMax(25);
		innerBlurSeek.setProgress(settings.innerBlur);
		
		
		featherSeek=findViewById(R.id.maomohuseekbar);
		// Same arrangement as the other two bars.
		featherSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

				@Override
				public void onProgressChanged(SeekBar p1, int p2, boolean p3)
				{
					featherValue.setText(String.valueOf(p2));
				}

				@Override
				public void onStartTrackingTouch(SeekBar p1)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar p1)
				{
				}
			});
		featherSeek.setMax(25);
		featherSeek.setProgress(settings.feather);

		//选择阴影颜色
		shadowColorView = (TextView) findViewById(R.id.shadowcolorview);
		shadowColorView.setText(TimeFormat.colorToString(shadowColor));
		findViewById(R.id.selectshadowcolor).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current colour is passed in. The chosen one arrives through the callback
					// stored on the editor, which also switches the shadow on. Each click replaces
					// that callback, so only the latest is kept.
					Intent intent = new Intent(editor, ActivityColorSelect.class);
					intent.putExtra("SelectedColor", shadowColor);
					ActivityLauncher.startActivityForResultThrottled(editor, intent, 3058);
					editor.colorPickCallback = new ActivityPaintEdit.ColorPickCallback() {
							@Override
							public void onColorPicked(int color) {
								shadowColor = color;
								shadowColorView.setText(TimeFormat.colorToString(color));
								shadowBox.setChecked(true);
							}
						};
				}
			});
		// Editing any shadow value switches the shadow on.
		offsetXEdit.addTextChangedListener(new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

				@Override
				public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

				@Override
				public void afterTextChanged(Editable p1)
				{
					shadowBox.setChecked(true);
				}
			});
		offsetYEdit.addTextChangedListener(new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

				@Override
				public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

				@Override
				public void afterTextChanged(Editable p1)
				{
					shadowBox.setChecked(true);
				}
			});
		shadowSizeEdit.addTextChangedListener(new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

				@Override
				public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

				@Override
				public void afterTextChanged(Editable p1)
				{
					shadowBox.setChecked(true);
				}
			});
		shadowBox = (CheckBox) findViewById(R.id.yinyingcheckbox);
		// Expands the shadow section while the box is checked and collapses it otherwise.
		shadowBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setSectionVisible(R.id.yinyingrootview, isChecked);
				}
			});
			
		//透明度
		alphaEdit =findViewById(R.id.alphaview);
		alphaEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		alphaEdit.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
		alphaEdit.addTextChangedListener(new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
				}

				@Override
				public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
				{
					
				}

				@Override
				public void afterTextChanged(Editable p1)
				{
					// Clears the flag while moving the bar so the bar's listener doesn't write
					// text back into the field being typed in. "0.5" sets progress 50, values over
					// 1 end at the bar's max of 100, and unparsable text leaves the bar unchanged.
					if(suppressEvents){
						suppressEvents=false;
						try {
							float alpha=Float.valueOf(alphaEdit.getText().toString());
							opacitySeek.setProgress((int) (alpha*100));
						} catch (Exception e) {

						}
						suppressEvents=true;
					}
				}
			});
		// Assigned after the alpha watcher that uses it; that watcher runs only on later text
		// changes.
		opacitySeek=findViewById(R.id.toumingseekbar);
		opacitySeek.setMax(100);
		opacitySeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

				@Override
				public void onProgressChanged(SeekBar p1, int p2, boolean p3)
				{
					// Writes progress/100 into the alpha field, so 75 becomes "0.75". The flag is
					// cleared so the alpha watcher skips this change.
					if(suppressEvents){
						suppressEvents=false;
						alphaEdit.setText(String.valueOf(p2/100f));
						suppressEvents=true;
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar p1)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar p1)
				{
				}
			});
		// Through the listener above, this also writes the initial alpha text; for example, an
		// alpha of 0.5 gives progress 50 and the text "0.5".
		opacitySeek.setProgress((int) (settings.alpha*100));
		// Runs last, so these sections start collapsed whatever the saved settings or the stretch
		// listener did above. A section opens only when its box is toggled afterwards.
		if (keepRatioBox != null) {
			keepRatioBox.setVisibility(View.INVISIBLE);
			setSectionVisible(R.id.lashenrootview, false);
		}
		setSectionVisible(R.id.yinyingrootview, false);
		setSectionVisible(R.id.waimohurootview, false);
		setSectionVisible(R.id.neimohurootview, false);
		setSectionVisible(R.id.maomohurootview, false);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	/**
	 * Red text marks an editable output size and gray a disabled one; the keep-ratio box is
	 * enabled and greyed along with them.
	 */
	public final void setCustomSizeEnabled(boolean enabled) {
		cutWidthEdit.setEnabled(enabled);
		cutHeightEdit.setEnabled(enabled);
		cutWidthEdit.setTextColor(enabled ? Color.RED : Color.GRAY);
		cutHeightEdit.setTextColor(!enabled ? Color.GRAY : Color.RED);
		keepRatioBox.setTextColor(enabled ? Color.BLACK : Color.GRAY);
		keepRatioBox.setEnabled(enabled);
	}

	/**
	 * Compares the field texts, not parsed numbers, so "00" doesn't count as 0. The box is checked
	 * with the flag cleared so its listener doesn't rewrite the fields. Unchecking needs no guard,
	 * because that listener acts only on checking.
	 */
	public void syncFullscreenState() {
		if(startXEdit.getText().toString().equals("0") && startYEdit.getText().toString().equals("0") &&
		   srcWidthEdit.getText().toString().equals(String.valueOf(imageWidth)) &&
		   srcHeightEdit.getText().toString().equals(String.valueOf(imageHeight))){
			   suppressEvents=false;
			fullscreenBox.setChecked(true);
			suppressEvents=true;
		}else{
			fullscreenBox.setChecked(false);
		}
		// Without stretch, the output size mirrors the absolute source size, so a source width of
		// -120 gives 120. With stretch and keep ratio, the height is derived again from the width.
		if(!lashenBox.isChecked()){
			cutWidthEdit.setText(String.valueOf(Math.abs(getSrcWidth())));
			cutHeightEdit.setText(String.valueOf(Math.abs(getSrcHeight())));
		}
		else if(keepRatioBox.isChecked()){
			syncHeight();
		}
	}
	
	/**
	 * Collapses a section by setting its height to 0 instead of changing its visibility, and
	 * expands it with WRAP_CONTENT. The id must exist in the layout.
	 */
	public final void setSectionVisible(int resId, boolean visible) {
		View root = findViewById(resId);
		LayoutParams layoutParams = root.getLayoutParams();
		if (visible) {
			layoutParams.height = LayoutParams.WRAP_CONTENT;
		} else {
			layoutParams.height = 0;
		}
		root.setLayoutParams(layoutParams);
	}

	/**
	 * Override point for subclasses with their own layout; the constructor calls it.
	 */
	public int getLayoutId() {
		return R.layout.dialog_cut_set;
	}

	public abstract void onConfirmed();
	
	@Override
	public void onClick(View p1)
	{
		// The dialog is closed first, then OK stores the values and notifies the subclass. The
		// views keep their contents after closing, so onConfirmed can still call the getters and
		// computeCropRect.
		cancel();
		if(p1.getId() == R.id.okbutton){
			saveSettings();
			onConfirmed();
		}
		else if (p1.getId() == R.id.cancelbutton)
		{
			onCancelled();
		}
	}


	/**
	 * Returns {x, y, w, h, outW, outH}, with the source rectangle normalised and clipped to the
	 * image. A negative size means the region extends back from the start: x 100 with w -30
	 * becomes x 70 with w 30. A left overhang shrinks the width (x -10, w 50 gives x 0, w 40). A
	 * right overhang is cut at the image edge (image width 100, x 80, w 50 gives w 20). y and h
	 * follow the same rules.
	 */
	public int[] computeCropRect(){
		CutSetDialog  p =this;
		int x=getStartX();
		int y=getStartY();
		int w=getSrcWidth();
		int h=getSrcHeight();
		
		int tw=0;
		int th=0;
		try{
			tw=Integer.valueOf(cutWidthEdit.getText().toString());
		}catch(Exception e){}
		try{
			th=Integer.valueOf(cutHeightEdit.getText().toString());
		}catch(Exception e){}
		

		if(w<0)x+=w;
		if(h<0)y+=h;
		w=Math.abs(w);
		h=Math.abs(h);
		if(x<0){w+=x;x=0;}
		w=x+w>p.imageWidth?p.imageWidth-x:w;
		if(y<0){h+=y;y=0;}
		h=y+h>p.imageHeight?p.imageHeight-y:h;
		// An output size that is empty, unparsable or not positive falls back to the clipped
		// source size.
		tw=tw<=0?w:tw;
		th=th<=0?h:th;
		return new int[]{x,y,w,h,tw,th};
	}
	
	
	public abstract void onCancelled();
	
	/**
	 * Writes into the shared PaintSettings2 object that hasSavedState and restoreLastState read.
	 * Output sizes that fail to parse are stored as 0, and blur levels are stored as 0 when their
	 * box is off, next to the separate enabled flags.
	 */
	public void saveSettings(){
		//数据储存
		PaintSettings2.getInstance().startX=getStartX();
		PaintSettings2.getInstance().startY=getStartY();
		PaintSettings2.getInstance().srcWidth=getSrcWidth();
		PaintSettings2.getInstance().srcHeight=getSrcHeight();
		PaintSettings2.getInstance().roundX=getRoundX();
		PaintSettings2.getInstance().roundY=getRoundY();
		PaintSettings2.getInstance().zRotation=getZRotation();
		PaintSettings2.getInstance().xRotation=getXRotation();
		PaintSettings2.getInstance().yRotation=getYRotation();
		int cutWidth=0;
		try{
			cutWidth=Integer.valueOf(cutWidthEdit.getText().toString());
		}catch(Exception e){}
		PaintSettings2.getInstance().cutWidth=cutWidth;
		int cutHeight=0;
		try{
			cutHeight=Integer.valueOf(cutHeightEdit.getText().toString());
		}catch(Exception e){}
		PaintSettings2.getInstance().cutHeight=cutHeight;
		PaintSettings2.getInstance().shadowSize=getShadowSize();
		PaintSettings2.getInstance().offsetX=getOffsetX();
		PaintSettings2.getInstance().offsetY=getOffsetY();
		PaintSettings2.getInstance().shadowColor=shadowColor;
		PaintSettings2.getInstance().alpha=getOpacity();

		PaintSettings2.getInstance().stretch=isStretch();
		PaintSettings2.getInstance().shadowEnabled=isShadowEnabled();
		
		PaintSettings2.getInstance().outerBlurEnabled=outerBlurBox.isChecked();
		PaintSettings2.getInstance().innerBlurEnabled=innerBlurBox.isChecked();
		PaintSettings2.getInstance().featherEnabled=featherBox.isChecked();
		
		PaintSettings2.getInstance().keepRatio=keepRatioBox.isChecked();
		PaintSettings2.getInstance().innerBlur=getInnerBlurValue();
		PaintSettings2.getInstance().outerBlur=getOuterBlurValue();
		PaintSettings2.getInstance().feather=getFeatherValue();
	}

	@Override
	public final void show()
	{
		super.show();
		WindowManager.LayoutParams params=getWindow().getAttributes();
		// Set after super.show so the dim amount applies to the window that is now showing.
		params.dimAmount=0.5f; 
		getWindow().setAttributes(params);
	}

	@Override
	public final void cancel()
	{
		super.cancel();
		WindowManager.LayoutParams params=getWindow().getAttributes();
		// Both buttons reach this through onClick, so dimAmount is reset to 1.0 after either
		// choice.
		params.dimAmount=1.0f; 
		getWindow().setAttributes(params);
	}
	
}
