/*
 * Lays picked videos out as a grid on the project canvas off the UI thread, then hands each one to
 * the activity as a new element. The column count comes from the task's input field. Cells share
 * one width, each height keeps the first frame's aspect ratio, rows are centred on their tallest
 * item, and the grid is centred vertically when it fits. Each video's data travels as Intent
 * extras in a list. A Runnable posted to the UI thread replays that list through onActivityResult,
 * refreshes the views, closes the loading dialog and offers a confirm dialog.
 */
package app.video.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.actiontree.ElementNode;
import app.actiontree.VideoAction;
import app.dialog.ConfirmDialog;
import app.dialog.VideoThumbnails;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class GridImportThread extends Thread {

    public final GridImportTask task;

    public GridImportThread(GridImportTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // two columns unless the entered number parses
        int columns = 2;
        // Integer.valueOf throws on empty or non-numeric text, which leaves the default. An
        // entered 0 becomes one column so that the modulo by columns below cannot throw.
        try {
            int value = Integer.valueOf(this.task.inputField.getEditableText().toString());
            columns = value == 0 ? 1 : value;
        } catch (Exception e) {
        }
        // The width is divided before the int cast, so a 1080-wide canvas split into 2 columns
        // gives cells 540 wide.
        int cellWidth = (int) (this.task.owner.video.project.editWidth / columns);
        int rowTop = 0;
        int elementIndex = 0;
        ArrayList result = new ArrayList();
        ArrayList currentRow = new ArrayList();
        int maxRowHeight = 0;

        while (elementIndex < this.task.uris.size()) {
            Uri itemUri = (Uri) this.task.uris.get(elementIndex);
            Intent elementData = new Intent();
            // The column is the index modulo columns: with 3 columns, item 4 lands in column 1 at
            // x = cellWidth. Its y starts at the row's top and is adjusted once the row's tallest
            // item is known.
            int xOffset = (elementIndex % columns) * cellWidth;
            elementData.putExtra("x", xOffset);
            elementData.putExtra("y", rowTop);
            elementData.putExtra("width", cellWidth);
            elementData.putExtra("videotime", this.task.times[elementIndex]);
            elementData.putExtra("customtime", 0);
            elementData.putExtra("needaction", true);
            elementData.putExtra("isyuanshibili", true);
            elementData.putExtra("locked", true);

            String generatedId = UUID.randomUUID().toString();
            elementData.putExtra("id", generatedId);
            currentRow.add(elementData);

            try {
                Bitmap thumbnail = VideoThumbnails.getVideoFrame(this.task.owner.video, itemUri, 0, 921600, false);
                String thumbnailPath = VideoLibrary.saveSourceImage(itemUri, null, ".elemp4");
                elementData.putExtra("file", thumbnailPath);
                // The frame is scaled to the cell width with integer division, so a 1920x1080
                // frame in a 540 cell gets a height of 540*1080/1920 = 303.
                int scaledHeight = cellWidth * thumbnail.getHeight() / thumbnail.getWidth();
                if (scaledHeight > maxRowHeight) {
                    maxRowHeight = scaledHeight;
                }
                elementData.putExtra("height", scaledHeight);
                elementData.putExtra("normalwidth", thumbnail.getWidth());
                elementData.putExtra("normalheight", thumbnail.getHeight());
                this.task.owner.video.project.cacheBitmap(generatedId, thumbnailPath, thumbnail);
                result.add(elementData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            elementIndex++;
            // After each full row, every item is moved down by half its gap to the row's tallest
            // item, so a 303-high item in a 960-high row moves down by 328. The next row starts
            // below that height.
            if (elementIndex % columns == 0) {
                for (Intent item : (ArrayList<Intent>) currentRow) {
                    int item_y = item.getIntExtra("y", 0);
                    item.putExtra("y", item_y + (maxRowHeight - item.getIntExtra("height", 0)) / 2);
                }
                rowTop += maxRowHeight;
                currentRow.clear();
                maxRowHeight = 0;
            }
        }

        // A trailing partial row is centred the same way. maxRowHeight is not reset here, so the
        // total height below still counts this row.
        if (!currentRow.isEmpty()) {
            for (Intent item : (ArrayList<Intent>) currentRow) {
                int item_y = item.getIntExtra("y", 0);
                item.putExtra("y", item_y + (maxRowHeight - item.getIntExtra("height", 0)) / 2);
            }
            currentRow.clear();
        }

        // If the last row was full, maxRowHeight is already 0 and totalHeight equals rowTop. When
        // the grid is taller than the canvas, centerOffset is not positive and the items keep
        // their top-aligned positions.
        int totalHeight = rowTop + maxRowHeight;
        int centerOffset = ((int) this.task.owner.video.project.getEditHeight() - totalHeight) / 2;
        if (centerOffset > 0) {
            for (Intent item : (ArrayList<Intent>) result) {
                int item_y = item.getIntExtra("y", 0);
                item.putExtra("y", item_y + centerOffset);
            }
        }

        this.task.owner.video.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each element goes through onActivityResult with request code 2012 and result
                // code -1 (RESULT_OK), with updateui set to false. The view is rebound and the
                // action list refreshed once, after the loop.
                for (Intent item : (List<Intent>) result) {
                    item.putExtra("updateui", false);
                    GridImportThread.this.task.owner.video.onActivityResult(2012, -1, item);
                }
                GridImportThread.this.task.owner.video.videoView.bind(GridImportThread.this.task.owner.video.project, true, true, true);
                GridImportThread.this.task.owner.video.actionAdapter.expandGroup(GridImportThread.this.task.owner.video.project.actionManager, true);
                GridImportThread.this.task.owner.video.actionAdapter.notifyDataSetChanged();
                GridImportThread.this.task.owner.video.updateActionListWidth();
                GridImportThread.this.task.dialog.cancel();
                // The same R.string.yinliangtishi toast appears whichever way the confirm dialog
                // is closed.
                new ConfirmDialog(GridImportThread.this.task.owner.video,
                        GridImportThread.this.task.owner.video.getResources().getString(R.string.quanbujingyin)) {

                    @Override
                    public void onCancel() {
                        Toast.makeText(GridImportThread.this.task.owner.video,
                                GridImportThread.this.task.owner.video.getResources().getString(R.string.yinliangtishi),
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onOk() {
                        // On OK, every VideoAction returned by project.getActions gets heightRatio
                        // 0, including ones not part of this import, and the project is saved
                        // before the toast is shown.
                        for (ElementNode node : GridImportThread.this.task.owner.video.project.getActions()) {
                            // Only video actions carry a volume (heightRatio).
                            if (node instanceof VideoAction) {
                                ((VideoAction) node).heightRatio = 0.0F;
                            }
                        }
                        GridImportThread.this.task.owner.video.project.save();
                        Toast.makeText(GridImportThread.this.task.owner.video,
                                GridImportThread.this.task.owner.video.getResources().getString(R.string.yinliangtishi),
                                Toast.LENGTH_LONG).show();
                    }
                }.show();
            }
        });
    }
}
