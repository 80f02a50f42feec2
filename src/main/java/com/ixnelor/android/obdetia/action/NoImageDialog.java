/*
 * An OK dialog showing the given text, with an onOk override that does nothing.
 */
package com.ixnelor.android.obdetia.action;

import android.app.Activity;

import app.dialog.OkDialog;

public final class NoImageDialog extends OkDialog
{
	public	NoImageDialog(Activity activity,String text)
	{
		super(activity,text);
	}
	@Override
	public final void onOk()
	{
	}
}
