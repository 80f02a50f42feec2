package app.paint.dialog;

import app.gif.dialog.GifEncoder;
import com.ixnelor.android.editor.paint.ActivityPaintEdit;

public final class CompleteListener implements GifEncoder.OnCompleteListener {
    public CompleteListener(ActivityPaintEdit paintEdit){
        editor = paintEdit;
    }

    public final ActivityPaintEdit editor;

    @Override
    public final void onComplete() {
        // The capture hit its length limit: the recording stops as if stop were pressed. post runs it on the UI thread, whichever thread the encoder calls back on.
        editor.videoView.post(new Runnable() {
            @Override
            public final void run() {
                editor.tryStop(false);
            }
        });
    }
}
