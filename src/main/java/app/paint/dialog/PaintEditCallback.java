package app.paint.dialog;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.DrawShapeYouqitong;
import com.ixnelor.android.editor.paint.PhotoEffectShape;
import app.dialog.CropHandleTouchListener;

/**
 * Forwards selection-frame touch events to the editor's paint view, and keeps paintSettings.region
 * in step with the frame.
 */
public final class PaintEditCallback extends CropHandleTouchListener {
	public final ActivityPaintEdit editor;

	public PaintEditCallback(ActivityPaintEdit editor) {
		super();
		this.editor = editor;
	}

	@Override
	public int getState() {
		return editor.selectionFrame.getState();
	}

	@Override
	public void onDrawEnd(int scrollWidth, int scrollHeight, int state) {
		// Path list and youqitong shapes only refresh the selection. They get no commit and no
		// region update.
		if (editor.viewPaint.getDrawShape() instanceof PathListShape || editor.viewPaint.getDrawShape() instanceof DrawShapeYouqitong) {
			editor.refreshSelection();
		} else {
			// This unbraced if covers the whole PathBrushTool if/else below. skipCommit skips only
			// that part; the selection refresh and region update still run.
			if (!editor.skipCommit)
				if (editor.viewPaint.getDrawShape() instanceof PathBrushTool) {
					// A PathBrushTool reacts only while closed or drawing. In selectionMode, the
					// frame's top-left becomes a paint coordinate: frame position + scroll offset
					// + paintBounds origin. Otherwise the path is cleared.
					if (((PathBrushTool)editor.viewPaint.getDrawShape()).closed || ((PathBrushTool)editor.viewPaint.getDrawShape()).drawing) {
						if (editor.selectionMode) {
							editor.viewPaint.handleTouch(scrollWidth, editor.selectionFrame.getRealX() + editor.horizontalScrollView.getScrollX() + editor.paintBounds.left, editor.selectionFrame.getRealY() + editor.verticalScrollView.getScrollY() + editor.paintBounds.top);
						} else {
							editor.viewPaint.drawShape.clear();
						}
					}

				} else {
					((PhotoEffectShape)editor.viewPaint.getDrawShape()).needsRedraw = true;
					// Every other shape is cast to PhotoEffectShape above, so any other type
					// throws. needsRedraw must be set before the commit.
					editor.viewPaint.commitShape();
				}
			if (editor.selectionFrame.getVisibility() == View.VISIBLE) {
				editor.refreshSelection();
				if (editor.paintSettings == null)
					return;
				float x = editor.selectionFrame.getRealX() + 0;
				float y = editor.selectionFrame.getRealY() + 0;
				int left2 = (int)x;
				int top2 = (int)y;
				PaintSettings2 settings = editor.paintSettings;
				if (settings.region == null)
					settings.region = new Rect();
				// left and top are in image pixels: (frame position + scroll) / scale. Frame x 50,
				// scroll 150, getSuofang 2 gives left 100. right and bottom hold width and height,
				// not edges: width 300 gives right 150.
				editor.paintSettings.region.left = (int)((left2 + editor.horizontalScrollView.getScrollX()) / editor.viewPaint.getSuofang());
				editor.paintSettings.region.top = (int)((top2 + editor.verticalScrollView.getScrollY()) / editor.viewPaint.getSuofang());
				editor.paintSettings.region.right = (int)((editor.selectionFrame.getFloatWidth()) / editor.viewPaint.getSuofang());
				editor.paintSettings.region.bottom = (int)((editor.selectionFrame.getFloatHeight()) / editor.viewPaint.getSuofang());
			}
		}
	}

	@Override
	public void onResize(float addWidth, float addHeight) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)editor.selectionFrame.getLayoutParams();

		float width = editor.selectionFrame.getFloatWidth() + addWidth;
		float height = editor.selectionFrame.getFloatHeight() + addHeight;

		// A rejected size leaves the frame, its translation and region unchanged.
		if (!editor.isSizeAllowed(width, height))
			return;

		// Translation is folded into the margins before it is reset to 0 below. This keeps the
		// frame in place on screen. Resetting first would make it jump.
		layoutParams.leftMargin += (int)editor.selectionFrame.getTranslationX();
		layoutParams.topMargin += (int)editor.selectionFrame.getTranslationY();
		editor.selectionFrame.setLayoutParams(layoutParams);
		editor.selectionFrame.setFloatSize(width, height);
		PaintSettings2 settings = editor.paintSettings;
		if (settings != null) {
			if (settings.region == null)
				settings.region = new Rect();
			editor.paintSettings.region.left = (int)((layoutParams.leftMargin + editor.horizontalScrollView.getScrollX()) / editor.viewPaint.getSuofang());
			editor.paintSettings.region.top = (int)((layoutParams.topMargin + editor.verticalScrollView.getScrollY()) / editor.viewPaint.getSuofang());
			editor.paintSettings.region.right = (int)((width) / editor.viewPaint.getSuofang());
			editor.paintSettings.region.bottom = (int)((height) / editor.viewPaint.getSuofang());
		}
		editor.selectionFrame.setTranslationX(0);
		editor.selectionFrame.setTranslationY(0);
		// Only a PhotoEffectShape is marked for redraw. Other shapes are left as they are.
		if (editor.viewPaint.getDrawShape() instanceof PhotoEffectShape)
			((PhotoEffectShape)editor.viewPaint.getDrawShape()).needsRedraw = true;
		editor.refreshSelection();
		if (!editor.skipCommit) {
			editor.viewPaint.commitShape();
		}
	}

	@Override
	public void onScrollStart(View view, int type) {
		if (editor.viewPaint.getDrawShape() instanceof PathBrushTool && (((PathBrushTool)editor.viewPaint.getDrawShape()).closed || ((PathBrushTool)editor.viewPaint.getDrawShape()).drawing))
			if (editor.selectionMode) {
				editor.viewPaint.handleTouch(type, editor.selectionFrame.getRealX() + editor.horizontalScrollView.getScrollX() + editor.paintBounds.left, editor.selectionFrame.getRealY() + editor.verticalScrollView.getScrollY() + editor.paintBounds.top);
			} else {
				editor.viewPaint.drawShape.clear();
			}
	}

	@Override
	public void onDrawMove(View view, int scrollWidth, int scrollHeight, int state) {
		if (editor.viewPaint.getDrawShape() instanceof PathBrushTool && (((PathBrushTool)editor.viewPaint.getDrawShape()).closed || ((PathBrushTool)editor.viewPaint.getDrawShape()).drawing))
			if (editor.selectionMode) {
				editor.viewPaint.handleTouch(scrollWidth, editor.selectionFrame.getRealX() + editor.horizontalScrollView.getScrollX() + editor.paintBounds.left, editor.selectionFrame.getRealY() + editor.verticalScrollView.getScrollY() + editor.paintBounds.top);
			} else {
				editor.viewPaint.drawShape.clear();
			}

	}
}
