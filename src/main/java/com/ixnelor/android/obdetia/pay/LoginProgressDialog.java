/*
 * Progress dialog tied to an OnLoginListener activity, which builds it from its handler as a busy
 * spinner.
 */
package com.ixnelor.android.obdetia.pay;

import android.app.ProgressDialog;

public final class LoginProgressDialog extends ProgressDialog
{
	public LoginProgressDialog(OnLoginListener onLoginListener)
	{
		super(onLoginListener);
	}

	@Override
	public final void onBackPressed()
	{
		super.onBackPressed();
	}
}
