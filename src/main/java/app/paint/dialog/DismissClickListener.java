package app.paint.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
	public final BaseHuabiPopup dialog;
	public DismissClickListener(BaseHuabiPopup dialog) {
		this.dialog = dialog;
	}
	/**
	 * Closes the popup and picks a local image (media type 0) for BitmapPickCallback. The cast requires a HuabiPopup.
	 */
	@Override public final void onClick(View view) {
		this.dialog.dismiss();
		((HuabiPopup)dialog).activity.pickMediaOfType(0);
	}
}
