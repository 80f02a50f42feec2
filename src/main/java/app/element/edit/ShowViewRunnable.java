/*
 * Runnable that, when run, makes the visibleTexture of a VideoElementView visible, so that change
 * can be posted and run later.
 */
package app.element.edit;

import android.view.View;

import com.ixnelor.android.obdetia.element.VideoElementView;

public final class ShowViewRunnable implements Runnable {

    public final VideoElementView view;

    public ShowViewRunnable(VideoElementView v) {
        view=v;
    }
    @Override
    public void run() {
        view.visibleTexture.setVisibility(View.VISIBLE);
    }
}
