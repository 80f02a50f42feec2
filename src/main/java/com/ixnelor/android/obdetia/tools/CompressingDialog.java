/*
 * Loading dialog shown while files are zipped for sharing; a back press keeps the parent dialog's
 * behaviour.
 */
package com.ixnelor.android.obdetia.tools;

import app.dialog.LoadingDialog;

public final class CompressingDialog extends LoadingDialog {

	public CompressingDialog(SendFilesActivity activity) {
		super(activity);
	}

	@Override
	public final void onBackPressed() { 
		super.onBackPressed();
	}
}
