package app.paint.dialog;

import android.net.Uri;
import android.os.Message;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityPlay;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class ShareThread extends Thread {
	public final ActivityPaintEdit activity;
	public final boolean notifyOnFinish;

	public ShareThread(ActivityPaintEdit activity, boolean notifyOnFinish) {
		this.activity = activity;
		this.notifyOnFinish = notifyOnFinish;
	}
	/**
	 * Sends progress through activity.resultHandler. First comes arg1 201 with the progress text. Then
	 * comes arg1 209 with the Uri in obj, or obj null on failure. arg2 is 1 when notifyOnFinish is
	 * set.
	 */
	@Override public final void run() {
		try {
			Message message = new Message();
			message.obj = activity.getResources().getString(R.string.wenjianchulizhong);
			message.arg1=201;
			activity.resultHandler.sendMessage(message);
			Uri uri = ActivityPlay.exportRecording(activity, activity.gifEncoder, ActivityPaintEdit.playExportMode(activity.exportMode), true, activity.saveToAlbum);
			Message message2 = new Message();
			message2.obj = uri;
			message2.arg2 = notifyOnFinish?1:0;
			message2.arg1 = 209;
			activity.resultHandler.sendMessage(message2);
		} catch (Throwable e) {
			Message message = new Message();
			message.arg1 = 209;
			message.arg2 = notifyOnFinish?1:0;
			activity.resultHandler.sendMessage(message);
			e.printStackTrace();
		} finally {
			// Runs in every case, with true only for exportMode 4.
			ActivityPlay.finishExport((activity.exportMode==4) ? true:false);
		}
	}
}
