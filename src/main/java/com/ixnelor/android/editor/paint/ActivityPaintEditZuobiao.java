/*
 * Uses the same colour-pick editor to collect pixel coordinates instead of colours. Each confirmed
 * pick adds the cursor centre, in image coordinates, as "x,y" to the PathListShape being drawn,
 * copies the whole joined list to the clipboard and shows it in a toast. On close, the list is
 * returned as the "points" extra.
 */
package com.ixnelor.android.editor.paint;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelor.android.obdetia.R;

import app.paint.dialog.PaintSettings;
import app.paint.dialog.PathListShape;

import app.dialog.FileUtils;

public class ActivityPaintEditZuobiao extends ActivityPaintEdit {

    @Override
    public final void onLayoutReady() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                ActivityPaintEditZuobiao.this.startExtractColor();
            }
        });
    }

    @Override
    public final void hideSideViews() {
        infoToolView.setVisibility(View.INVISIBLE);
        setRootView.setVisibility(View.INVISIBLE);
        bntsLayout.setVisibility(View.INVISIBLE);
        String file = getIntent().getStringExtra("file");
        FileUtils.writeText(PaintSettings.getBackgroundFile(), file);
        loadSource(null, null, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PaintSettings.ensureCacheDir();
        PaintSettings.saveLineColor(0x00000000);
        super.onCreate(savedInstanceState);
        ((TextView)findViewById(R.id.addquseview)).setText(getResources().getString(R.string.huoquzuobiaolabel));
    }

    @Override
    public final String pickColorAt(boolean ok, boolean closeActivity) {
        // Stays empty when the pick is cancelled.
        String points = "";
        if (ok) {
            // centre of the cursor view, in image coordinates
            float x, y;
            // Screen position plus scroll, divided by the zoom: realX 100, width 40 and scrollX 60
            // give 180, which becomes 90 at zoom 2.
            x = huabiView.getRealX() + huabiView.getFloatWidth() / 2f + hScrollView.getScrollX();
            y = huabiView.getRealY() + huabiView.getFloatHeight() / 2f + vScrollView.getScrollY();
            x = x / paintView.getSuofang();
            y = y / paintView.getSuofang();
            // The cast truncates toward zero, so 90.7 becomes 90.
            points = (int) x + "," + (int) y;
            ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            // getDrawShape must return a PathListShape here, or the cast throws.
            PathListShape shape = (PathListShape) paintView.getDrawShape();
            // A point already in the list is not added twice, but the full list is still copied
            // and shown.
            if (!shape.items.contains(points)) {
                shape.items.add(points);
            }
            cm.setPrimaryClip(ClipData.newPlainText("points", shape.joinItems()));
            Toast.makeText(ActivityPaintEditZuobiao.this,
                    getResources().getString(R.string.yiquzuobiao) + shape.joinItems(),
                    Toast.LENGTH_SHORT).show();
            points = shape.joinItems();
        }
        if (closeActivity) {
            // Restores the shape state, the label and the previous shape before leaving.
            resetShapeState();
            cutView.setText(savedLabel);
            applyShape(paintView.lastShape);
        }
        // Runs on every call, whether or not the activity closes.
        setEditable(true);
        if (closeActivity) {
            if (ok) {
                Intent intent = new Intent();
                intent.putExtra("points", points);
                setResult(Activity.RESULT_OK, intent);
            }
            paintView.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
        // Returns the joined list, or "" when cancelled.
        return points;
    }

}
