/*
 * Holds the mesh warp state in static fields that the touch listener fills with weights and
 * offsets on touch-down. warpBitmap moves each mesh point away from its original position by the
 * drag displacement times that point's weight, then redraws the bitmap through the mesh.
 * drawMeshGrid draws grid lines over the result. computeMeshPoint turns a touch position into that
 * displacement, and reset drops the arrays and recycles sourceBitmap.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixnelor.android.editor.paint.ViewPaint;

import java.util.ArrayList;

/**
 * The inherited tool methods are empty stubs; only the static members do work.
 */
public final class MeshWarpShape extends BasePaintTool {
	public static float offsetX = 0.0f;
	public static float offsetY = 0.0f;
	public static int gridCols = 0;
	public static int gridRows = 0;
	public static int pointCount = 0;
	/**
	 * Flat x,y pairs in row-major order with gridCols+1 points per row, so point (col, row) starts
	 * at index ((gridCols+1)*row+col)*2.
	 */
	public static float[] meshPoints = null;//当前网格点位置
	public static float[] tempPoints = null;//临时网格点
	public static float[] originalPoints = null;//原始网格点位置
	public static Bitmap sourceBitmap = null;//原图
	public static ArrayList weights = new ArrayList();//偏移权重列表
	public static float[] lastPoint = null;//最近一次使用的网格点坐标
	public static float scale2 = 1;//坐标缩放系数
	public static float lastX3 = 0F;//最近一次手指位置X（用于判断是否移动）
	public static float lastY3 = 0F;//最近一次手指位置Y
	public static boolean moved = false;//用户是否移动了手指（是否执行变形操作）
	@Override public final void drawEffect(Bitmap src, Bitmap drawBitmap, ViewPaint viewPaint, int alpha, float width, float height, Canvas... canvases) {}
	@Override public final Bitmap createEffectBitmap(Bitmap bitmap, Canvas canvas) {return null;}
	@Override public final String getName() {return "";}
	@Override public final String positionText() {return "";}
	@Override public final void attach(Paint paint, PaintCallback callback) {}
	@Override public final boolean hitTest(Bitmap bitmap, float x1, float y1, float x2, float y2, Canvas... canvases) {return false;}

	public static void drawMeshGrid(Bitmap bitmap) {
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(1f);
		paint.setColor(0xFF888888);
		// A line is drawn every gridCols/20 columns and every gridRows/20 rows, never less than
		// every one; with gridCols 60 every 3rd column gets a line, 20 in all.
		int v=gridCols / 20;
		if(v<=0)v=1;//每隔若干列画一条线，间隔至少为1
		int v2=gridRows / 20;
		if(v2<=0)v2=1;
		for (int i = 0; i < gridCols / v; i++) {
			int pointIndex = i * v * 2;
			float startX = meshPoints[pointIndex];
			float startY = meshPoints[pointIndex + 1];
			for (int j = 1; j < gridRows + 1; j++) {
				int endPointIndex = pointIndex + (gridCols + 1) * j * 2;
				float endX = meshPoints[endPointIndex];
				float endY = meshPoints[endPointIndex + 1];

				canvas.drawLine(startX, startY, endX, endY, paint);

				startX = endX;
				startY = endY;
			}
		}
		for (int j = 0; j < gridRows / v2; j++) {
			int pointIndex =(gridCols + 1) * j * v2 * 2;
			float startX = meshPoints[pointIndex];
			float startY = meshPoints[pointIndex + 1];
			for (int i = 1; i < gridCols + 1; i++) {
				int endPointIndex = pointIndex + i * 2;
				float endX = meshPoints[endPointIndex];
				float endY = meshPoints[endPointIndex + 1];

				canvas.drawLine(startX, startY, endX, endY, paint);

				startX = endX;
				startY = endY;

			}
		}
	}
	public static float[] computeMeshPoint(float f,float f2,float v,boolean b) {
		// Converts the touch to bitmap units (scale2*f/v) and measures how far it has moved since
		// lastX3/lastY3; b forces a result even without movement.
		float v2=(float) Math.sqrt(((scale2 * f / v) - lastX3) * ((scale2 * f / v) - lastX3) +((scale2 * f2 / v) - lastY3) * ((scale2 * f2 / v) - lastY3));
		boolean c=v2>0.0f || b==true;
		if(c){//距离大于最小值了才进行变化
			lastX3=scale2 * f / v;//记录本次手指位置,后续会使用
			lastY3=scale2 * f2 / v;
			// Returns the displacement from the touch-down point: with scale2 1 and v 2, f 100
			// gives 50, and minus an offsetX of 40 that gives 10.
			return new float[]{(scale2 * f / v) - offsetX, (scale2 * f2 / v) - offsetY};
		}
		return null;
	}
	public static void warpBitmap(Bitmap bitmap,float xPos,float yPos){
		// weights has one entry per mesh point, so a point with weight 0.4 moves 4 pixels for a 10
		// pixel drag.
		for (int i = 0; i < weights.size(); i++) {
			float number=(float)weights.get(i);
			meshPoints[i*2+0] = originalPoints[i*2+0] + xPos * number;
			meshPoints[i*2+1] = originalPoints[i*2+1] + yPos * number;
		}
		// The mesh is drawn from a copy because the target bitmap is cleared and redrawn in place.
		Bitmap iwcopy=bitmap.copy(bitmap.getConfig(),true);
		ImageEffectFilter.clearBitmap(bitmap);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmapMesh(iwcopy, gridCols,gridRows, meshPoints, 0, null, 0, null);
		iwcopy.recycle();
	}
	public static void reset(){
		meshPoints=null;
		tempPoints=null;
		originalPoints=null;
		if(weights!=null)weights.clear();
		weights=null;
		if (sourceBitmap!=null && !sourceBitmap.isRecycled()) {//检测 sourceBitmap 是否是空或已被释放
			sourceBitmap.recycle();//释放 执行回收
			sourceBitmap=null;
		}
	}
}
