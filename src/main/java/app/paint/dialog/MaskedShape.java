package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.ixnelor.android.editor.paint.PhotoEffectShape;

/**
 * Rectangle selection shape. It starts locked, and its center is origin.
 */
public class MaskedShape extends PhotoEffectShape {
	public int lineCount;
	public Canvas maskCanvas;//数据字段，用于遮罩绘制
	public Paint maskPaint;//数据字段，用于遮罩绘制
	public MaskedShape() {
		this.locked=true;
	}
	@Override
	public final PointF computeCenter() {
		return this.origin;
	}
	@Override
	public final Paint createPaint2() {//创建裁切用画笔
		Paint paint = new Paint();
		// DST_OUT makes drawing remove destination pixels wherever the shape covers them.
		if(isTransparent()){
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		}
		return paint;
	}
	public void drawRoundRectCustom(Canvas canvas, float d,float e,float f,float g,int j, int j2, Paint paint){
		canvas.drawRoundRect(d, e, f, g,j,j2, paint);
	}
	public void drawShape(Canvas canvas, float kuang,Paint paint) {//绘制遮罩选区
		float r=0;
		if (isLargeEnough()) {
			// r is 0, so the corners are square. Coordinates are scaled by kuang, and nothing is
			// drawn unless isLargeEnough.
			canvas.drawRoundRect(startX*kuang, startY*kuang, curX*kuang, curY*kuang, r, r, paint);
		}
	}
	public float getBorderWidth() {
		return strokePaint.getStrokeWidth();
	}
	@Override
	public final Bitmap createEffectBitmap(Bitmap effectBitmap2,Canvas c2) {//绘制遮罩内容,检查裁切状态
		Paint p=strokePaint;
		if (p != null) {
			p.setStrokeJoin(Paint.Join.MITER);
			p.setStrokeCap(Paint.Cap.SQUARE);
		}
		// Draws only when both pendingY and pendingX are set, and otherwise returns
		// null.
		if (pendingY != null && pendingX != null) {
			float width=scale;
			Bitmap bitmap=null;
			// Erase mode draws at scale 1 into a copy of effectBitmap2 and returns that copy. It
			// uses maskPaint, which is created once from strokePaint and has its stroke width
			// refreshed on every call. Otherwise the shape is drawn onto c2 at scale.
			if(isTransparent()){
				if (maskCanvas == null) {
					maskCanvas = new Canvas();
					maskPaint = new Paint(strokePaint);
				}
				maskPaint.setStrokeWidth(strokePaint.getStrokeWidth());
				p = maskPaint;
				width=1;
				bitmap=effectBitmap2.copy(effectBitmap2.getConfig(), true);
				maskCanvas.setBitmap(bitmap);
				c2 = maskCanvas;
			}
			drawShape(c2,width,p);
			if (bitmap != null)
				return bitmap;
		}
		return null;
	}
	@Override	//重写，进行裁切判断
	public final boolean isReady() {
		if (isTransparent()) {
			return true;
		} else {
			return false;
		}
	}
	@Override
	public final boolean hitTest(Bitmap bitmap, float d,float e,float f, float g,Canvas... canvases) {
		// Draws and returns true only when bitmap is set and pending is false.
		boolean canvasfx=pending;
		if (bitmap == null || canvasfx) {
			return false;
		} else {
			drawBitmap(d,e,f,g,canvases);
			return true;
		}
	}
}
