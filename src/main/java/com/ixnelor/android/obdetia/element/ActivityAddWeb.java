/*
 * Edits a web element's url and openInApp flag: onCreate fills the text field and check box from
 * the WebElement, and applyResult returns their current values as the url and autoload extras.
 */
package com.ixnelor.android.obdetia.element;

import android.content.Intent;
import android.os.Bundle;

import app.element.edit.WebElement;

import com.ixnelor.android.obdetia.R;

public class ActivityAddWeb extends com.ixnelor.android.obdetia.element.ActivityAddElement {
	public android.widget.EditText urlEdit;
	public android.widget.CheckBox autoLoadBox;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		urlEdit = (android.widget.EditText) findViewById(R.id.textview);
		urlEdit.setText(((WebElement)element).url);
		autoLoadBox = (android.widget.CheckBox) findViewById(R.id.autoloadbox);
		autoLoadBox.setChecked(((WebElement)element).openInApp);
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.activity_addweb;
	}
	
	@Override
	public final void loadElement() {
		element = new WebElement(project);
	}

	@Override
	public final String getElementName() {
		return getResources().getString(R.string.weblabel);
	}

	@Override
	public final boolean applyResult(Intent data) {
		data.putExtra("url", urlEdit.getText().toString());
		data.putExtra("autoload", autoLoadBox.isChecked());
		
		// Returns true because both values are read synchronously, unlike the video editor, whose
		// result is set later by a worker thread.
		return true;
	}
}
