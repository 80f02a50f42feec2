/*
 * An OK dialog that shows a hint; its onOk does nothing further.
 */
package com.ixnelor.android.obdetia.action;

import android.app.Activity;

import app.dialog.OkDialog;

public class NoSelectionDialog extends OkDialog
{
	
	public NoSelectionDialog(Activity activity,String hint){
		super(activity,hint);
	}

	@Override
	public void onOk()
	{
		;
	}
}
