// Stand-in for the owner (in no file of the tree) that element/GifFrameTask, a shrunk copy of android-gif-drawable's
// frame task, reports to: it holds the ImageElementView whose GIF the task follows.
package com.ixnelor.android.obdetia.element;

public class ImageElementTask {
    public final ImageElementView view;

    public ImageElementTask(ImageElementView view) {
        this.view = view;
    }
}
