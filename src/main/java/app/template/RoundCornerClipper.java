/*
 * Keeps a rounded-rectangle path that matches a view's measured size and a corner radius.
 * updateBounds must run after the view is measured, and buildPath after the radius changes, to
 * keep the path current.
 */
package app.template;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public final class RoundCornerClipper {

	public final RectF rect;
	public View view;
	public float radius;
	public Path path;

	public RoundCornerClipper(View view) {
		this.rect = new RectF();
		this.radius = 0.0F;
		this.view = view;
		// Turns on the view's own drawing pass, which Android skips for views flagged as not
		// drawing.
		this.view.setWillNotDraw(false);
		this.path = new Path();
	}

	public final void updateBounds() {
		this.rect.set(0.0F, 0.0F, (float)this.view.getMeasuredWidth(), (float)this.view.getMeasuredHeight());
		this.buildPath();
	}

	public final void buildPath() {
		this.path.reset();
		this.path.addRoundRect(this.rect, this.radius, this.radius, Path.Direction.CW);
	}

}
