/*
 * A reset popup that keeps its editor host, through which UndoThread and RedoThread reach the
 * paint view and the result handler.
 */
package com.ixnelor.android.editor.paint;

import app.paint.dialog.ResetPopup;

public final class EditorTask extends ResetPopup
{
	public final ActivityPaintEdit.EditorHost outer;

	public EditorTask(ActivityPaintEdit.EditorHost __outer, ActivityPaintEdit paramActivityPaint, boolean paramBoolean1, boolean paramBoolean2)
	{
		super(paramActivityPaint, paramBoolean1, paramBoolean2);
		outer = __outer;
	}


}
