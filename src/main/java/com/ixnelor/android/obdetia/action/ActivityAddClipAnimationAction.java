/*
 * Edits a clip animation action for one chosen element: move x and y, rotation, x and y scale,
 * duration, and a reset flag. setupViews limits each field to digit input and fills the fields
 * from the edited SpacerElement or from defaults. fillResultIntent first makes sure an element is
 * selected, then parses the non-blank fields into intent extras.
 */
package com.ixnelor.android.obdetia.action;

import android.content.Intent;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.element.ActivitySelectElement;

import app.actiontree.SpacerElement;

public class ActivityAddClipAnimationAction extends ActivityAddAction {
	public EditText timeText;
	public EditText xText;
	public EditText yText;
	public EditText rotationText;
	public EditText scaleXText;
	public EditText scaleYText;
	public CheckBox resetBox;

	@Override
	public final Intent createSelectIntent() {
		// The selector is opened with type 0.
		Intent intent = new Intent(ActivityAddClipAnimationAction.this, ActivitySelectElement.class);
		intent.putExtra("type", 0);
		return intent;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_addclipanimationaction;
	}

	@Override
	public final void setupViews() {
		super.setupViews();
		
		timeText = (EditText) findViewById(R.id.timeview);
		timeText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Duration accepts digits only; move and rotation also accept "-", and scale accepts "."
		// but not "-".
		timeText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		
		xText = (EditText) findViewById(R.id.xview);
		xText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// "-" is accepted anywhere in the text, so input like "1-2" reaches Integer.valueOf and
		// fails there.
		xText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		
		yText = (EditText) findViewById(R.id.yview);
		yText.setInputType(InputType.TYPE_CLASS_NUMBER);
		yText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		
		rotationText = (EditText) findViewById(R.id.rotationtext);
		rotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
		rotationText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
		
		scaleXText = (EditText) findViewById(R.id.scalextext);
		scaleXText.setInputType(InputType.TYPE_CLASS_NUMBER);
		scaleXText.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
		
		scaleYText = (EditText) findViewById(R.id.scaleytext);
		scaleYText.setInputType(InputType.TYPE_CLASS_NUMBER);
		scaleYText.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
		
		// The SpacerElement's paddingLeft, paddingTop and paddingRight carry move x, move y and
		// rotation, and flipped carries the reset flag. A new action defaults to 1000, 0, 0, 0,
		// scale 1 and unchecked.
		int time = actionItem == null ? 1000 : ((SpacerElement) actionItem).length;
		int movex = actionItem == null ? 0 : ((SpacerElement) actionItem).paddingLeft;
		int movey = actionItem == null ? 0 : ((SpacerElement) actionItem).paddingTop;
		int rotation = actionItem == null ? 0 : ((SpacerElement) actionItem).paddingRight;
		
		float scalex = actionItem == null ? 1 : ((SpacerElement) actionItem).scaleX;
		float scaley = actionItem == null ? 1 : ((SpacerElement) actionItem).scaleY;
		boolean recover = actionItem == null ? false : ((SpacerElement) actionItem).flipped;

		timeText.setText(String.valueOf(time));
		xText.setText(String.valueOf(movex));
		yText.setText(String.valueOf(movey));
		rotationText.setText(String.valueOf(rotation));
		// A float default is shown as "1.0".
		scaleXText.setText(String.valueOf(scalex));
		scaleYText.setText(String.valueOf(scaley));
		resetBox = (CheckBox) findViewById(R.id.resetbox);
		resetBox.setChecked(recover);
	}

	@Override
	public final boolean fillResultIntent(Intent intent) {
		// With no element chosen yet, the selector opens and the result is withheld.
		if (elementId == null) {
			selectElement(true);
			return false;
		}
		
		// Each extra is written only when androidx.appcompat.app.AppHelpers.isBlank returns false for its
		// field; otherwise that key is left out of the intent.
		try {
		if(!androidx.appcompat.app.AppHelpers.isBlank(xText)){
			int movex = Integer.valueOf(xText.getText().toString());
			intent.putExtra("movex", movex);
		}
		if(!androidx.appcompat.app.AppHelpers.isBlank(yText)){
			int movey = Integer.valueOf(yText.getText().toString());
			intent.putExtra("movey", movey);
		}
		if(!androidx.appcompat.app.AppHelpers.isBlank(rotationText)){
			int rotation = Integer.valueOf(rotationText.getText().toString());
			intent.putExtra("rotation", rotation);
		}
		if(!androidx.appcompat.app.AppHelpers.isBlank(scaleXText)){
			float scalex = Float.valueOf(scaleXText.getText().toString());
			intent.putExtra("scalex", scalex);
		}
		if(!androidx.appcompat.app.AppHelpers.isBlank(scaleYText)){
			float scaley = Float.valueOf(scaleYText.getText().toString());
			intent.putExtra("scaley", scaley);
		}
		if(!androidx.appcompat.app.AppHelpers.isBlank(timeText)){
			int time = Integer.valueOf(timeText.getText().toString());
			intent.putExtra("time", time);
		}
		} catch (NumberFormatException e) {
			// Any field that fails to parse, such as scale "1.2.3", aborts with no message; extras
			// put before the failure stay in the intent.
			return false;
		}
		boolean recover = resetBox.isChecked();
		// The reset flag is always written, unlike the text extras.
		intent.putExtra("recover", recover);
		
		return true;
	}

	@Override
	public final void onTextConverted(String path) {
		
	}

}
