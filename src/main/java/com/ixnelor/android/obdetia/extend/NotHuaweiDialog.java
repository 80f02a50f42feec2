/*
 * An OK dialog with a fixed message whose OK and cancel both finish the owner activity and then
 * end the process with System.exit(0).
 */
package com.ixnelor.android.obdetia.extend;

import android.app.Activity;

import app.dialog.OkDialog;

public final class NotHuaweiDialog extends OkDialog
{
	public final Activity owner;
		
	public NotHuaweiDialog(Activity context,Activity owner)
	{
		super(context,"当前手机不是华为手机，无法适配运行，请从其它应用商店下载");
		this.owner=owner;
	}

	@Override
	public void onOk()
	{
		owner.finish();
		System.exit(0);
	}

	@Override
	public void cancel()
	{
		owner.finish();
		System.exit(0);
		super.cancel();
	}
}
