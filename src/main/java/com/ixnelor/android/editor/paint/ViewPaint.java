/*
 * An editing surface that holds four bitmaps of one size: the main image, a path layer, and a
 * backup and a temp image. drawCanvas and pathCanvas draw into the first two. Touches pass through
 * handleTouch, scaled into bitmap space, to the current PaintEffect tool, and onDraw stretches the
 * overlay preview, the tool's effect bitmap, or a layer to fill the view. Finished steps are
 * copied onto undoStack, and undo replays from the nearest step that holds buffers. The apply and
 * commit methods act only while overlayBitmap is set. resize must run before any drawing, because
 * it creates the bitmaps and canvases.
 */
package com.ixnelor.android.editor.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.MainApplication;
import app.dialog.LoadingDialog;
import app.paint.dialog.BlurThread;
import app.paint.dialog.DualBitmapShape;
import app.paint.dialog.FloodFillShape;
import app.paint.dialog.HslFilter;
import app.paint.dialog.ImageEffectFilter;
import app.paint.dialog.InvalidateRunnable;
import app.paint.dialog.MeshWarpShape;
import app.paint.dialog.OilPaintThread;
import app.paint.dialog.PaintCallback;
import app.paint.dialog.PaintEffect;
import app.paint.dialog.PaintSettings2;
import app.paint.dialog.PathBrushTool;
import app.paint.dialog.PathListShape;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ViewPaint extends View
{
	public Canvas drawCanvas;
	public Canvas pathCanvas;
	public Paint currentPaint;
	public Paint opaquePaint;
	public Paint clearPaint;
	public PaintCallback drawProgressListener;
	public PaintEffect drawShape;
	public PaintEffect lastShape;
	/**
	 * Set by recordShape, by undo and by RedoThread; this class clears it only in resize.
	 */
	public boolean busy = false;
	/**
	 * A preview shown in place of the image while an effect is pending; the apply and commit
	 * methods do nothing while it is null.
	 */
	public Bitmap overlayBitmap;
	/**
	 * The ratio of view coordinates to bitmap coordinates; touch points are divided by it.
	 */
	public float scale = 1;
	/**
	 * resize creates all four together at the same size, and undo falls back to backupBitmap when
	 * no step holds buffers.
	 */
	public Bitmap mainBitmap, pathBitmap, backupBitmap, tempBitmap;
	public boolean showPathBitmap = false;
	public boolean shaderMirrored = false;
	public ShaderType shaderType = ShaderType.wu;
	public int[] shaderColors = new int[] { 0xffffffff };

	/**
	 * The newest entry is at index 0, and the same holds for redoStack.
	 */
	public List<PaintEffect> undoStack = new ArrayList();
	public List<PaintEffect> redoStack = new ArrayList();
	public ArrayList items = new ArrayList();

	public ViewPaint(Context context)
	{
		super(context);
	}

	public ViewPaint(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Sets a blur mask of radius n. keep values 1 to 4 select NORMAL, OUTER, INNER and SOLID,
	 * while any other keep, or an n of 0, removes the mask filter.
	 */
	public static void applyBlur(Paint mPaint, int keep, int n)
	{
		if (n != 0)
		{
			if (keep == 1)
			{
				MaskFilter bf = new BlurMaskFilter(n, Blur.NORMAL);
				mPaint.setMaskFilter(bf);
			}
			else if (keep == 2)
			{
				MaskFilter bf = new BlurMaskFilter(n, Blur.OUTER);
				mPaint.setMaskFilter(bf);
			}
			else if (keep == 3)
			{
				MaskFilter bf = new BlurMaskFilter(n, Blur.INNER);
				mPaint.setMaskFilter(bf);
			}
			else if (keep == 4)
			{
				MaskFilter bf = new BlurMaskFilter(n, Blur.SOLID);
				mPaint.setMaskFilter(bf);
			}
			else
			{
				mPaint.setMaskFilter(null);
			}
		}
		else
		{
			mPaint.setMaskFilter(null);
		}
	}

	/**
	 * Saves the step against the current bitmaps, pushes a copy onto undo, and empties redo after
	 * freeing its buffers, since a new step ends that branch.
	 */
	public final void recordShape(PaintEffect shape)
	{
		// A DualBitmapShape is not recorded directly after another one.
		if (undoStack.isEmpty() == false && undoStack.get(0) instanceof DualBitmapShape && shape instanceof DualBitmapShape)
		{
			return;
		}

		try
		{
			busy = true;
			shape.save(mainBitmap, pathBitmap);

			for (PaintEffect b:redoStack)
			{
				b.deleteBuffers();
			}
			redoStack.clear();


			// The new instance filled by copyFrom keeps later changes to the live tool out of
			// history. It needs a public no-argument constructor; a failure is only printed, and
			// busy stays true.
			PaintEffect paintEffectShape = (PaintEffect) shape.getClass().newInstance();
			paintEffectShape.copyFrom(shape);
			undoStack.add(0, paintEffectShape);
			// keep at most 20 entries that hold bitmap buffers
			if (undoStack.size() > 20)
			{
				int nn = 0;
				List<PaintEffect> newUndoShapes = new ArrayList();

				// Walks from newest to oldest. Once the 21st buffered entry is reached, that entry
				// and every older one, buffered or not, is freed and dropped; for example, 25
				// buffered entries keep the newest 20.
				for (PaintEffect b:undoStack)
				{
					if (b.hasBuffers())
					{
						nn = nn + 1;
					}

					if (nn > 20)
					{
						b.deleteBuffers();
					}
					else
					{
						newUndoShapes.add(b);
					}
				}

				undoStack.clear();
				undoStack.addAll(newUndoShapes);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only a PhotoEffectShape tool acts here, by clearing its rect on both canvases.
	 */
	public final void commitShape()
	{
		if (getDrawShape() instanceof PhotoEffectShape)
		{
			((PhotoEffectShape) getDrawShape()).drawClearRect(drawCanvas, pathCanvas);
		}
	}

	/**
	 * Draws the bitmap unscaled at (x, y) on the main layer, then copies the whole main layer into
	 * backupBitmap so that undo's fallback base starts from this image. The copy runs even when
	 * paramBitmap is null.
	 */
	public final void stampBitmap(int x, int y, Bitmap paramBitmap)
	{
		if (paramBitmap != null)
		{
			drawCanvas.drawBitmap(paramBitmap, new Rect(0, 0, paramBitmap.getWidth(), paramBitmap.getHeight()), new RectF(x, y, x + paramBitmap.getWidth(), y + paramBitmap.getHeight()), null);
		}

		// One int per pixel, for example 4,000,000 for a 2000 by 2000 image.
		int[] tps = new int[mainBitmap.getHeight() * mainBitmap.getWidth()];
		mainBitmap.getPixels(tps, 0, mainBitmap.getWidth(), 0, 0, mainBitmap.getWidth(), mainBitmap.getHeight());
		backupBitmap.setPixels(tps, 0, mainBitmap.getWidth(), 0, 0, mainBitmap.getWidth(), mainBitmap.getHeight());
		invalidate();
	}

	/**
	 * Commits or drops a pending flood fill. When applying, the fill and the recording run on a
	 * worker thread behind a loading dialog, and the overlay is freed only once that work is done.
	 */
	public final void applyEffect(final boolean apply, int startX, int startY, int[] targetColor, int threshold)
	{
		if (overlayBitmap == null)
		{
			return;
		}

		if (apply)
		{
			final LoadingDialog dialog = new LoadingDialog(getContext());
			dialog.show();

			new Thread(){
				@Override
				public void run()
				{
					FloodFillShape.floodFill(mainBitmap, startX, startY, targetColor, threshold);

					recordShape(new FloodFillShape());
					post(new Runnable(){
						@Override
						public void run()
						{
							// The overlay is freed on the UI thread so onDraw never sees it recycled.
							if (overlayBitmap != null && overlayBitmap.isRecycled() == false)
							{
								overlayBitmap.recycle();
							}
							overlayBitmap = null;
							dialog.cancel();
							invalidate();
						}


					});
				}


			}.start();
		}
		else
		{

			// Dropping happens at once on the calling thread and leaves the image unchanged.
			if (overlayBitmap.isRecycled() == false)
			{
				overlayBitmap.recycle();
			}
			overlayBitmap = null;




			invalidate();
		}
	}


	/**
	 * Follows the same commit-or-drop pattern as applyEffect; the work is done by BlurThread,
	 * which receives this view, p and the dialog.
	 */
	public final void applyLayer(int p, boolean apply)
	{
		if (overlayBitmap == null)
		{
			return;
		}

		if (apply)
		{
			final LoadingDialog dialog = new LoadingDialog(getContext());
			dialog.show();

			new BlurThread(this, p, dialog).start();
		}
		else
		{

			if (overlayBitmap.isRecycled() == false)
			{
				overlayBitmap.recycle();
			}
			overlayBitmap = null;
			invalidate();
		}
	}

	public final void applyRegion(int m, int n, int xx, int yy, boolean apply)
	{
		if (overlayBitmap == null)
		{
			return;
		}

		if (apply)
		{


			final LoadingDialog dialog = new LoadingDialog(getContext());
			dialog.show();

			// OilPaintThread receives yy first, then m, n and xx.
			new OilPaintThread(this, yy, m, n, xx, dialog).start();


		}
		else
		{
			if (overlayBitmap.isRecycled() == false)
			{
				overlayBitmap.recycle();
			}

			overlayBitmap = null;
			invalidate();
		}
	}

	/**
	 * Applies alpha to both layers and records the step as ImageEffectFilter(3); the view is
	 * redrawn whether the change is applied or dropped.
	 */
	public final void commitLayer(int alpha, boolean apply)
	{
		if (overlayBitmap == null)
		{
			return;
		}

		if (apply)
		{
			ImageEffectFilter.adjustAlpha(alpha, mainBitmap);
			ImageEffectFilter.adjustAlpha(alpha, pathBitmap);
			if (overlayBitmap.isRecycled() == false)
			{
				overlayBitmap.recycle();
			}
			overlayBitmap = null;
			recordShape(new ImageEffectFilter(3));
		}
		else
		{
			if (overlayBitmap.isRecycled() == false)
			{
				overlayBitmap.recycle();
			}
			overlayBitmap = null;
		}
		invalidate();
	}

	public PaintEffect getDrawShape()
	{
		return drawShape;
	}

	public Bitmap getMainDrawingCache()
	{
		return mainBitmap;
	}

	public Paint getPaint()
	{
		return currentPaint;
	}

	public Bitmap getPathDrawingCache()
	{
		return pathBitmap;
	}

	public int[] getShaderColors()
	{
		return shaderColors;
	}

	public ShaderType getShaderType()
	{
		return shaderType;
	}

	public float getSuofang()
	{
		return scale;
	}

	/**
	 * Runs the HSL adjustment on both layers before recording it; the drop branch leaves both
	 * bitmaps untouched.
	 */
	public final void applyTransform(float n, float hslhn, float hslnn, boolean apply)
	{
		if (overlayBitmap == null)
		{
			return;
		}
		if (apply)
		{
			HslFilter.adjustHsl(mainBitmap, n, hslhn, hslnn);
			HslFilter.adjustHsl(pathBitmap, n, hslhn, hslnn);

			if (overlayBitmap.isRecycled() == false)
			{
				overlayBitmap.recycle();
			}
			overlayBitmap = null;
			recordShape(new HslFilter());
		}
		else
		{
			if (overlayBitmap.isRecycled() == false)
			{
				overlayBitmap.recycle();
			}
			overlayBitmap = null;
		}
		invalidate();
	}


	/**
	 * Hit-tests a PhotoEffectShape in bitmap space and records the shape on a hit; for example, a
	 * touch at 300 with scale 2 is tested at 150. Any other tool returns true with nothing done.
	 */
	public final boolean dragShape(PaintSettings2 dialog, float nx, float ny, float mx, float my)
	{
		if (drawShape instanceof PhotoEffectShape)
		{

			boolean ret = drawShape.hitTest(mainBitmap, nx / scale, ny / scale, mx / scale, my / scale, drawCanvas);
			if (ret)
			{
				recordShape(drawShape);
				invalidate();
			}
			return ret;
		}
		return true;
	}


	/**
	 * Warps only the main bitmap, and only when MeshWarpShape has a last point: the mesh points
	 * are restored from the originals divided by scale2, and the weights are cleared first. The
	 * static mesh state is reset in both cases before the step is recorded.
	 */
	public final void applyPattern(boolean apply)
	{
		if (overlayBitmap == null)
		{
			return;
		}

		if (apply)
		{
			Bitmap bm = mainBitmap;

			if (MeshWarpShape.lastPoint != null)
			{
				MeshWarpShape.meshPoints = Arrays.copyOf(MeshWarpShape.originalPoints, MeshWarpShape.originalPoints.length);
				for (int i = 0; i < MeshWarpShape.meshPoints.length; i++)
				{
					MeshWarpShape.meshPoints[i] /= MeshWarpShape.scale2;
				}
				MeshWarpShape.weights.clear();
				MeshWarpShape.warpBitmap(bm, 0, 0);
			}
			MeshWarpShape.reset();

			if (overlayBitmap.isRecycled() == false)
			{
				overlayBitmap.recycle();
			}
			overlayBitmap = null;
			recordShape(new MeshWarpShape());
		}
		else
		{
			if (overlayBitmap.isRecycled() == false)
			{
				overlayBitmap.recycle();
			}
			overlayBitmap = null;
		}
		invalidate();
	}

	/**
	 * Removes the newest step, keeps it for redo unless ignoreRedo is set, then rebuilds the
	 * layers by replaying history.
	 */
	public final void undo(boolean ignoreRedo)
	{
		if (undoStack.isEmpty() == false)
		{
			busy = true;
			PaintEffect shape = undoStack.remove(0);

			if (!ignoreRedo)
			{
				redoStack.add(0, shape);
			}
			try
			{
				// replay from the newest entry holding buffers, or from the backup bitmaps
				boolean hasBitmaps = false;
				List<PaintEffect> shapes2 = new ArrayList();

				// Collects steps from the newest back to the first one that holds buffers,
				// prepending each so they are drawn oldest first. For example, undo entries [C, B
				// with buffers, A] replay B then C. With no buffered entry, the backup and temp
				// bitmaps are drawn first as the base.
				for (PaintEffect b:undoStack)
				{
					shapes2.add(0, b);
					if (b.hasBuffers())
					{
						hasBitmaps = true;
						break;
					}

				}

				if (hasBitmaps == false)
				{
					shapes2.add(0, new DualBitmapShape(backupBitmap, tempBitmap));
				}
				for (PaintEffect b:shapes2)
				{
					b.drawTo(mainBitmap, pathBitmap, drawCanvas, pathCanvas);
				}
				post(new InvalidateRunnable(this));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * The first argument is used as the bitmap width and the second as the height.
	 */
	public final void resize(int oldHeight, int oldWidth)
	{
		busy = false;
		try
		{
			// With no tool yet, a PhotoEffectShape is installed; otherwise scale is set back to 1.
			if (drawShape == null)
			{
				setShape((PaintEffect) PhotoEffectShape.class.newInstance());
			}
			else
			{
				scale = 1;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		drawCanvas = new Canvas();
		pathCanvas = new Canvas();

		busy = false;

		// History refers to the old bitmaps, so every buffer is freed and both stacks are emptied
		// before the bitmaps are replaced.
		for (PaintEffect b:undoStack)
		{
			b.deleteBuffers();
		}
		for (PaintEffect b:redoStack)
		{
			b.deleteBuffers();
		}

		undoStack.clear();
		redoStack.clear();

		if (mainBitmap != null && !mainBitmap.isRecycled())
		{
			mainBitmap.recycle();

		}
		if (pathBitmap != null && !pathBitmap.isRecycled())
		{
			pathBitmap.recycle();

		}
		if (backupBitmap != null && !backupBitmap.isRecycled())
		{
			backupBitmap.recycle();

		}
		if (tempBitmap != null && !tempBitmap.isRecycled())
		{
			tempBitmap.recycle();
		}

		// The new bitmaps use MainApplication.bitmapConfig and are bound to the fresh canvases.
		mainBitmap = Bitmap.createBitmap(oldHeight, oldWidth, MainApplication.bitmapConfig);
		pathBitmap = Bitmap.createBitmap(oldHeight, oldWidth, MainApplication.bitmapConfig);
		backupBitmap = Bitmap.createBitmap(oldHeight, oldWidth, MainApplication.bitmapConfig);
		tempBitmap = Bitmap.createBitmap(oldHeight, oldWidth, MainApplication.bitmapConfig);
		drawCanvas.setBitmap(mainBitmap);
		pathCanvas.setBitmap(pathBitmap);
	}

	/**
	 * Frees the overlay, all four bitmaps, both tools and every history buffer, and resets the
	 * static mesh-warp state. The fields keep their references, and the stacks are not cleared.
	 */
	public final void release()
	{
		MeshWarpShape.reset();
		if (overlayBitmap != null && overlayBitmap.isRecycled() == false)
		{
			overlayBitmap.recycle();
		}

		if (mainBitmap != null && mainBitmap.isRecycled() == false)
		{
			mainBitmap.recycle();
		}

		if (pathBitmap != null && pathBitmap.isRecycled() == false)
		{
			pathBitmap.recycle();
		}


		if (backupBitmap != null && backupBitmap.isRecycled() == false)
		{
			backupBitmap.recycle();
		}

		if (tempBitmap != null && tempBitmap.isRecycled() == false)
		{
			tempBitmap.recycle();
		}

		if (drawShape != null)
		{
			drawShape.recycle();
		}

		if (lastShape != null)
		{
			lastShape.recycle();
		}

		for (PaintEffect b:undoStack)
		{
			b.deleteBuffers();
		}

		for (PaintEffect b:redoStack)
		{
			b.deleteBuffers();
		}

		if (drawShape != null)
		{
			drawShape.deleteBuffers();
		}

		if (lastShape != null)
		{
			lastShape.deleteBuffers();
		}
	}

	public void setDrawProgressListener(PaintCallback paramDrawProgressListener)
	{
		drawProgressListener = paramDrawProgressListener;
	}

	/**
	 * Touch points arrive in view space and are divided by scale; for example, 100 at scale 0.5
	 * becomes 200. A PhotoEffectShape draws on the main canvas only, while other tools receive
	 * both canvases.
	 */
	public final void handleTouch(int keepEv, float scrolledX, float scrolledY)
	{
		scrolledX /= scale;
		scrolledY /= scale;
		if (drawShape instanceof PhotoEffectShape)
		{
			drawShape.drawEffect(mainBitmap, pathBitmap, this, keepEv, scrolledX, scrolledY, drawCanvas);
		}
		else
		{
			if (keepEv == MotionEvent.ACTION_UP)
			{
				drawShape.drawEffect(mainBitmap, pathBitmap, this, keepEv, scrolledX, scrolledY, drawCanvas, pathCanvas);
				// Only a finished stroke of exactly PathBrushTool is recorded here.
				if (drawShape.getClass().getName().equals(PathBrushTool.class.getName()))
				{
					
					recordShape(drawShape);
				}
			}
			else
			{
				drawShape.drawEffect(mainBitmap, pathBitmap, this, keepEv, scrolledX, scrolledY, drawCanvas, pathCanvas);
			}
		}
	}

	/**
	 * Draws, in order of priority, the overlay, the tool's effect bitmap, or the path or main
	 * layer, each stretched to the view's size.
	 */
	@Override
	public final void onDraw(Canvas paramCanvas)
	{

		super.onDraw(paramCanvas);
		if (overlayBitmap != null)
		{
			paramCanvas.drawBitmap(overlayBitmap, new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
		}
		else
		{
			if (drawShape.isReady())
			{
				Bitmap pathAndMainBitmap = drawShape.createEffectBitmap(mainBitmap, paramCanvas);

				if (pathAndMainBitmap != null)
				{
					paramCanvas.drawBitmap(pathAndMainBitmap, new Rect(0, 0, pathAndMainBitmap.getWidth(), pathAndMainBitmap.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
					// The effect bitmap is recycled right after it is drawn, on every frame.
					pathAndMainBitmap.recycle();
				}
				else
				{
					if (showPathBitmap)
					{
						paramCanvas.drawBitmap(pathBitmap, new Rect(0, 0, pathBitmap.getWidth(), pathBitmap.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
					}
					else
					{
						if (mainBitmap != null)
						{
							paramCanvas.drawBitmap(mainBitmap, new Rect(0, 0, mainBitmap.getWidth(), mainBitmap.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
						}
					}
				}
			}
			else
			{
				if (showPathBitmap)
				{
					paramCanvas.drawBitmap(pathBitmap, new Rect(0, 0, pathBitmap.getWidth(), pathBitmap.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
				}
				
				else if (mainBitmap != null)
				{

					
					paramCanvas.drawBitmap(mainBitmap, new Rect(0, 0, mainBitmap.getWidth(), mainBitmap.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
				}

				// Called here for what it draws on the canvas; its return value is not used.
				drawShape.createEffectBitmap(mainBitmap, paramCanvas);
			}
		}
	}

	/**
	 * Sets the colour on both paints and picks the current one by alpha: 0x00FFFFFF has alpha 0
	 * and selects clearPaint, while 0x80FF0000 has alpha 128 and selects opaquePaint. The mask
	 * removes the sign bits that the shift carries down.
	 */
	public void setPaintColor(int paramInt)
	{
		opaquePaint.setColor(paramInt);
		clearPaint.setColor(paramInt);
		int alpha=(paramInt >>24)&0xff;
		if (alpha==0)
		{
			currentPaint = clearPaint;
		}
		else
		{
			currentPaint = opaquePaint;
		}
		
		drawShape.attach(currentPaint, drawProgressListener);
		invalidate();
	}

	/**
	 * The previous tool becomes lastShape unless it was a PathListShape, in which case lastShape
	 * keeps its value. The new tool receives the current scale, shader settings, paint and
	 * listener.
	 */
	public void setShape(PaintEffect paramShape)
	{
		if (drawShape instanceof PathListShape == false)
		{
			lastShape = drawShape;
		}

		drawShape = paramShape;
		paramShape.setScale(scale);
		drawShape.setShader(shaderMirrored, shaderType, shaderColors);
		paramShape.attach(currentPaint, drawProgressListener);
	}


	/**
	 * Both paints get the width, so switching between them by colour keeps the stroke size.
	 */
	public void setStrokeSize(float paramFloat)
	{
		opaquePaint.setStrokeWidth(paramFloat);
		clearPaint.setStrokeWidth(paramFloat);
	}
}
