/*
 * Lets the user step through animation frames one page at a time in the paint editor, using the
 * keys of GifEncoder.frameSizes as the page list and as the frame file paths. initViews builds a
 * draggable panel with back, next, delete, close and make controls and fills pageKeys, reversed
 * when GifEncoder.reverseShared is set. Moving between pages writes the canvas to the outgoing
 * frame's file when paintView.busy is set, then loadCurrentPage loads the new frame and swaps in
 * that page's own undo and redo lists. currentBitmap holds the page's untouched base image, which
 * recordSnapshot draws back as an undo step.
 */
package com.ixnelor.android.editor.paint;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import app.paint.dialog.DualBitmapShape;
import app.paint.dialog.FrameActivityCloser;
import app.paint.dialog.PaintSettings;

import app.video.ui.DragTouchListener;
import app.gif.dialog.GifEncoder;
import app.dialog.FileUtils;
import app.dialog.ThrottledClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityPaintEditFrame extends ActivityPaintEdit {

    /**
     * The base copy of the current page: replaced and recycled by loadCurrentPage, recycled again
     * in finish.
     */
    public Bitmap currentBitmap;
    public TextView backButton, nextButton, infoView, makeButton, deletePngButton;

    /**
     * Page order; each entry is a frameSizes key and is also the file path used to load and save
     * that frame.
     */
    public ArrayList<String> pageKeys = new ArrayList<String>();
    /**
     * Undo list of each page, keyed like pageKeys; pagePointsAlt holds the redo lists the same
     * way.
     */
    public HashMap<String, List> pagePoints = new HashMap<String, List>();
    public HashMap<String, List> pagePointsAlt = new HashMap<String, List>();
    /**
     * Position in pageKeys; out-of-range values make loadCurrentPage and updatePageCounter return
     * without doing anything.
     */
    public int pageIndex = 0;
    /**
     * Stays null until the first page loads, so on that first load no history is stored under an
     * older key.
     */
    public String currentPageKey = null;

    @Override
    public final void onLayoutReady() {
        // Posted, so the page is fitted again later from the message queue, once the hidden
        // panels have left their room to the canvas.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                ActivityPaintEditFrame.this.showPage(false);
            }
        });
    }

    public View koutuView;

    @Override
    public final void initViews() {
        RelativeLayout rootview = (RelativeLayout) findViewById(R.id.rootview);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so its layout comes from the params passed to addView below:
        // full width less 20 on each side, pinned to the top.
        koutuView = mInflater.inflate(R.layout.view_paint_koutu, null);
        RelativeLayout.LayoutParams bottomPt = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomPt.leftMargin = 20;
        bottomPt.rightMargin = 20;
        bottomPt.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootview.addView(koutuView, bottomPt);
        koutuView.setOnTouchListener(new DragTouchListener(koutuView));

        deletePngButton = (TextView) koutuView.findViewById(R.id.delpngbutton);
        deletePngButton.setOnClickListener(new ThrottledClickListener(200) {
            @Override
            public void onThrottledClick() {
                // FileDeleteHost gives the dialog a reference back to this activity.
                new DeleteFileAction(new FileDeleteHost(), ActivityPaintEditFrame.this,
                        getResources().getString(R.string.quedingshanchupng)).show();
            }
        });

        backButton = (TextView)koutuView.findViewById(R.id.backbutton);
        nextButton = (TextView)koutuView.findViewById(R.id.nextbutton);
        infoView = (TextView)koutuView.findViewById(R.id.infoview);
        // Keys are taken in the map's iteration order; with reverseShared each one is put at the
        // front, so a, b, c becomes c, b, a. When frameSizes is null, pageKeys stays empty and no
        // page loads.
        if (GifEncoder.frameSizes != null) {
            for (String key : GifEncoder.frameSizes.keySet()) {
                if (GifEncoder.reverseShared) pageKeys.add(0, key);
                else pageKeys.add(key);
                pagePoints.put(key, new ArrayList());
                pagePointsAlt.put(key, new ArrayList());
            }
        }

        koutuView.findViewById(R.id.tuichubutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FrameActivityCloser(ActivityPaintEditFrame.this, ActivityPaintEditFrame.this,
                        getResources().getString(R.string.quedingguanbikoutu)).show();
            }
        });

        // Starts on page 0, so there is nothing to go back to yet.
        backButton.setEnabled(false);
        backButton.setTextColor(0xFF888888);
        androidx.appcompat.app.AppHelpers.addPressFade(backButton);
        backButton.setOnClickListener(new ThrottledClickListener(100) {
            @Override
            public void onThrottledClick() {
                // The page being left is still at pageIndex here, so it is saved under its own key
                // before the decrement; a failed save is ignored.
                if (pageIndex > 0) {
                    String oldKey = pageKeys.get(pageIndex);
                    if (paintView.busy) {
                        try {
                            FileUtils.saveBitmap(paintView.getMainDrawingCache(), oldKey);
                        } catch (Exception e) {
                        }
                    }
                }
                pageIndex--;
                if (pageIndex == 0) {
                    backButton.setEnabled(false);
                    backButton.setTextColor(0xFF888888);
                }
                else {
                    backButton.setEnabled(true);
                    backButton.setTextColor(0xFFFFFFFF);
                }
                // Going back always leaves a later page, so next is re-enabled and its label
                // reset.
                nextButton.setText(getResources().getString(R.string.xiayizhen));
                nextButton.setEnabled(true);
                nextButton.setTextColor(0xFFFFFFFF);
                updatePageCounter();
                // Calls loadCurrentPage directly because the outgoing page was already saved
                // above; showPage(true) would save pageIndex - 1, which is the new page.
                loadCurrentPage();
            }
        });

        androidx.appcompat.app.AppHelpers.addPressFade(nextButton = (TextView)findViewById(R.id.nextbutton));
        nextButton.setOnClickListener(new ThrottledClickListener(100) {
            @Override
            public void onThrottledClick() {
                // Incremented first, so showPage(true) saves pageIndex - 1, the page just left:
                // moving from 2 to 3 saves the frame at key 2.
                pageIndex++;
                showPage(true);
            }
        });

        androidx.appcompat.app.AppHelpers.addPressFade(makeButton = (TextView)findViewById(R.id.makebutton));
        makeButton.setOnClickListener(new ThrottledClickListener(500) {
            @Override
            public void onThrottledClick() {
                String message = getResources().getString(R.string.quedingchuli);
                // The "exporttype" extra picks the confirm text: 1 gets the mp4 message, 4 the png
                // message, and any other value the default.
                int exportType = getIntent().getIntExtra("exporttype", 0);
                switch (exportType) {
                    case 0:
                    case 2:
                    case 3:
                    default:
                        message = getResources().getString(R.string.quedingchuli);
                        break;
                    case 1:
                        message = getResources().getString(R.string.quedingchulimp4);
                        break;
                    case 4:
                        message = getResources().getString(R.string.quedingdaochupngs);
                        break;
                }
                new FinishAction(new FinishHost(), ActivityPaintEditFrame.this, message).show();
            }
        });
    }

    @Override
    public final void hideSideViews() {
        // Width 0 as well as INVISIBLE, because INVISIBLE alone still keeps their room in the
        // layout; the first page is then loaded without saving anything.
        ViewGroup.LayoutParams layoutParams1 = setRootView.getLayoutParams();
        layoutParams1.width = 0;
        setRootView.setLayoutParams(layoutParams1);
        setRootView.setVisibility(View.INVISIBLE);

        ViewGroup.LayoutParams layoutParams = infoToolView.getLayoutParams();
        layoutParams.width = 0;
        infoToolView.setLayoutParams(layoutParams);
        infoToolView.setVisibility(View.INVISIBLE);

        showPage(false);
    }

    @Override
    public final void recordSnapshot() {
        try {
            // Puts the untouched frame back, with an empty path layer, as one undo step.
            DualBitmapShape shape = new DualBitmapShape(currentBitmap.copy(currentBitmap.getConfig(), true),
                    Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), currentBitmap.getConfig()));
            shape.drawTo(paintView.mainBitmap, paintView.pathBitmap, paintView.drawCanvas, paintView.pathCanvas);
            paintView.recordShape(shape);
            paintView.invalidate();
        } catch (Exception e) {
            // This also covers a null currentBitmap before any page has loaded.
            e.printStackTrace();
        }
    }

    @Override
    public final void setEditable(boolean enabled) {
        super.setEditable(enabled);
        // Next is enabled only while editable and not on the last page: with 5 pages, index 4
        // disables it.
        boolean hasNext = enabled && pageIndex < pageKeys.size() - 1;
        nextButton.setEnabled(hasNext);
        nextButton.setTextColor(hasNext ? 0xFFFFFFFF : 0xFF888888);
        deletePngButton.setEnabled(enabled);
        deletePngButton.setTextColor(enabled ? 0xFFFFFFFF : 0xFF888888);
        makeButton.setEnabled(enabled);
        makeButton.setTextColor(enabled ? 0xFFFFFFFF : 0xFF888888);
        // Back follows the same rule: enabled only while editable and past page 0.
        if (enabled) {
            if (pageIndex == 0) {
                backButton.setEnabled(false);
                backButton.setTextColor(0xFF888888);
            }
            else {
                backButton.setEnabled(true);
                backButton.setTextColor(0xFFFFFFFF);
            }
        }
        else {
            backButton.setEnabled(false);
            backButton.setTextColor(0xFF888888);
        }
    }

    @Override
    public final void finish() {
        super.finish();

        // Recycled after super.finish; the check avoids recycling a bitmap twice.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
    }

    /**
     * The frames (and temp.mp4) stay in temp: the caller's 30101 export reads them and clears temp itself.
     */
    @Override
    public final void releaseTempFiles() {
    }

    public final void showPage(boolean killold) {
        // killold is true when called from the next handler and false from layout and
        // hideSideViews, so the first load saves nothing.
        if (pageIndex > 0 && killold) {
            String oldKey = pageKeys.get(pageIndex - 1);
            if (paintView.busy) {
                try {
                    FileUtils.saveBitmap(paintView.getMainDrawingCache(), oldKey);
                } catch (Exception e) {
                }
            }
            backButton.setEnabled(true);
            backButton.setTextColor(0xFFFFFFFF);
        }
        // Only disables next; re-enabling is left to the back handler and setEditable.
        if (pageIndex == pageKeys.size() - 1) {
            nextButton.setEnabled(false);
            nextButton.setTextColor(0xFF888888);
        }

        loadCurrentPage();
        updatePageCounter();
    }
    
    /**
     * Order matters here. The outgoing page's undo and redo lists are copied under currentPageKey
     * before that key is replaced. This page's lists are installed only after loadSource, so
     * whatever loadSource leaves in the stacks is replaced. Any exception is only logged.
     */
    public final void loadCurrentPage() {
        // Out-of-range indexes are silently ignored.
        if (pageIndex < 0 || pageIndex >= pageKeys.size()) {
            return;
        }

        try {
            String trueKey = pageKeys.get(pageIndex);
            // sizes[1] and sizes[2] go into the same argument places that take the width and
            // height further down.
            int[] sizes = GifEncoder.frameSizes.get(trueKey);
            Bitmap src = FileUtils.loadBitmap(sizes[1], sizes[2], trueKey);

            if (currentPageKey != null) {
                pagePoints.put(currentPageKey, new ArrayList<>(paintView.undoStack));
                pagePointsAlt.put(currentPageKey, new ArrayList<>(paintView.redoStack));
            }
            currentPageKey = trueKey;

            // the untouched frame is kept beside it as a base image
            String basepng = trueKey + ".bufferbase";
            // A key such as f.bufferzip gets the base path f.bufferzip.bufferzipbase, and any
            // other key gets key + ".bufferbase".
            if (trueKey.endsWith(".bufferzip")) {
                basepng = trueKey + ".bufferzipbase";
            }
            Bitmap basebm;
            // The first visit saves the frame as it loaded as the base, and later visits reload
            // that file, so the base does not follow edits saved back to trueKey.
            if (new File(basepng).exists()) {
                basebm = FileUtils.loadBitmap(src.getWidth(), src.getHeight(), basepng);
            } else {
                FileUtils.saveBitmap(src, basepng);
                basebm = src.copy(src.getConfig(), true);
            }

            // Layer and scroll position are captured before loadSource and restored after it, so
            // changing page keeps the same layer and view. The switch is skipped for layer 1.
            final int currentLayer = zoomLevel;
            int scrollX = hScrollView.getScrollX(), scrollY = vScrollView.getScrollY();
            loadSource(src, null, true);
            if (currentLayer != 1) {
                setZoom(currentLayer);
            }
            hScrollView.setScrollX(scrollX);
            vScrollView.setScrollY(scrollY);

            // The stored lists are installed as they are; copies are made only when leaving the
            // page, so later pages never share a list.
            paintView.undoStack = pagePoints.get(trueKey);
            paintView.redoStack = pagePointsAlt.get(trueKey);
            // The old base is recycled only after the new one has loaded, so a failure above
            // leaves the old one in place.
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                currentBitmap.recycle();
            }
            currentBitmap = basebm;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updatePageCounter() {
        if (pageIndex < 0 || pageIndex >= pageKeys.size()) {
            return;
        }
        // Shown 1-based: index 0 of 5 pages reads "1 / 5".
        infoView.setText((pageIndex + 1) + " / " + pageKeys.size());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the cache directory and line colour are already set when
        // the base setup runs.
        PaintSettings.ensureCacheDir();
        PaintSettings.saveLineColor(0x00000000);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the close confirmation instead, and returning true consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new FrameActivityCloser(ActivityPaintEditFrame.this, ActivityPaintEditFrame.this,
                    getResources().getString(R.string.quedingguanbikoutu)).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back-reference for the confirm dialogs of the frame panel.
     */
    public class FinishHost {
        public final ActivityPaintEditFrame frame = ActivityPaintEditFrame.this;
    }

    /**
     * Gives DeleteFileAction its reference back to this activity, the same way FinishHost does for
     * FinishAction.
     */
    public class FileDeleteHost {
        public final ActivityPaintEditFrame frame = ActivityPaintEditFrame.this;
    }
}
