package app.paint.dialog;

import android.os.Message;
import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.EditorTask;
import com.ixnelor.android.editor.paint.RedoThread;

public final class ProcessingClickListener implements View.OnClickListener {
	public final ResetPopup dialog;

	public ProcessingClickListener(ResetPopup popup) {
		dialog = popup;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// The popup must also be an EditorTask, or this cast throws.
		EditorTask child = (EditorTask)dialog;
		Message message = new Message();
		// The popup is dismissed and the message is posted to the editor's result handler before
		// RedoThread starts on the task.
		message.arg1 = 201;
		message.obj = child.outer.activity.getResources().getString(R.string.chulizhong);
		child.outer.activity.resultHandler.sendMessage(message);
		new RedoThread(child).start();
	}

}
