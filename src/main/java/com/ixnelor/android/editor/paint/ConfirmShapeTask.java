package com.ixnelor.android.editor.paint;

import app.paint.dialog.PaintSettings2;

public final class ConfirmShapeTask extends CutSetDialog
{
	public final ActivityPaintEdit.ConfirmHost outer;

	public ConfirmShapeTask(ActivityPaintEdit.ConfirmHost arg2, ActivityPaintEdit paint, PaintSettings2 dialog, int xx, int yy)
	{
		super(paint, dialog, xx, yy);
		outer = arg2;
	}



	@Override
	public void onCancelled()
	{

	}

	/**
	 * Hands this dialog to runShapeTask. Cancel does nothing, so the view is not reset.
	 */
	@Override
	public void onConfirmed()
	{
		ActivityPaintEdit outerCopy=outer.activity;
		ActivityPaintEdit.runShapeTask(outerCopy, outerCopy.shapeTask, this, null, false);
	}


}
