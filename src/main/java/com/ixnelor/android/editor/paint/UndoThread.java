/*
 * Undoes one step off the UI thread, keeping it for redo, then sends resultHandler a message with
 * arg1 210.
 */
package com.ixnelor.android.editor.paint;

import android.os.Message;

public final class UndoThread extends Thread
{
	public final EditorTask outer;

	public UndoThread(EditorTask __outer)
	{
		outer = __outer;
	}

	@Override
	public final void run()
	{
		outer.outer.activity.paintView.undo(false);
		Message msg = new Message();
		msg.arg1 = 210;
		outer.outer.activity.resultHandler.sendMessage(msg);
	}
}
