/*
 * Listener that, once loading finishes, dismisses the loading dialog and opens the video screen
 * with the stored orientation, mode and file path.
 */
package app.core;

import app.dialog.LoadingDialog;
import com.ixnelor.android.obdetia.MainActivity;
import com.ixnelor.android.obdetia.effect.OnLoadDexListener;

public final class DexLoadCompleteListener implements OnLoadDexListener {
    public final MainActivity activity;
    public final LoadingDialog progressDialog;
    public final String filePath;
    public final boolean landscape;
    public final int mode;

    public DexLoadCompleteListener(MainActivity activity, LoadingDialog progressDialog, String filePath, boolean landscape, int mode) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.filePath = filePath;
        this.landscape = landscape;
        this.mode = mode;
    }

    @Override
    public final void onComplete() {
        // Posting to a view of the activity puts the work on that view's UI thread, so cancelling
        // the dialog and starting an activity happen there whatever thread calls onComplete.
        activity.videoList.post(new Runnable() {
            @Override
            public final void run() {
                progressDialog.cancel();
                activity.startVideoActivity(landscape, mode, filePath);
            }
        });
    }
}
