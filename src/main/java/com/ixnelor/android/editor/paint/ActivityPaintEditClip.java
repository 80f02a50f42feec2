/*
 * Lets the user draw a mask on the paint canvas, turns its drawn pixels into point outlines and
 * passes those outlines back to the calling activity. onCreate sizes the canvas from the width and
 * height extras. drawClipPath redraws any outlines found in MainApplication.instance.pointLists.
 * initViews adds a draggable panel whose apply button first runs startClipping and, once in
 * preview, returns the result. startClipping traces outlines on a worker thread, then posts to the
 * UI thread to replace the canvas with a ClipHolder overlay, and cancelPreview restores the
 * editing views; editMode, clipOutlines and clipOverlay carry state between these steps.
 */
package com.ixnelor.android.editor.paint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.MainApplication;
import app.dialog.FileUtils;
import app.dialog.LoadingDialog;
import app.element.edit.ClipHolder;
import app.element.edit.ClipPathBuilder;
import app.element.edit.ElementItem;
import app.paint.dialog.BasePaintTool;
import app.paint.dialog.ClipActivityCloser;
import app.paint.dialog.FloodFillShape;
import app.paint.dialog.PaintSettings;
import app.paint.dialog.PathBrushTool;
import app.paint.dialog.SelectOutlineDialog;
import app.video.ui.DragTouchListener;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityPaintEditClip extends ActivityPaintEdit {
    public static final int DEFAULT_INDEX = 0;
    /**
     * True when every outline is traced rather than a single pass from the corner; read from the
     * alloutline extra, set by startClipping and returned in the result intent.
     */
    public boolean allOutline = false;
    public TextView applyButton;
    public View cancelPreviewButton;
    public View clipPanel;
    public CheckBox clipOutCheckBox;
    /**
     * Outlines found by startClipping, in the pixel space of the main drawing cache; written on
     * the worker thread and read on the UI thread after the post.
     */
    public List<List<Point>> clipOutlines;
    /**
     * Overlay shown during the preview; each rebuild cancels the old one first, so only one is
     * live at a time.
     */
    public ClipHolder clipOverlay;
    /**
     * True while drawing; false once startClipping enters the preview, where the apply button
     * returns the result instead of tracing again.
     */
    public boolean editMode = true;

    @Override
    public final void onCreate(Bundle bundle) {
        PaintSettings.ensureCacheDir();
        // Both sizes default to 1080 when the extras are absent.
        int intExtra = getIntent().getIntExtra("width", 1080);
        int intExtra2 = getIntent().getIntExtra("height", 1080);
        // Scale the canvas to the pixel count of 1920x1080, keeping the aspect ratio
        double sqrt = Math.sqrt(2073600.0 / (intExtra * intExtra2));
        // The square root keeps the area at 2073600 pixels, e.g. 1080x1080 gives sqrt(2073600 /
        // 1166400) = 1.333, so 1440 and 1440 are written; the int casts truncate.
        FileUtils.writeLines(new SAFFile(PaintSettings.cacheDir + "huabanfenbianlv.opt"), new String[]{String.valueOf((int) (intExtra * sqrt)), String.valueOf((int) (intExtra2 * sqrt))});
        PaintSettings.saveLineColor(Color.parseColor("#aaff0000"));
        // The size file and line color are set before super.onCreate runs the base activity's
        // setup.
        super.onCreate(bundle);
    }

    @Override
    public final void drawClipPath() {
        // Reads the same shared field the apply button fills; pathwidth and pathheight give the
        // size of the space those points were measured in.
        List<List<Point>> list = MainApplication.instance.pointLists;
        if (list != null && !list.isEmpty()) {
            int intExtra = getIntent().getIntExtra("pathwidth", 1080);
            ClipPathBuilder clipPathBuilder = new ClipPathBuilder(MainApplication.instance.pointLists, intExtra, getIntent().getIntExtra("pathheight", 1080), true);
            int[] loadSizeSettings = PaintSettings.loadSizeSettings();
            Path buildPath = clipPathBuilder.buildPath(loadSizeSettings[0], loadSizeSettings[1]);
            PathBrushTool pathBrushTool = new PathBrushTool();
            Paint paint = new Paint(this.paintView.getPaint());
            // FILL style paints the enclosed area rather than the edge; copying the view's paint
            // keeps its color without changing the view's own paint.
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            pathBrushTool.paint = paint;
            pathBrushTool.owner = new ClipCallback();
            // buildPath already gives the points in canvas pixels.
            pathBrushTool.path = buildPath;
            this.paintView.recordShape(pathBrushTool);
        }
        // finishSetup runs whether or not any outline was drawn.
        finishSetup();
    }

    @Override
    public final void hideSideViews() {
        ViewGroup.LayoutParams layoutParams = this.fileView.getLayoutParams();
        // Zero width plus INVISIBLE collapses the file view so it takes no room in the layout.
        layoutParams.width = 0;
        this.fileView.setLayoutParams(layoutParams);
        this.fileView.setVisibility(4);
        this.playView.setText(getResources().getString(R.string.daochumengban));
        this.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared on each click, so showSaveDialog(true) never sees a value left from an
                // earlier export.
                ActivityPaintEditClip.this.savedImageUri = null;
                ActivityPaintEditClip.this.showSaveDialog(true);
            }
        });
        // Background order: the shared banner bitmap, then the project named by the "video" extra,
        // then the "bgcolor" extra. Only the banner path calls super.hideSideViews.
        if (MainApplication.instance.banner != null) {
            this.rootColorView.setBackground(new BitmapDrawable(getResources(), MainApplication.instance.banner));
            super.hideSideViews();
        } else {
            VideoProject video = VideoLibrary.getVideo(getIntent().getStringExtra("video"));
            if (video != null) {
                loadSource(null, video, true);
            } else {
                // A malformed color string makes Color.parseColor throw; the exception is ignored,
                // the background stays as it was and loading still goes on.
                try {
                    String stringExtra = getIntent().getStringExtra("bgcolor");
                    if (stringExtra != null) {
                        this.rootColorView.setBackgroundColor(Color.parseColor(stringExtra));
                    }
                } catch (Exception unused) {
                }
                loadSource(null, null, true);
            }
        }
    }

    @Override
    public final void initViews() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rootview);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
        this.clipPanel = layoutInflater.inflate(R.layout.view_paint_clip, (ViewGroup) null);
        // Full width, wrapped height, 20 px side margins, pinned to the top of the root (rule 10
        // is ALIGN_PARENT_TOP).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        layoutParams.addRule(10);
        relativeLayout.addView(this.clipPanel, layoutParams);
        View view = this.clipPanel;
        // The listener is attached to the panel itself, so the panel can be dragged out of the way
        // of the canvas.
        view.setOnTouchListener(new DragTouchListener(view));
        this.clipPanel.findViewById(R.id.tuichubutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                ActivityPaintEditClip activityPaintEditClip = ActivityPaintEditClip.this;
                // Closing goes through the same confirmation dialog the back key shows.
                new ClipActivityCloser(activityPaintEditClip, activityPaintEditClip, activityPaintEditClip.getResources().getString(R.string.quedingguanbikoutu)).show();
            }
        });
        this.cancelPreviewButton = this.clipPanel.findViewById(R.id.quxiaoyulanbutton);
        this.cancelPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                ActivityPaintEditClip.this.cancelPreview();
            }
        });
        this.applyButton = (TextView) this.clipPanel.findViewById(R.id.yingyongbutton);
        this.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // While editing, the press asks which outline mode to use and starts tracing; in
                // preview, the same button returns the result.
                if (ActivityPaintEditClip.this.editMode) {
                    new SelectOutlineDialog(ActivityPaintEditClip.this) {
                        @Override
                        public void onSelect(boolean z) {
                            ActivityPaintEditClip.this.startClipping(z);
                        }
                    }.show();
                    return;
                }
                // The outlines travel through the shared application field, not the intent, and
                // drawClipPath reads that field on a later open; width and height are the drawing
                // cache size, the space the points were scaled to.
                MainApplication.instance.pointLists = ActivityPaintEditClip.this.clipOutlines;
                Intent intent = new Intent();
                intent.putExtra("width", ActivityPaintEditClip.this.paintView.getMainDrawingCache().getWidth());
                intent.putExtra("height", ActivityPaintEditClip.this.paintView.getMainDrawingCache().getHeight());
                intent.putExtra("clipout", ActivityPaintEditClip.this.clipOutCheckBox.isChecked());
                intent.putExtra("alloutline", ActivityPaintEditClip.this.allOutline);
                // -1 is RESULT_OK.
                ActivityPaintEditClip.this.setResult(-1, intent);
                ActivityPaintEditClip.this.finish();
            }
        });
        this.clipOutCheckBox = (CheckBox) this.clipPanel.findViewById(R.id.clipoutbutton);
        // The initial clip-out and all-outline settings come from the caller, so a caller can pass
        // back the choices from an earlier result.
        this.clipOutCheckBox.setChecked(getIntent().getBooleanExtra("clipout", false));
        this.allOutline = getIntent().getBooleanExtra("alloutline", false);
        this.clipOutCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                ClipHolder clipHolder = ActivityPaintEditClip.this.clipOverlay;
                if (clipHolder != null) {
                    // Toggling clip-out rebuilds the overlay from the same outlines with the new
                    // flag; the old overlay is cancelled first so two are never stacked.
                    clipHolder.cancel();
                }
                ActivityPaintEditClip activityPaintEditClip = ActivityPaintEditClip.this;
                activityPaintEditClip.clipOverlay = ElementItem.buildClipPath(activityPaintEditClip.clipOutlines, activityPaintEditClip.paintView.getMainDrawingCache().getWidth(), ActivityPaintEditClip.this.paintView.getMainDrawingCache().getHeight(), ActivityPaintEditClip.this.clipOutCheckBox.isChecked(), ActivityPaintEditClip.this.allOutline, ActivityPaintEditClip.this.rootColorView);
            }
        });
    }

    @Override
    public final void setEditable(boolean z) {
        super.setEditable(z);
        // 0 is VISIBLE and 4 is INVISIBLE, so the panel keeps its space while hidden.
        this.clipPanel.setVisibility(z ? 0 : 4);
    }

    @Override
    public final void finish() {
        // The shared banner is recycled only after the activity has finished, and the field is
        // cleared so later reads get null rather than a recycled bitmap.
        super.finish();
        Bitmap bitmap = MainApplication.instance.banner;
        if (bitmap != null && !bitmap.isRecycled()) {
            MainApplication.instance.banner.recycle();
            MainApplication.instance.setBanner(null);
        }
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is the back key; other keys go to the base class.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        // Back leaves the preview when its cancel button is showing, otherwise it asks to close;
        // either way the event is consumed.
        if (this.cancelPreviewButton.getVisibility() == 0) {
            cancelPreview();
            return true;
        }
        new ClipActivityCloser(this, this, getResources().getString(R.string.quedingguanbikoutu)).show();
        return true;
    }

    /**
     * Undoes startClipping's view changes: shows the canvas and tools again, hides the preview
     * controls and restores the apply label, while clipOutlines is kept.
     */
    public final void cancelPreview() {
        this.editMode = true;
        this.paintView.setVisibility(0);
        ClipHolder clipHolder = this.clipOverlay;
        if (clipHolder != null) {
            clipHolder.cancel();
        }
        this.bntsLayout.setVisibility(0);
        this.infoToolView.setVisibility(0);
        this.cancelPreviewButton.setVisibility(4);
        this.clipOutCheckBox.setVisibility(4);
        this.applyButton.setText(getResources().getString(R.string.yulanyingyonglabel));
    }

    /**
     * z becomes allOutline. The UI switches to preview labels at once, then tracing runs on a new
     * thread behind a loading dialog, and every view change after tracing is posted back to the UI
     * thread.
     */
    public final void startClipping(boolean z) {
        this.editMode = false;
        this.allOutline = z;
        this.clipOutCheckBox.setVisibility(0);
        this.cancelPreviewButton.setVisibility(0);
        this.applyButton.setText(getResources().getString(R.string.yingyonglabel));
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                Bitmap mainDrawingCache = ActivityPaintEditClip.this.paintView.getMainDrawingCache();
                // Single mode (allOutline false) traces once from the corner; all-outline mode
                // calls findContours from every pixel and appends every non-empty result.
                boolean z2 = !ActivityPaintEditClip.this.allOutline;
                Bitmap scaleBitmap = BasePaintTool.scaleBitmap(mainDrawingCache);
                // Pad the bitmap by one transparent pixel on every side so outlines can close at the edges
                Bitmap createBitmap = Bitmap.createBitmap(scaleBitmap.getWidth() + 2, scaleBitmap.getHeight() + 2, scaleBitmap.getConfig());
                Canvas canvas = new Canvas(createBitmap);
                // Color 0 is fully transparent, so the border stays empty and (0,0) is always a
                // padding pixel, the start point of single mode.
                canvas.drawColor(0);
                canvas.drawBitmap(scaleBitmap, new Rect(0, 0, scaleBitmap.getWidth(), scaleBitmap.getHeight()), new Rect(1, 1, scaleBitmap.getWidth() + 1, scaleBitmap.getHeight() + 1), (Paint) null);
                scaleBitmap.recycle();
                int width = createBitmap.getWidth();
                int height = createBitmap.getHeight();
                int[] iArr = new int[width * height];
                // Pixels are copied into a row-major array (index y * width + x), and the padded
                // bitmap is freed before tracing starts.
                createBitmap.getPixels(iArr, 0, width, 0, 0, width, height);
                createBitmap.recycle();
                ArrayList arrayList = new ArrayList();
                if (z2) {
                    ArrayList findContours = FloodFillShape.findContours(iArr, 0, 0, width, height);
                    if (findContours == null) {
                        findContours = new ArrayList();
                    }
                    arrayList = findContours;
                } else {
                    for (int i = 0; i < height; i++) {
                        for (int i2 = 0; i2 < width; i2++) {
                            List findContours2 = FloodFillShape.findContours(iArr, i2, i, width, height);
                            if (findContours2 != null && !findContours2.isEmpty()) {
                                Iterator it = findContours2.iterator();
                                while (it.hasNext()) {
                                    arrayList.add((List) it.next());
                                }
                            }
                        }
                    }
                }
                // The divisors are the unpadded scaled size minus one, so the last scaled pixel
                // maps to the full cache size; with a 501-pixel scaled width and a 1000-pixel
                // cache, x 250 becomes 250 / 500 * 1000 = 500 and x 500 becomes 1000.
                double width2 = scaleBitmap.getWidth() - 1;
                double height2 = scaleBitmap.getHeight() - 1;
                double width3 = mainDrawingCache.getWidth();
                double height3 = mainDrawingCache.getHeight();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    for (Point point : (List<Point>) it2.next()) {
                        // Removes the one-pixel padding offset so points are in scaled-bitmap
                        // coordinates; a point on the padding border becomes -1.
                        point.x--;
                        point.y--;
                    }
                }
                Iterator it3 = arrayList.iterator();
                while (it3.hasNext()) {
                    for (Point point2 : (List<Point>) it3.next()) {
                        // The int casts truncate toward zero.
                        point2.x = (int) ((point2.x / width2) * width3);
                        point2.y = (int) ((point2.y / height2) * height3);
                    }
                }
                ActivityPaintEditClip.this.clipOutlines = arrayList;
                // View work must run on the UI thread, so it is posted to the paint view.
                ActivityPaintEditClip.this.paintView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.cancel();
                        // The canvas and tools are hidden, leaving the overlay built on
                        // rootColorView as the preview.
                        ActivityPaintEditClip.this.bntsLayout.setVisibility(4);
                        ActivityPaintEditClip.this.paintView.setVisibility(4);
                        ActivityPaintEditClip.this.infoToolView.setVisibility(4);
                        ClipHolder clipHolder = ActivityPaintEditClip.this.clipOverlay;
                        if (clipHolder != null) {
                            clipHolder.cancel();
                        }
                        ActivityPaintEditClip activityPaintEditClip = ActivityPaintEditClip.this;
                        activityPaintEditClip.clipOverlay = ElementItem.buildClipPath(activityPaintEditClip.clipOutlines, activityPaintEditClip.paintView.getMainDrawingCache().getWidth(), ActivityPaintEditClip.this.paintView.getMainDrawingCache().getHeight(), ActivityPaintEditClip.this.clipOutCheckBox.isChecked(), ActivityPaintEditClip.this.allOutline, ActivityPaintEditClip.this.rootColorView);
                    }
                });
            }
        }.start();
    }
}
