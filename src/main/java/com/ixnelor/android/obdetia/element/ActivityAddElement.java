/*
 * Holds the shared screen logic for adding or editing one element of a video project, while each
 * subclass supplies the layout, the element instance, its display name and the final handling of
 * the result. onCreate reads the intent extras, calls loadElement, copies an existing element when
 * an id is given, fills every input field from the element and then attaches listeners. A single
 * `updating` flag stops the listeners from feeding back into each other when the code itself
 * writes a field. The OK button copies the field values into both the element and a result intent,
 * and the activity finishes only if applyResult accepts it. Picking a clip shape either rebuilds
 * the clip preview or opens a paint editor for a custom path, whose result returns through
 * onActivityResult.
 */
package com.ixnelor.android.obdetia.element;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import app.core.MainApplication;
import app.element.edit.ClipHolder;
import app.element.edit.ClipShapeMenu;
import app.element.edit.ElementItem;
import app.util.DisplayUtils;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEditClip;
import com.ixnelor.android.obdetia.video.ActivitySelectColorImage;

import java.util.UUID;

public abstract class ActivityAddElement extends ActivitySelectColorImage {
	
	/**
	 * Must be assigned by the subclass in loadElement, because onCreate reads it right after that
	 * call.
	 */
	public ElementItem element;
	/**
	 * Stays null when no "filename" extra is passed; the edit-existing branch of onCreate
	 * dereferences it.
	 */
	public VideoProject project;
	
	public CheckBox fullscreenBox, centerBox;
	public EditText xText, yText, alphaText;
	public SeekBar transparencySeekBar;
	public EditText pivotXText, pivotYText, cameraDistanceText;
	public EditText widthText, heightText;
	public EditText xRotationText, yRotationText, zRotationText;
	public CheckBox originalRatioBox;
	/**
	 * Taken from the intent (1080 by default) and used as the full-screen size and as the
	 * reference for centering.
	 */
	public int originalWidth, originalHeight;
	/**
	 * While true, the listeners react to changes. Code sets it false around its own setText or
	 * setChecked calls so that those writes do not trigger the opposite update again.
	 */
	public boolean updating = true;
	
	public CheckBox clipOutBox;
	public View clipImageView;
	
	/**
	 * Current clip preview; each replacement cancels the old session first.
	 */
	public ClipHolder clipSession;
	
