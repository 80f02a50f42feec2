/*
 * Pairs an applied clip PathInfo with the generator that draws its path, so the clip can be
 * cancelled later.
 */
package app.element.edit;

import com.yxf.clippathlayout.PathInfo;

public final class ClipHolder {

    public PathInfo pathInfo;
    public ClipPathGenerator generator;

    public ClipHolder(PathInfo pathInfo0, ClipPathGenerator generator0) {
        pathInfo = pathInfo0;
        generator = generator0;
    }

    public final void cancel() {
        pathInfo.cancel();
    }
}
