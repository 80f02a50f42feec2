// Stand-in for ClipPathLayout's PathGenerator (com.yxf:clippathlayout), which no registry here serves:
// makes the clip path of a view in the view's own coordinates.
package com.yxf.clippathlayout.pathgenerator;

import android.graphics.Path;
import android.view.View;

public interface PathGenerator {

    /**
     * The clip path for a view of this width and height; old is the path made last time (or null)
     * and may be reset and returned.
     */
    Path generatePath(Path old, View view, int width, int height);
}
