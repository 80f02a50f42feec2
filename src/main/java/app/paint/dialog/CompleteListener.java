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
        // post runs setLoading on the UI thread, whichever thread the encoder calls back on.
        editor.contentLayout.post(new Runnable() {
            @Override
            public final void run() {
                editor.setLoading(false);
            }
        });
    }
}
