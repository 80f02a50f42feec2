/*
 * Handles touches on the paint view in two modes. While the cutout menu is visible it drives the
 * mesh warp: touch-down computes per-point weights from the touch position, each move puts a
 * warped copy of sourceBitmap into the view's overlay bitmap, and lift commits the warped mesh as
 * the new original. Otherwise, if the activity is editable, it passes the touch to the view's
 * current draw shape. On lift it then opens a size dialog or a crop selection, depending on the
 * shape. Every path returns false.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;
import com.ixnelor.android.editor.paint.PhotoEffectShape;
import com.ixnelor.android.editor.paint.ViewPaint;

import java.util.ArrayList;
import java.util.Arrays;

public final class PaintEditTouchListener implements View.OnTouchListener {
	public final ActivityPaintEdit activity;
	public PaintEditTouchListener(ActivityPaintEdit activity) {
		this.activity = activity;
	}
	@Override public final boolean onTouch(View paintView, MotionEvent motionEvent) {
		if (activity.cutoutMenuView.getVisibility() == View.VISIBLE) {//网格变形工具
			int pointCount = MeshWarpShape.pointCount;
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {//手指按下
				ViewPaint paint = activity.paintView;
				float f = motionEvent.getX();
				float f1 = motionEvent.getY();
				float v = paint.scale;
				// Zeroing the last position lets the first move pass computeMeshPoint unless the
				// finger is exactly at the bitmap origin.
				MeshWarpShape.lastX3 = MeshWarpShape.lastY3 = 0;
				MeshWarpShape.moved = false;//移动标志
				MeshWarpShape.offsetX = f * MeshWarpShape.scale2 / v;//计算图片位移x
				MeshWarpShape.offsetY = f1 * MeshWarpShape.scale2 / v;//计算图片位移y
				// Each drag starts from originalPoints, which holds the mesh committed at the end
				// of the previous drag.
				MeshWarpShape.meshPoints = Arrays.copyOf(MeshWarpShape.originalPoints, MeshWarpShape.originalPoints.length);//备份原始网格点数组
				MeshWarpShape.weights = new ArrayList<>();
				for (int j = 0; j < pointCount * 2; j += 2) {//计算原始网格点数组的xy到位移x的距离/位移y的距离
					float distance = Math.abs(MeshWarpShape.offsetX - MeshWarpShape.originalPoints[j]);//x到图片位移x的绝对值距离
					float distance2 = Math.abs(MeshWarpShape.offsetY - MeshWarpShape.originalPoints[j + 1]);//y到图片位移y的绝对值距离
					float distance3 = (float) Math.sqrt(distance * distance + distance2 * distance2);//计算x，y坐标到指定位移x，y的最短距离
					// Weight falls with distance from the touch-down point: distance 5 gives 0.8,
					// capped to 0.4; 100 gives 0.04; 500 gives 0.008, dropped to 0. A point
					// exactly under the finger gives infinity, which the cap also turns into 0.4.
					float weight = 4.0f / distance3;//距离越近，偏移越大
					if (weight >= 0.4f) {//最大偏移
						weight = 0.4f;
					}
					if (weight < 0.01) {//最小偏移
						weight = 0;
					}
					MeshWarpShape.weights.add(weight);//偏移权重数组
				}
			}else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {//手指移动
				ViewPaint paint = activity.paintView;
				float f = motionEvent.getX();
				float f1 = motionEvent.getY();
				float v = paint.scale;
				int gridCols = MeshWarpShape.gridCols	;
				Bitmap c=null;
				// Computing the displacement and warping share the static arrays, so both run
				// under the class lock.
				synchronized (MeshWarpShape.class) {
					final float[] computeMeshPoint = MeshWarpShape.computeMeshPoint(f,f1,v,false);
					if (computeMeshPoint != null) {
						// Each move warps a fresh copy of sourceBitmap, so the picture depends
						// only on the total displacement of the drag.
						c=MeshWarpShape.sourceBitmap.copy(MeshWarpShape.sourceBitmap.getConfig(),true);
						MeshWarpShape.warpBitmap(c,computeMeshPoint[0], computeMeshPoint[1]);
						MeshWarpShape.moved = true;
						MeshWarpShape.drawMeshGrid(c);
					}
				}
				if (c != null) {
					Bitmap bitmap = paint.overlayBitmap;
					// The old overlay is recycled before the new copy replaces it, so only one
					// warped overlay is held at a time.
					if (bitmap != null && !bitmap.isRecycled()) {//检测 bitmap 是否是空或已被释放
						paint.overlayBitmap.recycle();//释放 执行回收
					}
					paint.overlayBitmap = c;
					paint.invalidate();
				}
			}else if (motionEvent.getAction() == MotionEvent.ACTION_UP||motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
				ViewPaint paint = activity.paintView;
				float f = motionEvent.getX();
				float f1 = motionEvent.getY();
				float v = paint.scale;
				Bitmap c=null;
				if (MeshWarpShape.moved) {
					// Forcing the result gives a final displacement even if the finger has not
					// moved since the last move event.
					MeshWarpShape.lastPoint = MeshWarpShape.computeMeshPoint(f,f1,v,true);
					c=MeshWarpShape.sourceBitmap.copy(MeshWarpShape.sourceBitmap.getConfig(),true);
					MeshWarpShape.warpBitmap(c,MeshWarpShape.lastPoint[0], MeshWarpShape.lastPoint[1]);
					MeshWarpShape.drawMeshGrid(c);
					// Committing meshPoints makes the next drag start from this shape, while the
					// pixels still come from sourceBitmap.
					MeshWarpShape.originalPoints = Arrays.copyOf(MeshWarpShape.meshPoints, MeshWarpShape.meshPoints.length);
				}
				if (c != null) {
					Bitmap bitmap = paint.overlayBitmap;
					if (bitmap != null && !bitmap.isRecycled()) {//bitmap不为空且没有被回收,开始回收
						paint.overlayBitmap.recycle();
					}
					paint.overlayBitmap = c;
					paint.invalidate();
				}
			}
			return false;
		}


		if (!activity.editable) return false;
		if (activity.paintView.getDrawShape() instanceof PhotoEffectShape) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				// The down position is kept so that the lift branch below can ignore taps that did
				// not move.
				activity.lastPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
			}
		}
		activity.paintView.handleTouch(motionEvent.getAction(), motionEvent.getX(), motionEvent.getY());
		activity.pointInfoText.setText(activity.paintView.getDrawShape().positionText() + "    " + activity.paintView.getDrawShape().getName());
		if (activity.paintView.getDrawShape() instanceof PathBrushTool) {
			PathBrushTool tool = (PathBrushTool) activity.paintView.getDrawShape();
	    	if (tool.closed||tool.drawing) {
	    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.huabiView.getLayoutParams();
	    		// Subtracting the scroll offsets gives viewport coordinates; subtracting the
	    		// margins and the crop rectangle's corner then makes huabiView follow the finger.
	    		float x = motionEvent.getX() - activity.hScrollView.getScrollX();
	    		float y = motionEvent.getY() - activity.vScrollView.getScrollY();
	    		activity.huabiView.setTranslationX(x - params.leftMargin - activity.cropRect.left);//设置左上角局部放大镜按钮的位置
	    		activity.huabiView.setTranslationY(y - params.topMargin - activity.cropRect.top);//设置左上角局部放大镜按钮的位置
	    	}
		} else if (activity.paintView.getDrawShape() instanceof PhotoEffectShape) {
	    	// Only a lift at a different integer pixel than the recorded down point counts as a
	    	// selection.
	    	if (motionEvent.getAction() == MotionEvent.ACTION_UP&&((int) motionEvent.getX()!= activity.lastPoint.x ||(int) motionEvent.getY() != activity.lastPoint.y)){
	    		PhotoEffectShape tool = (PhotoEffectShape) activity.paintView.getDrawShape();
	    		if (tool.isLargeEnough()) {
	    			if (activity.paintView.getDrawShape() instanceof MaskedShape) {
	    				MaskedShape tool2 = (MaskedShape) activity.paintView.getDrawShape();
	    				int leftX = (int) tool2.startX;
	    				int topY = (int) tool2.startY;
	    				// The start is read from the shape in bitmap units and the lift point is
	    				// divided by the zoom to match; the differences become the width and
	    				// height and are negative when the drag goes up or left.
	    				int kk = (int) (motionEvent.getX() / activity.paintView.getSuofang()) - leftX;
	    				int jj = (int) (motionEvent.getY() / activity.paintView.getSuofang()) - topY;
	    				PaintSettings2 settings = new PaintSettings2();
	    				settings.startX= leftX;
	    				settings.startY= topY;
	    				settings.srcWidth= kk;
	    				settings.srcHeight= jj;
	    				new RectSizeDialog(activity,activity.cutView.getText().toString(),tool.getClass().equals(MaskedShape.class)||tool.getClass().equals(FilledStrokeShape.class),settings,activity.sourceSize.getWidth(),activity.sourceSize.getHeight()){}.show();
	    			} else if (activity.paintView.getDrawShape().getClass().equals(PhotoEffectShape.class)) {
	    				PhotoEffectShape tool3 = (PhotoEffectShape) activity.paintView.getDrawShape();
	    				tool3.pendingY = null;
	    				tool3.pendingX = null;
	    				activity.paintView.invalidate();
	    				activity.cutSelectMenu.setVisibility(View.VISIBLE);//显示底部裁剪菜单
	    				if (((PhotoEffectShape) activity.paintView.getDrawShape()).locked) {
	    					((TextView)activity.findViewById(R.id.startcutview)).setText(activity.getResources().getString(R.string.copylabel));//设置拷贝操作按钮
	    				} else {
	    					((TextView)activity.findViewById(R.id.startcutview)).setText(activity.getResources().getString(R.string.cutlabel));//设置切割操作按钮
	    				}
	    				// The crop box takes the smaller corner and the absolute size in bitmap
	    				// units and scales them by the zoom; startX 10, lastX 30, zoom 2 and
	    				// scroll 5 give left 15 and width 40.
	    				PhotoEffectShape tool4 = (PhotoEffectShape) activity.paintView.getDrawShape();
	    				//计算绘制裁切框以及各部分的位置
	    				float f = tool4.startX < tool4.lastX ?
	    						tool4.startX : tool4.lastX;
	    				float f2 = f * activity.paintView.getSuofang();
	    				float f3 = tool4.startY < tool4.lastY ?
	    						tool4.startY : tool4.lastY;
	    				float f4 = f3 * activity.paintView.getSuofang();
	    				float abs = Math.abs(tool4.startX - tool4.lastX) * activity.paintView.getSuofang();
	    				float abs2 = Math.abs(tool4.startY - tool4.lastY) * activity.paintView.getSuofang();
	    				activity.startCropSelection(f2 - activity.hScrollView.getScrollX(), f4 - activity.vScrollView.getScrollY(), abs, abs2);
	    			}
	    		}
	    	}
	    }
		return false;
	}
}
