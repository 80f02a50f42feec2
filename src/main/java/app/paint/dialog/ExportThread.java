package app.paint.dialog;

import android.content.Intent;

import app.dialog.ActivityLauncher;
import app.dialog.LoadingDialog;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.ActivityPaintEditFrame;

/**
 * Writes the frames with their effects (saveAllFrames) off the UI thread, then opens ActivityPaintEditFrame with request code
 * 30101.
 */
public final class ExportThread extends Thread {
	public final ActivityPaintEdit activity;
	public final LoadingDialog progress;
	public ExportThread(ActivityPaintEdit activity, LoadingDialog dialog) {
		this.activity = activity;
		progress = dialog;
	}
	@Override public final void run() {
		try{
			activity.gifEncoder.saveAllFrames();
			activity.runOnUiThread(new Runnable(){
					@Override public void run() {
						progress.cancel();
						Intent intent = new Intent(activity,ActivityPaintEditFrame.class);
	    				intent.putExtra("hengping",activity.landscape);
						intent.putExtra("exporttype",activity.exportMode);
			    		ActivityLauncher.startActivityForResultThrottled(activity,intent,30101);
	    			}
			});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// The finally block closes the progress dialog even when saveAllFrames throws. On
			// success, cancel runs twice.
			activity.runOnUiThread(new Runnable(){
					@Override public void run() {
						progress.cancel();
					}
			});}}
}
