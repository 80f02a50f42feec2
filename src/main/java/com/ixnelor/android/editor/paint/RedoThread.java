/*
 * Off the UI thread, moves the newest redo entry to the front of the undo stack, draws it onto
 * both layers through drawTo, and posts a redraw.
 */
package com.ixnelor.android.editor.paint;

import android.os.Message;

import app.paint.dialog.InvalidateRunnable2;
import app.paint.dialog.PaintEffect;

public final class RedoThread extends Thread
{
	public final EditorTask outer;

	public RedoThread(EditorTask __outer)
	{
		outer = __outer;
	}

	@Override
	public final void run()
	{
		ViewPaint paintView = outer.outer.activity.paintView;
		try
		{
			if (!paintView.redoStack.isEmpty())
			{
				paintView.busy = true;
				PaintEffect shape = paintView.redoStack.remove(0);
				paintView.undoStack.add(0, shape);
				shape.drawTo(paintView.mainBitmap, paintView.pathBitmap, paintView.drawCanvas, paintView.pathCanvas);
				paintView.post(new InvalidateRunnable2(paintView));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// This message is sent after every run, even when the stack was empty or drawing threw, so
		// the handler always hears back.
		Message msg = new Message();
		msg.arg1 = 210;
		outer.outer.activity.resultHandler.sendMessage(msg);
	}
}
