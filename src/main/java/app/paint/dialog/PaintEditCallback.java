/*
 * Turns drag, resize and pointer events on the editor's frame view, huabiView, into paint-view
 * actions. The frame's state supplies the touch mode. Moves either refresh the info text or feed
 * the current shape. Moves and resizes both rebuild the crop rectangle in paint coordinates by
 * adding the scroll offsets to the frame position and dividing by getSuofang. Resizes also fold
 * the frame's translation into its layout margins. Every handler reads and changes the editor's
 * shared fields directly.
 */
package app.paint.dialog;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.DrawShapeYouqitong;
import com.ixnelor.android.editor.paint.PhotoEffectShape;
import app.dialog.CropHandleTouchListener;

/**
 * Forwards selection-frame touch events to the editor's paint view, and keeps shapeExtraParams.cropRect
 * in step with the frame.
 */
public final class PaintEditCallback extends CropHandleTouchListener {
	public final ActivityPaintEdit editor;

	public PaintEditCallback(ActivityPaintEdit editor) {
		super();
		this.editor = editor;
	}

	@Override
	public int getMode() {
		// The handle mode comes straight from the frame view's state.
		return editor.huabiView.getState();
	}

	@Override
	public void onHandleMove(int scrollWidth, int scrollHeight, int state) {
		// Path-list and Youqitong shapes only get the info text refreshed; they never reach the
		// cropRect sync below.
		if (editor.paintView.getDrawShape() instanceof PathListShape || editor.paintView.getDrawShape() instanceof DrawShapeYouqitong) {
			editor.updateInfoText();
		} else {
			// This unbraced if covers the whole PathBrushTool if/else below. cropping skips only
			// that part; the selection refresh and region update still run.
			if (!editor.cropping)
				if (editor.paintView.getDrawShape() instanceof PathBrushTool) {
					// A PathBrushTool reacts only while closed or drawing. While the editor is locked
					// (not editable), the frame's top-left becomes a paint coordinate: frame position + scroll offset
					// + cropRect origin. Otherwise the path is cleared.
					if (((PathBrushTool)editor.paintView.getDrawShape()).closed || ((PathBrushTool)editor.paintView.getDrawShape()).drawing) {
						if (!editor.editable) {
							editor.paintView.handleTouch(scrollWidth, editor.huabiView.getRealX() + editor.hScrollView.getScrollX() + editor.cropRect.left, editor.huabiView.getRealY() + editor.vScrollView.getScrollY() + editor.cropRect.top);
						} else {
							editor.paintView.drawShape.clear();
						}
					}

				} else {
					((PhotoEffectShape)editor.paintView.getDrawShape()).needsRedraw = true;
					editor.paintView.commitShape();
				}
			if (editor.huabiView.getVisibility() == View.VISIBLE) {
				editor.updateInfoText();
				// With no extra params, the method returns right after the info refresh and
				// cropRect keeps its old values.
				if (editor.shapeExtraParams == null)
					return;
				float x = editor.huabiView.getRealX() + 0;
				float y = editor.huabiView.getRealY() + 0;
				int left2 = (int)x;
				int top2 = (int)y;
				PaintSettings2 settings = editor.shapeExtraParams;
				if (settings.cropRect == null)
					settings.cropRect = new Rect();
				// Left and top are the frame position plus scroll, divided by the scale: x 100,
				// scrollX 50 and scale 2 give 75. Right and bottom hold the scaled width and
				// height, not edge coordinates, so width 300 at scale 2 gives 150.
				editor.shapeExtraParams.cropRect.left = (int)((left2 + editor.hScrollView.getScrollX()) / editor.paintView.getSuofang());
				editor.shapeExtraParams.cropRect.top = (int)((top2 + editor.vScrollView.getScrollY()) / editor.paintView.getSuofang());
				editor.shapeExtraParams.cropRect.right = (int)((editor.huabiView.getFloatWidth()) / editor.paintView.getSuofang());
				editor.shapeExtraParams.cropRect.bottom = (int)((editor.huabiView.getFloatHeight()) / editor.paintView.getSuofang());
			}
		}
	}

