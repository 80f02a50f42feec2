/*
 * On click, closes the file menu and opens a ShapeSizeTask seeded with the first two entries of
 * PaintSettings.loadSizeSettings. The menu must also be a PaintListenerHolder, whose listener
 * supplies the activity.
 */
package app.paint.dialog;

import android.view.View;

import com.ixnelor.android.editor.paint.PaintListenerHolder;
import com.ixnelor.android.editor.paint.ShapeSizeTask;

public final class ColorPickClickListener implements View.OnClickListener {
    public ColorPickClickListener(PaintFileMenu d){
        dialog = d;
    }

    public final PaintFileMenu dialog;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        PaintListenerHolder fm = (PaintListenerHolder) dialog;
        int[] sizes = PaintSettings.loadSizeSettings();
        ShapeSizeTask task = new ShapeSizeTask(fm, fm.listener.activity, sizes[0], sizes[1]);
        task.show();
    }
}
