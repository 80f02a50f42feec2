/*
 * Starts mesh-warp mode when its button is clicked: it closes the tools popup, locks editing,
 * shows the mesh panel and then rebuilds the shared static state in MeshWarpShape from the paint
 * view's main bitmap. The grid is sized from the working copy's dimensions, and each vertex is
 * written into three parallel coordinate arrays that start out equal. The grid is then drawn onto
 * a mutable copy, which becomes the view's overlay. Because MeshWarpShape holds its state in
 * static fields, each click replaces whatever mesh existed before.
 */
package app.paint.dialog;

import android.graphics.Bitmap;
import android.view.View;


import com.ixnelor.android.editor.paint.ViewPaint;

public final class ApplyMeshClickListener implements View.OnClickListener {
   public final PaintToolsPopup dialog;
   public ApplyMeshClickListener(PaintToolsPopup dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
       dialog.dismiss();
       dialog.editor.resetShapeState();
       // Locks the tool bar and both scroll views, so drags on the canvas warp the mesh.
       dialog.editor.setEditable(false);
       // The visible mesh panel is the mesh mode that PaintEditTouchListener tests; its
       // buttons end the mode through resetShapeState.
       dialog.editor.cutoutMenuView.setVisibility(View.VISIBLE);
       final ViewPaint paint = dialog.editor.paintView;
       // The old overlay is recycled before it is replaced at the end. The null and isRecycled
       // checks let a first click, or a repeat click, go through.
       if (paint.overlayBitmap != null && !paint.overlayBitmap.isRecycled()) {
                    paint.overlayBitmap.recycle();
       }
       final Bitmap newBitmap = paint.mainBitmap;
       // The shared state is cleared and the last touch point is dropped before the new arrays are
       // built, so nothing from an earlier mesh carries over.
       MeshWarpShape.reset();
       MeshWarpShape.lastPoint = null;
       MeshWarpShape.sourceBitmap = BasePaintTool.scaleBitmap(newBitmap);
       // scale2 is the ratio of the working copy's width to the main bitmap's width. For example,
       // a 500-px copy of a 1000-px image gives 0.5.
       MeshWarpShape.scale2 = (float) MeshWarpShape.sourceBitmap.getWidth() / newBitmap.getWidth();
       // Each axis gets one cell per 50 px, clamped to 2..20 and then bumped to odd, so the count
       // always falls in 3..21. For example, width 640 gives 12, which becomes 13. Width 1200
       // gives 24, capped to 20, then 21.
       MeshWarpShape.gridCols = MeshWarpShape.sourceBitmap.getWidth() / 50;
       if (MeshWarpShape.gridCols > 20) {
           MeshWarpShape.gridCols = 20;
       }
       if (MeshWarpShape.gridCols < 2) {
           MeshWarpShape.gridCols = 2;
       }
       if ((MeshWarpShape.gridCols % 2) != 1) {
           MeshWarpShape.gridCols = MeshWarpShape.gridCols + 1;
       }
       MeshWarpShape.gridRows = MeshWarpShape.sourceBitmap.getHeight() / 50;
       if (MeshWarpShape.gridRows > 20) {
           MeshWarpShape.gridRows = 20;
       }
       if (MeshWarpShape.gridRows < 2) {
           MeshWarpShape.gridRows = 2;
       }
       if ((MeshWarpShape.gridRows % 2) != 1) {
           MeshWarpShape.gridRows = MeshWarpShape.gridRows + 1;
       }
       final int meshWidth = MeshWarpShape.sourceBitmap.getWidth() / MeshWarpShape.gridCols;
       final int meshHeight = MeshWarpShape.sourceBitmap.getHeight() / MeshWarpShape.gridRows;
       // There is one vertex more than there are cells on each axis. For example, 13 columns and 9
       // rows give 14 × 10 = 140 points, and each array holds 280 floats as x,y pairs.
       MeshWarpShape.pointCount = (MeshWarpShape.gridCols + 1) * (MeshWarpShape.gridRows + 1);
       final int picWidth = MeshWarpShape.sourceBitmap.getWidth();
       final int picHeight = MeshWarpShape.sourceBitmap.getHeight();
       MeshWarpShape.meshPoints = new float[MeshWarpShape.pointCount * 2];
       MeshWarpShape.originalPoints = new float[MeshWarpShape.pointCount * 2];
       MeshWarpShape.tempPoints = new float[MeshWarpShape.pointCount * 2];
       //初始化网格顶点坐标
       int tempCount1 = 0;
       for (int i = 0; i <= MeshWarpShape.gridRows; i++) {
           // picHeight * i / gridRows is integer division, done before the widening to float, so
           // vertices land on whole pixels. For example, with height 480 and 9 rows, row 1 sits at
           // 53. The last row and column land exactly on the bitmap edge.
           float fy = picHeight * i / MeshWarpShape.gridRows;
           for (int j = 0; j <= MeshWarpShape.gridCols; j++) {
               float fx = picWidth * j / MeshWarpShape.gridCols;
               MeshWarpShape.originalPoints[tempCount1 * 2 + 0] = MeshWarpShape.tempPoints[tempCount1 * 2 + 0] = MeshWarpShape.meshPoints[tempCount1 * 2 + 0] = fx;
               MeshWarpShape.originalPoints[tempCount1 * 2 + 1] = MeshWarpShape.tempPoints[tempCount1 * 2 + 1] = MeshWarpShape.meshPoints[tempCount1 * 2 + 1] = fy;
               tempCount1 = tempCount1 + 1;
           }
       }
       // drawMeshGrid receives a mutable copy, so sourceBitmap itself is not the bitmap passed to
       // it.
       final Bitmap meshBitmap = MeshWarpShape.sourceBitmap.copy(MeshWarpShape.sourceBitmap.getConfig(), true);
       MeshWarpShape.drawMeshGrid(meshBitmap);
       paint.overlayBitmap=meshBitmap;
       paint.invalidate();
   }
}