	@Override
	public void onResize(float addWidth, float addHeight) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)editor.huabiView.getLayoutParams();

		float width = editor.huabiView.getFloatWidth() + addWidth;
		float height = editor.huabiView.getFloatHeight() + addHeight;

		// A size outside the editor's limit leaves the layout, the frame and cropRect unchanged.
		if (!editor.fitsWithinLimit(width, height))
			return;

		// Translation is folded into the margins before setLayoutParams and reset to zero further
		// down, so the frame keeps its on-screen spot; without the reset the offset would apply
		// twice.
		layoutParams.leftMargin += (int)editor.huabiView.getTranslationX();
		layoutParams.topMargin += (int)editor.huabiView.getTranslationY();
		editor.huabiView.setLayoutParams(layoutParams);
		editor.huabiView.setSize(width, height);
		PaintSettings2 settings = editor.shapeExtraParams;
		if (settings != null) {
			if (settings.cropRect == null)
				settings.cropRect = new Rect();
			// Uses the same mapping as onHandleMove, but starts from the updated margins rather
			// than getRealX and getRealY.
			editor.shapeExtraParams.cropRect.left = (int)((layoutParams.leftMargin + editor.hScrollView.getScrollX()) / editor.paintView.getSuofang());
			editor.shapeExtraParams.cropRect.top = (int)((layoutParams.topMargin + editor.vScrollView.getScrollY()) / editor.paintView.getSuofang());
			editor.shapeExtraParams.cropRect.right = (int)((width) / editor.paintView.getSuofang());
			editor.shapeExtraParams.cropRect.bottom = (int)((height) / editor.paintView.getSuofang());
		}
		editor.huabiView.setTranslationX(0);
		editor.huabiView.setTranslationY(0);
		if (editor.paintView.getDrawShape() instanceof PhotoEffectShape)
			((PhotoEffectShape)editor.paintView.getDrawShape()).needsRedraw = true;
		editor.updateInfoText();
		// While cropping, a resize only updates the frame and the info text and does not commit
		// the shape.
		if (!editor.cropping) {
			editor.paintView.commitShape();
		}
	}

	@Override
	public void onPointerChange(View view, int type) {
		// Pointer changes pass the event type as the first handleTouch argument. The coordinates
		// add the editor's own cropRect origin, not shapeExtraParams.cropRect.
		if (editor.paintView.getDrawShape() instanceof PathBrushTool && (((PathBrushTool)editor.paintView.getDrawShape()).closed || ((PathBrushTool)editor.paintView.getDrawShape()).drawing))
			if (!editor.editable) {
				editor.paintView.handleTouch(type, editor.huabiView.getRealX() + editor.hScrollView.getScrollX() + editor.cropRect.left, editor.huabiView.getRealY() + editor.vScrollView.getScrollY() + editor.cropRect.top);
			} else {
				editor.paintView.drawShape.clear();
			}
	}

	@Override
	public void onDragEnd(View view, int scrollWidth, int scrollHeight, int state) {
		// Follows the same rule as onPointerChange, except that the first handleTouch argument is
		// scrollWidth.
		if (editor.paintView.getDrawShape() instanceof PathBrushTool && (((PathBrushTool)editor.paintView.getDrawShape()).closed || ((PathBrushTool)editor.paintView.getDrawShape()).drawing))
			if (!editor.editable) {
				editor.paintView.handleTouch(scrollWidth, editor.huabiView.getRealX() + editor.hScrollView.getScrollX() + editor.cropRect.left, editor.huabiView.getRealY() + editor.vScrollView.getScrollY() + editor.cropRect.top);
			} else {
				editor.paintView.drawShape.clear();
			}

	}
}
