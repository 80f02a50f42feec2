/*
 * When a colour is picked, writes the two values of cutSetDialog as two lines of a settings file
 * in the cache directory. It also writes the colour as text to the background file. Only after
 * both writes does it call checkOrientationAndSave on the activity.
 */
package com.ixnelor.android.editor.paint;

import app.dialog.FileUtils;
import app.paint.dialog.PaintSettings;
import app.util.TimeFormat;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

public final class GridSettingListener implements ActivityPaintEdit.ColorPickCallback
{
	public final ShapeSizeTask parent;
	public final int[] cutSetDialog;

	public GridSettingListener(ShapeSizeTask paramShapeSize1, int[] paramArrayOfInt)
	{
		parent = paramShapeSize1;
		cutSetDialog = paramArrayOfInt;
	}


	@Override
	public final void onColorPicked(int paramInt)
	{
		int cutWidth = cutSetDialog[0];
		int cutHeight = cutSetDialog[1];
		SAFFile mSettingFile = new SAFFile(PaintSettings.cacheDir + "huabanfenbianlv.opt");
		FileUtils.writeLines(mSettingFile, new String[]{String.valueOf(cutWidth), String.valueOf(cutHeight)});

		String colorStr = TimeFormat.colorToString(paramInt);
		FileUtils.writeText(PaintSettings.getBackgroundFile(), colorStr);
		parent.parent.listener.activity.checkOrientationAndSave();
	}

}
