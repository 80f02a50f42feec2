/*
 * MaskedShape that draws ellipses: the rounded-rectangle hook ignores rx and ry.
 */
package app.paint.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;

public class OvalShape extends MaskedShape {

	@Override
	public void drawRoundRectCustom(Canvas canvas, float left, float top,
			float right, float bottom, int rx, int ry, Paint shape) {
		canvas.drawOval(left, top, right, bottom, shape);
	}
	@Override
	public void drawShape(Canvas canvas, float scale, Paint shape) {

		if (!isLargeEnough()) return;

		// With scale 2, start (10,20) and current (60,40), the oval spans 20,40 to 120,80.
		canvas.drawOval(startX * scale, startY * scale, curX * scale, curY * scale, shape);
	}
}
