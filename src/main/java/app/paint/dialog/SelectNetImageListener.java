package app.paint.dialog;

import android.view.View;

/**
 * Closes the brush popup and lets the user pick a network image as the brush image. The picked
 * image reaches the activity through a BitmapPickCallback, like a local pick.
 */
public final class SelectNetImageListener implements View.OnClickListener {
	public final BaseHuabiPopup dialog;

	public SelectNetImageListener(BaseHuabiPopup dialog) {
		this.dialog = dialog;
	}

	/**
	 * The cast requires a HuabiPopup. No sub-folder is given to the picker.
	 */
	@Override public final void onClick(View view) {
		this.dialog.dismiss();
		HuabiPopup popup = (HuabiPopup) dialog;
		popup.activity.selectNetImage(new BitmapPickCallback(popup.activity), null);
	}
}
