/*
 * Applies the crop-shape dialog's choices to the current PhotoEffectShape. On confirm it stores
 * the crop rect and replays the rect's two corners into the shape as a press and a release. If the
 * region is large enough, it cuts that part of the main bitmap into the shape's bitmap, passed
 * through roundCorners with the shifts. It then copies opacity and rotations and starts a
 * PaintRenderTask behind a loading dialog. Cancel only resets the shape state.
 */
package com.ixnelor.android.editor.paint;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.dialog.LoadingDialog;
import app.paint.dialog.PaintRenderTask;
import app.paint.dialog.PaintSettings2;

public final class CropShapeTask extends CutSetDialog
{
	public final ActivityPaintEdit.CropHost outer;


	public CropShapeTask(ActivityPaintEdit.CropHost					   __outer,
				  ActivityPaintEdit paint, String defaultFilename, PaintSettings2 dialog,
				  int xx, int yy)
	{
		super(paint, defaultFilename, dialog, xx, yy);
		outer = __outer;
	}

	@Override
	public void onConfirmed()
	{
		ActivityPaintEdit outerCopy=outer.activity;

		// This reference is held before resetShapeState, and the opacity and rotations set at the
		// end go to this object.
		PhotoEffectShape shape = (PhotoEffectShape) outerCopy.paintView.getDrawShape();
		outerCopy.setCropRect(PaintSettings2.getInstance(), sourceRect);
		outerCopy.resetShapeState();

		// cutRules holds x and y, then width and height, so the far corner is the origin plus [2]
		// and [3]; for example, {10, 20, 100, 50} gives (110, 70). The two corners then go to
		// drawEffect with the action codes 0 and 1, the values of MotionEvent ACTION_DOWN and
		// ACTION_UP.
		int[] cutRules=computeCropRect();

		int outX1 = cutRules[0];
		int outY1 = cutRules[1];
		int outeX2 = outX1 + cutRules[2];
		int outeY2 = outY1 + cutRules[3];

		// The shift values are set on the shape only after the corner replay, and roundCorners
		// reads them below.
		int shiftX = getRoundX();
		int shiftY = getRoundY();


		((PhotoEffectShape)outerCopy.paintView.getDrawShape()).drawEffect(outerCopy.paintView.getMainDrawingCache(), outerCopy.paintView.getPathDrawingCache(), outerCopy.paintView, 0, outX1, outY1, outerCopy.paintView.drawCanvas);
		((PhotoEffectShape)outerCopy.paintView.getDrawShape()).drawEffect(outerCopy.paintView.getMainDrawingCache(), outerCopy.paintView.getPathDrawingCache(), outerCopy.paintView, 1, outeX2, outeY2, outerCopy.paintView.drawCanvas);

		((PhotoEffectShape)outerCopy.paintView.getDrawShape()).shiftX = shiftX;

		((PhotoEffectShape)outerCopy.paintView.getDrawShape()).shiftY = shiftY;

		final Bitmap mainBitmap = outerCopy.paintView.getMainDrawingCache();

		// Normalises the dragged corners so that (x3, y3) is the top-left whichever way the drag
		// went.
		float x3 = Math.min(((PhotoEffectShape)outerCopy.paintView.getDrawShape()).startX, ((PhotoEffectShape)outerCopy.paintView.getDrawShape()).lastX);
		float y3 = Math.min(((PhotoEffectShape)outerCopy.paintView.getDrawShape()).startY, ((PhotoEffectShape)outerCopy.paintView.getDrawShape()).lastY);
		float nx3 = Math.max(((PhotoEffectShape)outerCopy.paintView.getDrawShape()).startX, ((PhotoEffectShape)outerCopy.paintView.getDrawShape()).lastX);
		float ny3 = Math.max(((PhotoEffectShape)outerCopy.paintView.getDrawShape()).startY, ((PhotoEffectShape)outerCopy.paintView.getDrawShape()).lastY);

		// Clamps both corners into the bitmap. For example, start 120 and last -30 on a 100 px
		// wide bitmap give x3 0 and nx3 100, a width of 100.
		if (x3 < 0)
		{
			x3 = 0;
		}
		if (y3 < 0)
		{
			y3 = 0;
		}

		if (nx3 < 0)
		{
			nx3 = 0;
		}
		if (ny3 < 0)
		{
			ny3 = 0;
		}

		if (x3 > mainBitmap.getWidth())
		{
			x3 = mainBitmap.getWidth();
		}
		if (y3 > mainBitmap.getHeight())
		{
			y3 = mainBitmap.getHeight();
		}

		if (nx3 > mainBitmap.getWidth())
		{
			nx3 = mainBitmap.getWidth();
		}
		if (ny3 > mainBitmap.getHeight())
		{
			ny3 = mainBitmap.getHeight();
		}

		float real_width1 = nx3 - x3;
		float real_height1 = ny3 - y3;

		((PhotoEffectShape)outerCopy.paintView.getDrawShape()).origin = new PointF(x3, y3);
		((PhotoEffectShape)outerCopy.paintView.getDrawShape()).position = new PointF(nx3, ny3);

		// The previous cut bitmap is recycled before the size test below.
		if (((PhotoEffectShape)outerCopy.paintView.getDrawShape()).bitmap != null && !((PhotoEffectShape)outerCopy.paintView.getDrawShape()).bitmap.isRecycled())
		{
			((PhotoEffectShape)outerCopy.paintView.getDrawShape()).bitmap.recycle();
		}

		// A new cut is made only when both sides exceed getMinSize.
		if (real_width1 > ((PhotoEffectShape)outerCopy.paintView.getDrawShape()).getMinSize() && real_height1 > ((PhotoEffectShape)outerCopy.paintView.getDrawShape()).getMinSize())
		{

			// When the region is the whole image, the shape gets its own mutable copy instead of a
			// sub-bitmap.
			if (((PhotoEffectShape)outerCopy.paintView.getDrawShape()).origin.x == 0 && ((PhotoEffectShape)outerCopy.paintView.getDrawShape()).origin.y == 0 && real_width1 == mainBitmap.getWidth() && real_height1 == mainBitmap.getHeight())
			{
				((PhotoEffectShape)outerCopy.paintView.getDrawShape()).bitmap = mainBitmap.copy(mainBitmap.getConfig(), true);
			}
			else
			{
				((PhotoEffectShape)outerCopy.paintView.getDrawShape()).bitmap = Bitmap.createBitmap(mainBitmap, (int) (((PhotoEffectShape)outerCopy.paintView.getDrawShape()).origin.x), (int) (((PhotoEffectShape)outerCopy.paintView.getDrawShape()).origin.y), (int) real_width1, (int) real_height1);
			}
			((PhotoEffectShape)outerCopy.paintView.getDrawShape()).bitmap = PhotoEffectShape.roundCorners(((PhotoEffectShape)outerCopy.paintView.getDrawShape()).shiftX, ((PhotoEffectShape)outerCopy.paintView.getDrawShape()).shiftY, ((PhotoEffectShape)outerCopy.paintView.getDrawShape()).bitmap);
		}

		shape.opacity = getOpacity();

		shape.rotationZ = getZRotation();
		shape.rotationX = getXRotation();
		shape.rotationY = getYRotation();


		// The render runs in PaintRenderTask, which receives the dialog along with the cut rect
		// and the shifts.
		LoadingDialog dialog = new LoadingDialog(outerCopy);
		dialog.show();
		new PaintRenderTask(outerCopy, shape, this, cutRules, shiftX, shiftY, dialog).start();
	}

	@Override
	public void onCancelled()
	{
		// Cancel only discards the shape state; no crop rect is stored.
		outer.activity.resetShapeState();
	}
}
