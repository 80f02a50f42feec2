package app.paint.dialog;

import android.graphics.Bitmap;
import android.view.View;

import com.ixnelor.android.editor.paint.EditActionDialog;
import com.ixnelor.android.editor.paint.ViewPaint;

public final class ApplyMeshClickListener implements View.OnClickListener {
   public final PaintToolsPopup dialog;
   public ApplyMeshClickListener(PaintToolsPopup dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
       dialog.dismiss();
       final EditActionDialog editActionDialog = (EditActionDialog) dialog;
       editActionDialog.outer.editor.closePanels();
       editActionDialog.outer.editor.setToolbarVisible(false);
       editActionDialog.outer.editor.toolState.active = false;
       editActionDialog.outer.editor.selectionState.active = false;
       editActionDialog.outer.editor.meshMode = true;
       editActionDialog.outer.editor.meshPanel.setVisibility(View.VISIBLE);
       final ViewPaint paint = editActionDialog.outer.editor.paintView;
       // The old preview is recycled here and replaced by the mesh preview at the end.
       if (paint.previewBitmap != null && !paint.previewBitmap.isRecycled()) {
                    paint.previewBitmap.recycle();
       }
       final Bitmap newBitmap = paint.sourceBitmap;
       // Earlier mesh state is released before the static fields are overwritten.
       FolderPickerScreen.releaseMesh();
       FolderPickerScreen.warpedBitmap = null;
       FolderPickerScreen.meshSource = BaseFilter.scaleDown(newBitmap);
       // Ratio of the scaled width to the full width. For example, 800 from 2000 gives 0.4.
       FolderPickerScreen.scaleRatio = (float) FolderPickerScreen.meshSource.getWidth() / newBitmap.getWidth();
       // One cell per 50 px, clamped to 2..20, then raised to an odd count, so the result lies in
       // 3..21. For example, 800 px gives 16, then 17; 60 px gives 1, then 2, then 3.
       FolderPickerScreen.meshColumns = FolderPickerScreen.meshSource.getWidth() / 50;
       if (FolderPickerScreen.meshColumns > 20) {
           FolderPickerScreen.meshColumns = 20;
       }
       if (FolderPickerScreen.meshColumns < 2) {
           FolderPickerScreen.meshColumns = 2;
       }
       if ((FolderPickerScreen.meshColumns % 2) != 1) {
           FolderPickerScreen.meshColumns = FolderPickerScreen.meshColumns + 1;
       }
       FolderPickerScreen.meshRows = FolderPickerScreen.meshSource.getHeight() / 50;
       if (FolderPickerScreen.meshRows > 20) {
           FolderPickerScreen.meshRows = 20;
       }
       if (FolderPickerScreen.meshRows < 2) {
           FolderPickerScreen.meshRows = 2;
       }
       if ((FolderPickerScreen.meshRows % 2) != 1) {
           FolderPickerScreen.meshRows = FolderPickerScreen.meshRows + 1;
       }
       final int meshWidth = FolderPickerScreen.meshSource.getWidth() / FolderPickerScreen.meshColumns;
       final int meshHeight = FolderPickerScreen.meshSource.getHeight() / FolderPickerScreen.meshRows;
       // The grid has one more point than cells on each axis. For example, 17 by 11 cells gives
       // 18*12 = 216 points, or 432 floats as x,y pairs.
       FolderPickerScreen.pointCount = (FolderPickerScreen.meshColumns + 1) * (FolderPickerScreen.meshRows + 1);
       final int picWidth = FolderPickerScreen.meshSource.getWidth();
       final int picHeight = FolderPickerScreen.meshSource.getHeight();
       FolderPickerScreen.meshVerts = new float[FolderPickerScreen.pointCount * 2];
       FolderPickerScreen.originVerts = new float[FolderPickerScreen.pointCount * 2];
       FolderPickerScreen.savedVerts = new float[FolderPickerScreen.pointCount * 2];
       //初始化网格顶点坐标
       int tempCount1 = 0;
       for (int i = 0; i <= FolderPickerScreen.meshRows; i++) {
           // picHeight * i / meshRows is integer division, so rows fall on whole pixels, and the
           // last row is exactly picHeight.
           float fy = picHeight * i / FolderPickerScreen.meshRows;
           for (int j = 0; j <= FolderPickerScreen.meshColumns; j++) {
               float fx = picWidth * j / FolderPickerScreen.meshColumns;
               // All three arrays start identical: row-major, with x at the even index and y at
               // the odd one.
               FolderPickerScreen.originVerts[tempCount1 * 2 + 0] = FolderPickerScreen.savedVerts[tempCount1 * 2 + 0] = FolderPickerScreen.meshVerts[tempCount1 * 2 + 0] = fx;
               FolderPickerScreen.originVerts[tempCount1 * 2 + 1] = FolderPickerScreen.savedVerts[tempCount1 * 2 + 1] = FolderPickerScreen.meshVerts[tempCount1 * 2 + 1] = fy;
               tempCount1 = tempCount1 + 1;
           }
       }
       // The mesh is drawn onto a mutable copy, so meshSource itself stays unmarked.
       final Bitmap meshBitmap = FolderPickerScreen.meshSource.copy(FolderPickerScreen.meshSource.getConfig(), true);
       FolderPickerScreen.drawMesh(meshBitmap);
       paint.previewBitmap=meshBitmap;
       paint.invalidate();
   }
}
