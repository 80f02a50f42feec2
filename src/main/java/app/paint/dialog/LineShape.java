package app.paint.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class LineShape extends MaskedShape
{
	/**
	 * Stored coordinates are multiplied by density. Nothing is drawn until isLargeEnough() returns true.
	 */
	@Override
	public final void drawShape(Canvas canvas, float density, Paint line)
	{
		if (isLargeEnough())
		{
			line.setStrokeJoin(paint.getStrokeJoin());//设置笔触转接方法
			line.setStrokeCap(paint.getStrokeCap());//设置笔画终止的地方处理方法
			canvas.drawLine(startX * density, startY * density, curX * density, curY * density, line);
		}
	}

	/**
	 * Coordinates are used as given, without density. Join and cap are copied from paint.
	 */
	@Override
	public final void drawRoundRectCustom(Canvas canvas, float startX, float startY, float endX, float endY, int rx, int ry, Paint paint)
	{
		paint.setStrokeJoin(this.paint.getStrokeJoin());//设置笔触转接方法
		paint.setStrokeCap(this.paint.getStrokeCap());//设置笔画终止的地方处理方法
		canvas.drawLine(startX, startY, endX, endY, paint);
	}

}
