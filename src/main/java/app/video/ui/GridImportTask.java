/*
 * Input dialog that carries the data for a grid import: the picked video URIs, a parallel array of
 * per-video times, the loading dialog already on screen, and the pick handler whose activity
 * receives the result.
 */
package app.video.ui;

import com.ixnelor.android.obdetia.video.ActivityVideo;

import app.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public final class GridImportTask extends InputDialog {

    public final List uris;
    public final int[] times;
    public final LoadingDialog dialog;

    public final VideoPickResultHandler owner;

    public GridImportTask(VideoPickResultHandler owner, ActivityVideo activity, ArrayList uris, int[] times, LoadingDialog dialog) {
        super(activity);
        this.owner = owner;
        this.uris = uris;
        this.times = times;
        this.dialog = dialog;
    }
}
