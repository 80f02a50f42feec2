/*
 * Base screen for adding or editing one action in a video project. Subclasses supply the layout,
 * the element picker intent and the final result extras. This class loads any existing action
 * named by the "filename" and "actionid" extras and fills the count, delay, end-hide and effect
 * fields from it. Element and effect choices return through onActivityResult under fixed request
 * codes. Effects that fail checkEffect are fetched on a background thread that reports through
 * progressHandler. submitResult gathers the fields, clamps the effect speed and finishes only when
 * the subclass accepts the intent.
 */
package com.ixnelor.android.obdetia.action;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.actiontree.ElementNode;
import app.core.MainApplication;
import app.dialog.ActivityLauncher;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.dialog.TouchFadeListener;
import app.util.DisplayUtils;
import app.element.edit.ElementItem;
import app.gif.dialog.GifEncoder;
import app.io.FileSink;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.effect.ForegroundEffectBaseImpl;
import com.ixnelor.android.obdetia.effect.IForegroundEffect;
import com.ixnelor.android.obdetia.nets.SelectNetSourceActivity;
import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.video.ActivitySelectColorImage;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public abstract class ActivityAddAction extends ActivitySelectColorImage {
	/**
	 * Resource key of the chosen element. It is null for a new action until one is picked, and it
	 * is sent back as "elementid".
	 */
	public String elementId;
	public String actionId;
	/**
	 * The action being edited, found by actionId; null when a new action is being added.
	 */
	public ElementNode actionItem;
	public EditText delayView;
	public EditText numView;
	public CheckBox endHideBox;
	public TextView elementTextView;
	public VideoProject actionFile;
	
	/**
	 * Name of the chosen effect with any file extension removed; null means no effect, and then no
	 * "effect" extra is sent.
	 */
	public String effectPath;
	public CheckBox effectBox;
	public EditText effectSpeedText;
	public ImageView effectImage;
	
	/**
	 * Created in setupViews during onCreate, so its messages are handled on the main thread and it
	 * may touch views and dialogs.
	 */
	public Handler progressHandler;

	public static final int DEFAULT_ZERO = 0;
	
	// false while the effect box is checked from code, so no effect picker is opened
	public boolean autoSelectEnabled = true;
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * selectElement adds the "filename" and "elementid" extras to the intent returned here before
	 * launching it.
	 */
	public abstract Intent createSelectIntent();
	
	/**
	 * Returning true lets submitResult set RESULT_OK and finish; returning false leaves the screen
	 * open with nothing returned.
	 */
	public abstract boolean fillResultIntent(Intent intent);
	
	public abstract int getLayoutId();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		if(DisplayUtils.isLandscape(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setupViews();
	}
	
	/**
	 * Hook called after a new element is picked and before any automatic submit for the copy
	 * request code.
	 */
	public void onElementChanged(){
		
	}
	
	/**
	 * Request code 5456 makes onActivityResult submit as soon as an element is chosen, while 5555
	 * only updates the label and elementId.
	 */
	public void selectElement(boolean copyMode){
		Intent intent = createSelectIntent();
		intent.putExtra("filename", this.actionFile.fileName);
		intent.putExtra("elementid", this.elementId);
		ActivityLauncher.startActivityForResultThrottled(this, intent, copyMode ? 5456 : 5555);
	}
	
	public void setupViews() {
		// arg1 1 shows a non-cancelable loading dialog once, and arg1 2 dismisses it and refreshes
		// the preview. arg2 1 with arg1 2 also submits, which is used for request code 55566.
		this.progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					if (ActivityAddAction.this.progressDialog == null) {
						ActivityAddAction.this.progressDialog = new LoadingDialog(ActivityAddAction.this);
						ActivityAddAction.this.progressDialog.setCancelable(false);
						ActivityAddAction.this.progressDialog.show();
					}
				} else if (msg.arg1 == 2) {
					Dialog dialog = ActivityAddAction.this.progressDialog;
					if (dialog != null) {
						dialog.cancel();
						ActivityAddAction.this.progressDialog = null;
					}
					refreshEffectImage();
					if (msg.arg2 == 1) {
						submitResult();
					}
				}
			}
		};
		this.actionFile = VideoLibrary.getVideo(getIntent().getStringExtra("filename"));
		this.actionId = getIntent().getStringExtra("actionid");
		if(this.actionId != null)
			this.actionItem = this.actionFile.findActionById(this.actionId);
		TextView nameText = (TextView)this.findViewById(R.id.nameview);
		nameText.setText(this.getIntent().getStringExtra("indexname"));
		this.delayView = (EditText)this.findViewById(R.id.delayview);
		// Seven digits cap the delay at 9999999, which still fits in an int when submitResult
		// parses it.
		InputFilter[] delayFilter = {new InputFilter.LengthFilter(7)};
		this.delayView.setFilters(delayFilter);
		this.delayView.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.delayView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		this.endHideBox = (CheckBox)this.findViewById(R.id.endhidebox);
		if(this.endHideBox != null)
			this.endHideBox.setChecked(this.actionItem == null ? false : this.actionItem.hidden);
		this.numView = (EditText)this.findViewById(R.id.numview);
		if(this.numView != null){
			// Four digits cap the count at 9999.
			InputFilter[] numFilter = {new InputFilter.LengthFilter(4)};
			this.numView.setFilters(numFilter);
		}
		this.elementTextView = (TextView)this.findViewById(R.id.elementtextview);
		// An empty key is treated like null, so no label lookup is done.
		this.elementId = this.actionItem == null ? null : this.actionItem.resourceKey;
		if(this.elementTextView != null && this.elementId != null && !this.elementId.isEmpty()){
			this.elementTextView.setText(ElementItem.getLabel(actionFile.findElement(elementId).type, this));
		}
		// Defaults for a new action: count 1 and delay 0.
		int num = 1;
		int delay = 0;
		if(this.actionItem != null){
			delay = this.actionItem.offset;
			num = this.actionItem.getUnit();
			this.effectPath = this.actionItem.label;
		}
		if(this.numView != null){
			this.numView.setInputType(InputType.TYPE_CLASS_NUMBER);
			this.numView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
			this.numView.setText(String.valueOf(num));
		}
		this.delayView.setText(String.valueOf(delay));
		
		TextView button = (TextView) this.findViewById(R.id.okbutton);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitResult();
			}
		});
		button = (TextView) this.findViewById(R.id.cancelbutton);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		View button_ = this.findViewById(R.id.elementselectbutton);
		if(button_ != null){
			button_.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectElement(false);
				}
			});
			button_.setOnTouchListener(new TouchFadeListener(button_));
		}
		button_ = this.findViewById(R.id.effectbutton);
		if(button_ != null){
			button_.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(ActivityAddAction.this, SelectNetSourceActivity.class);
					intent.putExtra("sourcetype", 3);
					ActivityLauncher.startActivityForResultThrottled(ActivityAddAction.this, intent, 5556);
				}
			});
			button_.setOnTouchListener(new TouchFadeListener(button_));
		}
		this.effectImage = (ImageView)this.findViewById(R.id.effectimage);
		this.effectBox = (CheckBox)this.findViewById(R.id.effectbox);
		if(this.effectBox != null) {
			this.effectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(!isChecked) {
						effectPath = null;
						refreshEffectImage();
					} else {
						if(autoSelectEnabled) {
							Intent intent = new Intent(ActivityAddAction.this, SelectNetSourceActivity.class);
							intent.putExtra("sourcetype", 3);
							ActivityLauncher.startActivityForResultThrottled(ActivityAddAction.this, intent, 5556);
						}
					}
				}
			});
			// Long-pressing a preview that has an effect offers to export it as a GIF; returning
			// false leaves the long click unconsumed.
			this.effectImage.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(effectPath != null) {
						ConfirmDialog dialog = new ConfirmDialog(ActivityAddAction.this, getResources().getString(R.string.daochutexiaotu)) {
							@Override
							public void onOk() {
								OutputStream outputStream = null;
								Uri insertedUri = null;
								try {
									// Four 128x128 demo frames at progress 0.1, 0.3, 0.5 and 0.7
									// become the four GIF frames.
									Bitmap bm[] = new Bitmap[] {
											ForegroundEffectBaseImpl.getClassInstance(getClass(), effectPath).getDemo(128, 128, 0.1f),
											ForegroundEffectBaseImpl.getClassInstance(getClass(), effectPath).getDemo(128, 128, 0.3f),
											ForegroundEffectBaseImpl.getClassInstance(getClass(), effectPath).getDemo(128, 128, 0.5f),
											ForegroundEffectBaseImpl.getClassInstance(getClass(), effectPath).getDemo(128, 128, 0.7f)
									};
									GifEncoder gifEncoder = new GifEncoder();
									String fileName = "min_" + effectPath + ".gif";
									// On API 29 and later the file is inserted through MediaStore,
									// and insertedUri is kept so a failed write can remove the
									// row. Older versions write into the app directory through
									// SAFFile.
									if (android.os.Build.VERSION.SDK_INT >= 29){
										ContentValues values = new ContentValues();
										values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
										values.put(MediaStore.Images.ImageColumns.DESCRIPTION, fileName);
										values.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif");
										Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
										insertedUri = uri;
										outputStream = getContentResolver().openOutputStream(uri);
										gifEncoder.encodeBitmaps(bm, outputStream);
										Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
										sendBroadcast(intent);
										// The return still runs the finally block, so the stream
										// is closed on success as well.
										return;
									} else {
										SAFFile outputStoreFile = new SAFFile(MainApplication.getObdetiaDir() + fileName);
										outputStoreFile.getParentFile().mkdirs();
										outputStream = new FileSink(outputStoreFile);
										gifEncoder.encodeBitmaps(bm, outputStream);
										Uri uri = outputStoreFile.getUri();
										Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
										sendBroadcast(intent);
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
									// Only the MediaStore path sets insertedUri, so cleanup is
									// skipped when the failure happened before or without an
									// insert.
									if(insertedUri != null) {
										try {
											getContentResolver().delete(insertedUri, null, null);
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
									Toast.makeText(ActivityAddAction.this, "Export failed", Toast.LENGTH_SHORT).show();
								} finally {
									if(outputStream != null) {
										try{
											outputStream.close();
										}catch(IOException ex) {
											ex.printStackTrace();
										}
									}
								}
							}
							@Override
							public void onCancel() {
							}
						};
						dialog.show();
					}
					return false;
				}
			});
		}
		this.effectSpeedText = (EditText)this.findViewById(R.id.effectspeedtext);
		if(this.effectSpeedText != null) {
			this.effectSpeedText.setInputType(InputType.TYPE_CLASS_NUMBER);
			// The dot is allowed so fractional speeds can be typed; text that does not parse falls
			// back to 1.0 in submitResult.
			this.effectSpeedText.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
			if(this.actionItem != null) {
				this.effectPath = this.actionItem.label;
				// For an existing action the speed is stored in its alpha field, while new actions
				// start at "1.0".
				this.effectSpeedText.setText(String.valueOf(this.actionItem.alpha));
			} else {
				this.effectSpeedText.setText("1.0");
			}
		}
		// When the stored effect resolves, the box is checked with autoSelectEnabled off so its
		// listener does not open the effect picker.
		if(this.effectImage != null && this.refreshEffectImage()){
			autoSelectEnabled = false;
			this.effectBox.setChecked(true);
			autoSelectEnabled = true;
		}
	}
	
	/**
	 * Returns true only when effectPath names an effect that resolves to an instance. Blank or
	 * unresolved names clear the preview. effectImage must be non-null here.
	 */
	public final boolean refreshEffectImage() {
		if(effectPath == null || effectPath.trim().isEmpty()){
			this.effectImage.setImageBitmap(null);
			return false;
		}
		IForegroundEffect effect = ForegroundEffectBaseImpl.getClassInstance(this.getClass(), effectPath);
		if(effect != null){
			this.effectImage.setImageBitmap(effect.getDemo());
			return true;
		}
		this.effectImage.setImageBitmap(null);
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// Both element codes update the label and id, and only 5456 goes on to submit.
			if(requestCode == 5456 || requestCode == 5555){
				String name = data.getStringExtra("index");
				this.elementTextView.setText(name);
				this.elementId = data.getStringExtra("elementid");
				this.onElementChanged();
				if(requestCode == 5456)
					this.submitResult();
			} else if(requestCode == 5556 || requestCode == 55566){
				String fileName = data.getStringExtra("filename");
				if(fileName != null){
					// Drops the extension, so "spark.zip" becomes "spark". i > 0 keeps a name such
					// as ".cfg" whole.
					int i = fileName.lastIndexOf(".");
					if(i > 0)
						fileName = fileName.substring(0, i);
					String effectName = fileName;
					// An effect that fails checkEffect is loaded off the main thread, bracketed by
					// show and hide messages to progressHandler.
					if(!ForegroundEffectBaseImpl.checkEffect(fileName)){
						new Thread() {
							@Override
							public void run() {
								Message message = new Message();
								message.arg1 = 1;
								progressHandler.sendMessage(message);
								try {
									ForegroundEffectBaseImpl.loadNetEffect(effectName);
									if(ForegroundEffectBaseImpl.checkEffect(effectName)){
										// effectPath changes only if the load makes the check
										// pass; otherwise the previous effect stays.
										effectPath = effectName;
									}
									
									message = new Message();
									message.arg1 = 2;
									if(requestCode == 55566)
										message.arg2 = 1;
									progressHandler.sendMessage(message);
									// The checkbox is changed through post because views must be
									// changed on the main thread.
									effectBox.post(new Runnable() {
										@Override
										public void run() {
											autoSelectEnabled = false;
											effectBox.setChecked(true);
											autoSelectEnabled = true;
										}
									});
								} catch (Exception e) {
									// On failure the dialog is only hidden; nothing is submitted,
									// even for 55566.
									e.printStackTrace();
									message = new Message();
									message.arg1 = 2;
									progressHandler.sendMessage(message);
								}
							}
						}.start();
					} else {
						// The effect is already available, so the box is checked silently and the
						// path applied at once.
						autoSelectEnabled = false;
						effectBox.setChecked(true);
						autoSelectEnabled = true;
						effectPath = fileName;
						refreshEffectImage();
						if(requestCode == 55566)
							this.submitResult();
					}
				}else{
					// A result without a filename clears the effect.
					effectPath = null;
					refreshEffectImage();
					if(requestCode == 55566)
						this.submitResult();
				}
			}
		}
	}
	
	/**
	 * Builds the result from the current fields. A new action gets a random UUID as its id, and
	 * "state" is sent only when editing.
	 */
	public final void submitResult(){
		Intent intent = new Intent();
		if(this.actionId == null)
			this.actionId = UUID.randomUUID().toString();
		intent.putExtra("actionid", this.actionId);
		if(this.actionItem != null)
			intent.putExtra("state", this.actionItem.kind);
		if(this.numView != null){
			// A "0" count falls back to 1, as does the case where the AppHelpers.isBlank check is true.
			if(!androidx.appcompat.app.AppHelpers.isBlank(this.numView) && !this.numView.getText().toString().trim().equals("0"))
				intent.putExtra("num", Integer.valueOf(this.numView.getText().toString()));
			else
				intent.putExtra("num", 1);
		} else {
			intent.putExtra("num", 1);
		}
		if(this.endHideBox != null){
			intent.putExtra("endhide", this.endHideBox.isChecked());
		}
		// An empty delay is sent as 0; the digit-only key listener keeps other text from reaching
		// Integer.valueOf.
		if (this.delayView.getText().toString().isEmpty())
			intent.putExtra("delay", 0);
		else
			intent.putExtra("delay", Integer.valueOf(this.delayView.getText().toString()));
		if(this.effectPath != null)
			intent.putExtra("effect", this.effectPath);
		if(this.effectSpeedText != null) {
			float speed = 1.0f;
			try {
				speed = Float.valueOf(this.effectSpeedText.getText().toString());
			} catch (Exception e) {
			}
			// Speed is clamped to 0.1 through 8.0. For example "12" becomes 8.0, "0.05" becomes
			// 0.1, and "." fails to parse and stays 1.0.
			if(speed > 8.0f)
				speed = 8.0f;
			if(speed < 0.1)
				speed = 0.1f;
			intent.putExtra("effectspeed", speed);
		}
		intent.putExtra("elementid", this.elementId);
		// The subclass adds its own extras and decides whether the screen may close.
		boolean bl = this.fillResultIntent(intent);
		if(bl) {
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
	}
}
