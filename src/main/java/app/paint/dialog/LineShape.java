package app.paint.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class LineShape extends ShapeDrawer
{
	/**
	 * Stored coordinates are multiplied by density. Nothing is drawn until isReady() returns true.
	 */
	@Override
	public final void drawShape(Canvas canvas, float density, Paint line)
	{
		if (isReady())
		{
			line.setStrokeJoin(linePaint.getStrokeJoin());//设置笔触转接方法
			line.setStrokeCap(linePaint.getStrokeCap());//设置笔画终止的地方处理方法
			canvas.drawLine(startX * density, startY * density, endX * density, endY * density, line);
		}
	}

	/**
	 * Coordinates are used as given, without density. Join and cap are copied from linePaint.
	 */
	@Override
	public final void drawRoundRectCustom(Canvas canvas, float startX, float startY, float endX, float endY, int rx, int ry, Paint paint)
	{
		paint.setStrokeJoin(linePaint.getStrokeJoin());//设置笔触转接方法
		paint.setStrokeCap(linePaint.getStrokeCap());//设置笔画终止的地方处理方法
		canvas.drawLine(startX, startY, endX, endY, paint);
	}

}