	public static final int DEFAULT_VALUE=0;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the custom clip editor started in onCustom uses this request code. A result other
		// than RESULT_OK leaves the current shape untouched.
		if(requestCode == 6546321 && resultCode == Activity.RESULT_OK) {
			this.element.clipInside = data.getBooleanExtra("clipout", false);
			this.element.closedPath = data.getBooleanExtra("alloutline", false);
			// Shape type 5 gets the path size returned by the editor (1080 when absent) and the
			// points shared through MainApplication.instance.pointLists, which onCustom filled
			// before launch.
			this.element.setShapePoints(5, data.getIntExtra("width", 1080), data.getIntExtra("height", 1080), MainApplication.instance.pointLists, false);
			// If this changes the checked state, the clipOutBox listener rebuilds the session as
			// well; the explicit rebuild below also covers the case where the state does not
			// change.
			this.clipOutBox.setChecked(this.element.clipInside);
			if(this.clipSession != null) {
				this.clipSession.cancel();
			}
			this.clipSession = this.element.createClipPath(this.clipImageView, false);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(getLayoutId());
		if(DisplayUtils.isLandscape(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
		
		String filename = getIntent().getStringExtra("filename");
		this.originalWidth = getIntent().getIntExtra("width", 1080);
		this.originalHeight = getIntent().getIntExtra("height", 1080);
		if(filename != null)
			this.project = VideoLibrary.getVideo(filename);
		
		// Must run before the first use of this.element.
		loadElement();
		
		String eleid = getIntent().getStringExtra("eleid");
		// Editing an existing element copies it from the project, so a project must have been
		// loaded. The VideoProject-specific copy casts this.element, so in that case the subclass
		// must have loaded a VideoProject too. The title shows "+name(label of the source type)".
		if(eleid != null) {
			ElementItem fromItem = this.project.findElement(eleid);
			this.element.copyFrom(fromItem);
			if(fromItem instanceof VideoProject)
				((VideoProject)this.element).copyFrom((VideoProject) fromItem);
			this.element.text = fromItem.text;
			((TextView)findViewById(R.id.titleview)).setText(
					androidx.appcompat.app.AppHelpers.builder("+").append(getElementName()).append("(").append(ElementItem.getLabel(fromItem.type, this)).append(")").toString());
		} else {
			// A new element gets a random UUID as its text, which the OK button returns as the
			// "id" extra. Its title label is computed from the project's element count plus one.
			String elementText=UUID.randomUUID().toString();
			this.element.text=elementText;
			if(this.project != null)
				((TextView)findViewById(R.id.titleview)).setText(
						androidx.appcompat.app.AppHelpers.builder("+").append(getElementName()).append("(").append(ElementItem.getLabel(this.project.elementList.size() + 1, this)).append(")").toString());
		}
		
		((TextView)findViewById(R.id.okbutton)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each value is written both to the result intent and to the element. A field left
				// out of the intent keeps its previous value on the element.
				Intent intent = new Intent();
				intent.putExtra("id", element.text);
				// A blank or unparsable x is skipped: no "x" extra is added and element.width is
				// unchanged. y works the same way and goes into element.height.
				try {
					if(!androidx.appcompat.app.AppHelpers.isBlank(xText)) {
						intent.putExtra("x", Integer.valueOf(xText.getText().toString()));
						element.width=Integer.valueOf(xText.getText().toString());
					}
				} catch (NumberFormatException e) {
					
				}
				try {
					if(!androidx.appcompat.app.AppHelpers.isBlank(yText)) {
						intent.putExtra("y", Integer.valueOf(yText.getText().toString()));
						element.height=Integer.valueOf(yText.getText().toString());
					}
				} catch (NumberFormatException e) {
					
				}
				// The ratio box is optional in the layout. Its state goes to element.visible and
				// to the "isyuanshibili" extra.
				if(originalRatioBox != null) {
					intent.putExtra("isyuanshibili", originalRatioBox.isChecked());
					element.visible=originalRatioBox.isChecked();
				}
				intent.putExtra("normalwidth", element.displayWidth);
				intent.putExtra("normalheight", element.displayHeight);
				// The width field goes into element.pivotX and the height field into
				// element.pivotY. Unlike x and y, these two parses are not wrapped in a try block.
				if(!androidx.appcompat.app.AppHelpers.isBlank(widthText)) {
					intent.putExtra("width", Integer.valueOf(widthText.getText().toString()));
					element.pivotX=Integer.valueOf(widthText.getText().toString());
				}
				if(!androidx.appcompat.app.AppHelpers.isBlank(heightText)) {
					intent.putExtra("height", Integer.valueOf(heightText.getText().toString()));
					element.pivotY=Integer.valueOf(heightText.getText().toString());
				}
				// The seek bar, not alphaText, is the source of alpha. Progress 75 gives 0.75.
				intent.putExtra("alpha", ((float)transparencySeekBar.getProgress()) / 100);
				element.alpha=((float)transparencySeekBar.getProgress()) / 100;
				// Pivots default to 50 when the field is empty or unparsable and are capped at
				// 100. With the three-digit filter, "250" becomes 100.
				int pivotx = 50;
				try {
					pivotx = Integer.valueOf(pivotXText.getText().toString());
					if(pivotx > 100)
						pivotx = 100;
				} catch (Exception e) {
					
				}
				intent.putExtra("pivotx", pivotx);
				element.offsetX= pivotx;
				int pivoty = 50;
				try {
					pivoty = Integer.valueOf(pivotYText.getText().toString());
					if(pivoty > 100)
						pivoty = 100;
				} catch (Exception e) {
					
				}
				intent.putExtra("pivoty", pivoty);
				element.offsetY= pivoty;
				// Field value n maps to 1 + n/50, so "25" gives 1.5 and an empty field gives 1.
				// This is the inverse of the display formula used when the field is filled in
				// onCreate.
				float cameraDistance = 1;
				try {
					cameraDistance = 1 + ((float)Integer.valueOf(cameraDistanceText.getText().toString()) / 50);
				} catch (Exception e) {
					
				}
				intent.putExtra("cameradistance", cameraDistance);
				element.scale= cameraDistance;
				// The z rotation goes to element.rotation, the x rotation to element.translateY
				// and the y rotation to element.translateX. Empty or unparsable text leaves them
				// unchanged.
				try {
					if(!zRotationText.getText().toString().isEmpty()) {
						intent.putExtra("zrotation", Float.valueOf(zRotationText.getText().toString()));
						element.rotation = Float.valueOf(zRotationText.getText().toString());
					}
				} catch (NumberFormatException e) {
					
				}
				try {
					if(!xRotationText.getText().toString().isEmpty()) {
						intent.putExtra("xrotation", Float.valueOf(xRotationText.getText().toString()));
						element.translateY=Float.valueOf(xRotationText.getText().toString());
					}
				} catch (NumberFormatException e) {
					
				}
				try {
					if(!yRotationText.getText().toString().isEmpty()) {
						intent.putExtra("yrotation", Float.valueOf(yRotationText.getText().toString()));
						element.translateX = Float.valueOf(yRotationText.getText().toString());
					}
				} catch (NumberFormatException e) {
					
				}
				intent.putExtra("visible", element.selectable);
				intent.putExtra("locked", element.locked);
				intent.putExtra("clipout", clipOutBox.isChecked());
				element.clipInside=clipOutBox.isChecked();
				intent.putExtra("alloutline", element.closedPath);
				intent.putExtra("pathtype", element.shapeType);
				intent.putExtra("pathwidth", element.originX);
				intent.putExtra("pathheight", element.originY);
				// The point list is handed over through the application singleton, not through the
				// intent.
				MainApplication.instance.pointLists = element.points;
				// The subclass may reject the result. The activity then stays open, although the
				// element has already been modified above.
				if(ActivityAddElement.this.applyResult(intent)) {
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		((TextView) findViewById(R.id.cancelbutton)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		this.fullscreenBox = (CheckBox)findViewById(R.id.fullscreenbox);
		this.centerBox = (CheckBox)findViewById(R.id.juzhongbox);
		this.xText = ((EditText) findViewById(R.id.xtextview));
		this.xText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Only x and y accept a minus sign, so the element may be placed off-screen to the left or
		// top.
		this.xText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		this.yText = ((EditText) findViewById(R.id.ytextview));
		this.yText.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.yText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		this.xText.setText(String.valueOf(this.element.width));
		this.yText.setText(String.valueOf(this.element.height));
		this.alphaText = ((EditText)findViewById(R.id.alphaview));
		// The text is set before the watcher is attached, since the watcher uses
		// transparencySeekBar, which is only assigned below.
		this.alphaText.setText(String.valueOf(this.element.alpha));
		this.alphaText.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.alphaText.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
		this.alphaText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Text drives the seek bar: "0.42" sets progress 42. Clearing `updating` stops
				// onProgressChanged from rewriting the text the user is typing. Unparsable text is
				// ignored.
				if(updating) {
					updating = false;
					try {
						float i = Float.valueOf(alphaText.getText().toString()) * 100;
						transparencySeekBar.setProgress((int) i);
					} catch (Exception e) {
						
					}
					updating = true;
				}
			}
		});
		this.transparencySeekBar = (SeekBar)findViewById(R.id.toumingseekbar);
		this.transparencySeekBar.setMax(100);
		// The cast truncates, so alpha 0.755 shows as 75.
		this.transparencySeekBar.setProgress((int) (this.element.alpha * 100));
		this.transparencySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The seek bar drives the text: progress 30 writes "0.3", and the cleared flag
				// stops the text watcher from setting the progress back.
				if(updating) {
					updating = false;
					alphaText.setText(String.valueOf(((float)progress) / 100));
					updating = true;
				}
			}
		});
		this.pivotXText = ((EditText) findViewById(R.id.pivotxtext));
		this.pivotXText.setText(String.valueOf(this.element.offsetX));
		this.pivotXText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// At most three digits are allowed, so values from 0 to 999 can be typed. The OK button
		// clamps them to 100.
		this.pivotXText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
		this.pivotXText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		this.pivotYText = ((EditText) findViewById(R.id.pivotytext));
		this.pivotYText.setText(String.valueOf(this.element.offsetY));
		this.pivotYText.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.pivotYText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
		this.pivotYText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		this.cameraDistanceText = ((EditText) findViewById(R.id.cameradistancetext));
		// Scale 1.5 shows as 25. With the two-digit filter, the reachable scales run from 1 to
		// 2.98.
		this.cameraDistanceText.setText(String.valueOf((int)((this.element.scale - 1) * 50)));
		this.cameraDistanceText.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.cameraDistanceText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
		this.cameraDistanceText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		this.widthText=((EditText)findViewById(R.id.kuanduview));
		this.widthText.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.widthText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		this.heightText=((EditText)findViewById(R.id.gaoduview));
		this.heightText.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.heightText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		this.widthText.setText(String.valueOf(this.element.pivotX));
		this.heightText.setText(String.valueOf(this.element.pivotY));
		this.zRotationText = ((EditText)findViewById(R.id.zrotationview));
		this.zRotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.zRotationText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
		this.zRotationText.setText(String.valueOf(this.element.rotation));
		this.zRotationText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		this.xRotationText = ((EditText)findViewById(R.id.xrotationview));
		this.xRotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.xRotationText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
		this.xRotationText.setText(String.valueOf(this.element.translateY));
		this.xRotationText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		this.yRotationText = ((EditText)findViewById(R.id.yrotationview));
		this.yRotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.yRotationText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
		this.yRotationText.setText(String.valueOf(this.element.translateX));
		this.yRotationText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		this.originalRatioBox = ((CheckBox)findViewById(R.id.yuanshibilibox));
		// Aspect-ratio locking exists only when the layout contains the ratio box. Otherwise both
		// watchers stay null.
		if(this.originalRatioBox != null) {
			originalRatioBox.setChecked(this.element.isVisible());
			// When the box is locked, a height edit sets width = height * ratio, so ratio 1.5 and
			// height 200 give 300. For a non-VideoProject element whose height equals
			// displayHeight, displayWidth is used exactly, which avoids rounding drift. The width
			// watcher is detached during the write so it does not call syncHeight back. An empty
			// field counts as 0.
			this.heightWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (originalRatioBox.isChecked()) {
						float ratio = element.getAspectRatio(ActivityAddElement.this);
						if (ratio != 0) {
							int height = 0;
							if (!heightText.getText().toString().isEmpty()) {
								height = Integer.valueOf(heightText.getText().toString());
							}
							int newWidth = (int) (height * ratio);

							if (!(element instanceof VideoProject) && height == element.displayHeight)
								newWidth = element.displayWidth;
							widthText.removeTextChangedListener(widthWatcher);
							widthText.setText(String.valueOf(newWidth));
							widthText.addTextChangedListener(widthWatcher);
						}
					}
				}
			};
			this.widthWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// A width edit re-derives the height through syncHeight.
					if (originalRatioBox.isChecked()) {
						syncHeight();
					}
				}
			};
			originalRatioBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Turning the lock on immediately fits the height to the current width.
					if(isChecked)
						syncHeight();
				}
			});
			// The watchers are attached after the initial setText calls, so the loaded sizes are
			// not recomputed on start.
			widthText.addTextChangedListener(widthWatcher);
			heightText.addTextChangedListener(heightWatcher);
		}
        // Acts only on a user check. The ratio lock is turned off first, so writing the
        // full-screen width and height is not overridden by the ratio watchers. The width and
        // height watchers still call updateCheckStates, which checks the box once all four values
        // match.
        this.fullscreenBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked && updating) {
					if(originalRatioBox != null)
						originalRatioBox.setChecked(false);
					updating = false;
					xText.setText("0");
					yText.setText("0");
					widthText.setText(String.valueOf(originalWidth));
					heightText.setText(String.valueOf(originalHeight));
					updating = true;
				}
			}
        });
        this.centerBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Runs on both check and uncheck, but centerElement does nothing unless the box is
				// checked.
				centerElement();
			}
        });
        this.xText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any manual move unchecks centering. updateCheckStates then checks it again if
				// the new position is still centered.
				if(updating) {
					centerBox.setChecked(false);
					updateCheckStates();
				}
			}
		});
        this.yText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(updating) {
					centerBox.setChecked(false);
					updateCheckStates();
				}
			}
		});
        this.widthText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Size edits always re-run updateCheckStates, which recenters x and y while the
				// center box is checked.
				updateCheckStates();
			}
		});
        this.heightText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateCheckStates();
			}
		});
        // Derives the initial state of the full-screen and center boxes from the loaded values.
        updateCheckStates();
        
        this.clipOutBox = (CheckBox) findViewById(R.id.clipoutbutton);
        this.clipImageView = findClipImageView();
        // The box is checked before its listener is attached, so no session is built here; the
        // initial one is created at the end of onCreate.
        this.clipOutBox.setChecked(this.element.clipInside);
        this.clipOutBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Toggling rebuilds the preview with the new clipInside value.
				ActivityAddElement.this.element.clipInside = isChecked;
				if(ActivityAddElement.this.clipSession != null) {
					ActivityAddElement.this.clipSession.cancel();
				}
				ActivityAddElement.this.clipSession = ActivityAddElement.this.element.createClipPath(ActivityAddElement.this.clipImageView, false);
			}
		});
        this.findViewById(R.id.clipselect).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu callbacks pass shape types 0 to 3 to setShape. The rectangle clears the
				// clip session entirely, while the other shapes rebuild it.
				new ClipShapeMenu(ActivityAddElement.this) {
					@Override
					public void onRectangle() {
						ActivityAddElement.this.element.setShape(0, 0, 0, null);
						if(ActivityAddElement.this.clipSession != null) {
							ActivityAddElement.this.clipSession.cancel();
							ActivityAddElement.this.clipSession = null;
						}
					}
					
					@Override
					public void onStar() {
						ActivityAddElement.this.element.setShape(1, 0, 0, null);
						if(ActivityAddElement.this.clipSession != null) {
							ActivityAddElement.this.clipSession.cancel();
						}
						ActivityAddElement.this.clipSession = ActivityAddElement.this.element.createClipPath(ActivityAddElement.this.clipImageView, false);
					}
					
					@Override
					public void onRound() {
						ActivityAddElement.this.element.setShape(2, 0, 0, null);
						if(ActivityAddElement.this.clipSession != null) {
							ActivityAddElement.this.clipSession.cancel();
						}
						ActivityAddElement.this.clipSession = ActivityAddElement.this.element.createClipPath(ActivityAddElement.this.clipImageView, false);
					}
					
					@Override
					public void onCircle() {
						ActivityAddElement.this.element.setShape(3, 0, 0, null);
						if(ActivityAddElement.this.clipSession != null) {
							ActivityAddElement.this.clipSession.cancel();
						}
						ActivityAddElement.this.clipSession = ActivityAddElement.this.element.createClipPath(ActivityAddElement.this.clipImageView, false);
					}
					
					@Override
					public void onCustom() {
						// The size falls back to 1080 for an empty, unparsable or zero field, so
						// "" and "0" both send 1080. prepareClipIntent runs before the extras are
						// added, and the result arrives in onActivityResult.
						Intent intent = new Intent(ActivityAddElement.this, ActivityPaintEditClip.class);
						int width=1080;
						int height=1080;
						try{
							width = Integer.valueOf(widthText.getText().toString());
							if(width==0)
								width=1080;
						}catch(Exception e){}
						try{
							height = Integer.valueOf(heightText.getText().toString());
							if(height==0)
								height=1080;
						}catch(Exception e){}
						ActivityAddElement.this.prepareClipIntent(intent);
						intent.putExtra("width", width);
						intent.putExtra("height", height);
						intent.putExtra("pathwidth", ActivityAddElement.this.element.originX);
						intent.putExtra("pathheight", ActivityAddElement.this.element.originY);
						MainApplication.instance.pointLists = ActivityAddElement.this.element.points;
						ActivityAddElement.this.startActivityForResult(intent, 6546321);
					}
				}.showAt(ActivityAddElement.this.findViewById(R.id.clipselect));
			}
		});
        
        // The clip view must be resolved first, because createClipPath draws into it.
        this.clipSession = this.element.createClipPath(this.clipImageView, false);
	}
	
	/**
	 * Subclasses may override this to supply a different view for the clip preview.
	 */
	public View findClipImageView() {
		return this.findViewById(R.id.clipimageview);
	}
	
	/**
	 * Passed to setContentView at the start of onCreate.
	 */
	public abstract int getLayoutId();
	
	/**
	 * Must assign element; it runs before any field is read from it.
	 */
	public abstract void loadElement();
	
	public abstract String getElementName();
	
	/**
	 * Return true to accept the result intent and finish the activity; false keeps the screen
	 * open.
	 */
	public abstract boolean applyResult(Intent intent);
	
	/**
	 * Places the element in the middle: x = (originalWidth - width) / 2, so 1080 and 600 give 240,
	 * and width 1200 gives -60. An unparsable size falls back to the original size, which gives 0.
	 * Clearing `updating` stops the x and y watchers from unchecking the center box.
	 */
	public final void centerElement() {
		if(this.centerBox.isChecked() && this.updating) {
			int width = originalWidth;
			try {
				width = Integer.valueOf(this.widthText.getText().toString());
			} catch (Exception e) {
				
			}
			int height = originalHeight;
			try {
				height = Integer.valueOf(this.heightText.getText().toString());
			} catch (Exception e) {
				
			}
			this.updating = false;
			this.xText.setText(String.valueOf((originalWidth - width) / 2));
			this.yText.setText(String.valueOf((originalHeight - height) / 2));
			this.updating = true;
		}
	}

	/**
	 * Height = width / ratio, so ratio 1.5 and width 300 give 200. A ratio of 0 skips the update.
	 * For a non-VideoProject element at its displayWidth, displayHeight is used exactly. The
	 * height watcher is detached during the write so it does not call back into the width
	 * calculation.
	 */
	public final void syncHeight() {
		float ratio = this.element.getAspectRatio(this);
		if(ratio != 0) {
			int width = 0;
			if (!widthText.getText().toString().isEmpty()) {
				width = Integer.valueOf(widthText.getText().toString());
			}
			int newHeight = (int)(width / ratio);

			if(!(this.element instanceof VideoProject) && width == this.element.displayWidth)
				newHeight = this.element.displayHeight;
			heightText.removeTextChangedListener(heightWatcher);
			heightText.setText(String.valueOf(newHeight));
			heightText.addTextChangedListener(heightWatcher);
		}
	}

	/**
	 * Kept in fields so each watcher can be removed while the other one writes.
	 */
	public TextWatcher heightWatcher, widthWatcher;
	/**
	 * Hook run before the custom clip editor is launched; by default it clears the banner in
	 * MainApplication.
	 */
	public void prepareClipIntent(Intent intent) {
		MainApplication.instance.setBanner(null);
	}

	/**
	 * Full-screen mode requires an exact text match, so "00" in the x field does not count. The
	 * box is checked with `updating` cleared so its listener does not rewrite the fields. If the
	 * center box is not checked, it is checked automatically when the values are already centered:
	 * original 1080, width 600 and x 240 qualify. That check calls centerElement while `updating`
	 * is false, so nothing is rewritten.
	 */
	public final void updateCheckStates() {
		boolean fullScreenMode = this.xText.getText().toString().equals("0")
				&& yText.getText().toString().equals("0")
				&& widthText.getText().toString().equals(String.valueOf(originalWidth))
				&& heightText.getText().toString().equals(String.valueOf(originalHeight));
		if (fullScreenMode) {
			updating = false;
			fullscreenBox.setChecked(true);
			updating = true;
		} else {
			fullscreenBox.setChecked(false);
		}
		if(this.centerBox.isChecked()) {
			centerElement();
		} else {
			updating = false;
			int width = originalWidth;
			try {
				width = Integer.valueOf(this.widthText.getText().toString());
			} catch (Exception e) {

			}
			int height = originalHeight;
			try {
				height = Integer.valueOf(this.heightText.getText().toString());
			} catch (Exception e) {

			}
			int x = 0;
			try {
				x = Integer.valueOf(this.xText.getText().toString());
			} catch (Exception e) {

			}
			int y = 0;
			try {
				y = Integer.valueOf(this.yText.getText().toString());
			} catch (Exception e) {

			}
			if(originalWidth - width == x * 2 && originalHeight - height == y * 2) {
				this.centerBox.setChecked(true);
			}
			updating = true;
		}
	}
	
	/**
	 * Declared final, so subclasses cannot react to converted text here.
	 */
	@Override
	public final void onTextConverted(String result) {
		
	}
	
}
