/*
 * Same as SwallowTouchListener: swallows every touch event.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

public final class SwallowTouchListener2 implements View.OnTouchListener {
	public SwallowTouchListener2() {
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
