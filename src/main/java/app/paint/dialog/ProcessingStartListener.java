/*
 * Click handler that closes a ResetPopup, posts a status message to the activity's result handler,
 * and runs an UndoThread for the popup as an EditorTask.
 */
package app.paint.dialog;

import android.os.Message;
import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.EditorTask;
import com.ixnelor.android.editor.paint.UndoThread;

public final class ProcessingStartListener implements View.OnClickListener
{
	public final ResetPopup dialog;

	public ProcessingStartListener(ResetPopup obj)
	{
		this.dialog = obj;
	}

	@Override
	public final void onClick(View v)
	{
		this.dialog.dismiss();
		// The popup must also be an EditorTask, or this cast throws ClassCastException.
		EditorTask task = (EditorTask) this.dialog;
		{
			Message message = new Message();
			message.arg1 = 201;
			message.obj = task.outer.activity.getResources().getString(R.string.chulizhong);
			task.outer.activity.resultHandler.sendMessage(message);
			new UndoThread(task).start();
		}
	}
}
