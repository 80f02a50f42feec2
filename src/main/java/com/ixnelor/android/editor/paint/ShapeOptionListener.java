/*
 * Saves a picked line colour, reapplies the paint settings, and refreshes the path brush when it
 * is the current tool.
 */
package com.ixnelor.android.editor.paint;

import app.paint.dialog.PaintSettings;
import app.paint.dialog.PathBrushTool;

public final class ShapeOptionListener implements ActivityPaintEdit.ColorPickCallback
{
	public final ActivityPaintEdit.ShapeOptionHost outer;

	public ShapeOptionListener(ActivityPaintEdit.ShapeOptionHost __outer) {outer = __outer;}
	@Override
	public final void onColorPicked(int paramAnonymousInt)
	{
		PaintSettings.saveLineColor(paramAnonymousInt);
		outer.activity.applyPaintSettings();
		// Class names are compared, so only PathBrushTool itself matches, not a subclass.
		if (outer.activity.paintView.getDrawShape().getClass().getName().equals(PathBrushTool.class.getName()))
		{
			outer.activity.applyPathBrush((PathBrushTool) outer.activity.paintView.getDrawShape());
		}

	}
}
