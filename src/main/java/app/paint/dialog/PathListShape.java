/*
 * Keeps a list of strings and joins them with semicolons; its drawing and hit-test methods are
 * empty.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixnelor.android.editor.paint.ViewPaint;

import java.util.ArrayList;

public final class PathListShape extends BasePaintTool {
	public ArrayList items = new ArrayList();
	@Override public final void drawEffect(Bitmap src, Bitmap drawBitmap, ViewPaint viewPaint, int alpha, float width, float height, Canvas... canvases) {}
	@Override public final Bitmap createEffectBitmap(Bitmap bitmap, Canvas canvas) {return null;}
	@Override public final String getName() {return "";}
	@Override public final boolean hitTest(Bitmap bitmap, float x1, float y1, float x2, float y2, Canvas... canvases) {return false;}
	public final String joinItems(){
		String sl="";
		for(String item:(ArrayList<String>)items){
			sl+=";"+item;
		}
		// Every item gets a leading ";" and the first one is then dropped, so ["a","b"] gives
		// "a;b" and an empty list gives "".
		return sl.isEmpty()?sl:sl.substring(1);
	}
}
