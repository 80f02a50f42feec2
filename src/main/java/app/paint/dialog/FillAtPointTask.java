/*
 * Fill step that runs once an oil-paint choice arrives. It maps a stored touch point from view to
 * bitmap coordinates, flood-fills a scaled copy of the paint view's main bitmap with the current
 * paint color, and installs that copy as the view's overlay, with the fill results replacing the
 * view's items list.
 */
package app.paint.dialog;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.DrawShapeYouqitong;
import com.ixnelor.android.editor.paint.ViewPaint;

import java.util.ArrayList;

public final class FillAtPointTask extends OilPaintSetDialog
{
	public final ActivityPaintEdit editor;
	public final int touchY;
	public final int touchX;

	public FillAtPointTask(ActivityPaintEdit ai, Context context, int x, int y)
	{
		super(context);
		this.editor = ai;
		this.touchX = x;
		this.touchY = y;
	}

	@Override
	public final void onOilPaintChosen(int permitted, int actionCode)
	{
		ViewPaint paint = editor.paintView;
		int fillY = touchY;
		int fillX = touchX;

		paint.items.clear();

		Bitmap overlay = paint.overlayBitmap;
		if (overlay != null && !overlay.isRecycled())
		{
			overlay.recycle();
		}

		Bitmap newOverlay = paint.mainBitmap;
		ArrayList extras = paint.items;

		// Dividing by scale turns view pixels into main-bitmap pixels, and the fill call then
		// rescales into the copy's size: touch x 300 at scale 2 gives 150, which a 500-wide copy
		// of a 1000-wide bitmap turns into 75.
		int scaledY = (int) (fillY / (float) paint.scale);
		int scaledX = (int) (fillX / (float) paint.scale);
		int color = paint.getPaint().getColor();

		Bitmap bitmap = BasePaintTool.scaleBitmap(newOverlay);
		// Outside the main bitmap no fill runs, but the cleared items and the new overlay still
		// take effect.
		if (scaledX >= 0 && scaledX < newOverlay.getWidth() && scaledY >= 0 && scaledY < newOverlay.getHeight())
		{
			ArrayList result = DrawShapeYouqitong.floodFillBitmap(
					bitmap,
					null,
					bitmap.getWidth() * scaledX / newOverlay.getWidth(),
					bitmap.getHeight() * scaledY / newOverlay.getHeight(),
					permitted,
					actionCode,
					color);
			extras.addAll(result);
		}

		paint.overlayBitmap = bitmap;
		paint.invalidate();
	}
}
