package com.ixnelor.android.editor.paint;

import app.paint.dialog.PaintSettings2;

public final class ConfirmShapeTask extends CutSetDialog
{
	public final ActivityPaintEdit.ConfirmHost outer;
	/**
	 * Whether the region is saved with its background, as chosen in the export menu; read here
	 * because the editor clears it when the selection box closes.
	 */
	public final boolean withBackground;

	public ConfirmShapeTask(ActivityPaintEdit.ConfirmHost arg2, ActivityPaintEdit paint, PaintSettings2 dialog, int xx, int yy)
	{
		super(paint, dialog, xx, yy);
		outer = arg2;
		withBackground = paint.hasSelection;
	}



	@Override
	public void onCancelled()
	{

	}

	/**
	 * Hands this dialog to saveRegion. Cancel does nothing, so the view is not reset.
	 */
	@Override
	public void onConfirmed()
	{
		ActivityPaintEdit outerCopy=outer.activity;
		ActivityPaintEdit.saveRegion(outerCopy, withBackground, this, null, false);
	}


}
