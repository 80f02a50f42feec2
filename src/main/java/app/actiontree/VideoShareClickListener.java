/*
 * Dismisses the AddActionMenu it holds, then calls ActivityVideo.startVideoCtlActionEditor with
 * outer.video; the menu must be a VideoTaskWrapper.
 */
package app.actiontree;

import android.view.View;

import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.video.ui.VideoTaskWrapper;

public final class VideoShareClickListener implements View.OnClickListener {
	
	public VideoShareClickListener(
		AddActionMenu parent,
		ElementNode etn) {

		this.dialog = parent;
	}

	public final AddActionMenu dialog;
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		ActivityVideo.
			startVideoCtlActionEditor(((VideoTaskWrapper) dialog).outer.video);
	}

}
