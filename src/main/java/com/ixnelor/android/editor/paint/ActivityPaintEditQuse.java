/*
 * Opens the paint editor only to pick colours from an image. The side panels are hidden, the
 * "file" extra is written as the background file and loaded, and colour extraction starts once
 * layout is done. When the pick closes, a confirmed result is returned to the caller as the
 * "colors" extra.
 */
package com.ixnelor.android.editor.paint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.paint.dialog.PaintSettings;
import app.dialog.FileUtils;

public class ActivityPaintEditQuse extends ActivityPaintEdit {

    @Override
    public final void onLayoutReady() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                ActivityPaintEditQuse.this.startExtractColor();
            }
        });
    }

    @Override
    public final void hideSideViews() {
        infoToolView.setVisibility(View.INVISIBLE);
        setRootView.setVisibility(View.INVISIBLE);
        bntsLayout.setVisibility(View.INVISIBLE);
        // The "file" extra is stored as the background file before loadSource is called with no
        // bitmap.
        String file = getIntent().getStringExtra("file");
        FileUtils.writeText(PaintSettings.getBackgroundFile(), file);
        loadSource(null, null, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PaintSettings.ensureCacheDir();
        PaintSettings.saveLineColor(0x00000000);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final String pickColorAt(boolean ok, boolean closeActivity) {
        // The base class picks the colours; this override only adds returning the result and
        // closing.
        final String colors = super.pickColorAt(ok, closeActivity);
        if (closeActivity) {
            // A cancel sets no result, so the caller gets the default result and no "colors"
            // extra.
            if (ok) {
                Intent intent = new Intent();
                intent.putExtra("colors", colors);
                setResult(Activity.RESULT_OK, intent);
            }
            // Posted so finish runs after the work already queued on paintView.
            paintView.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
        return colors;
    }

}
