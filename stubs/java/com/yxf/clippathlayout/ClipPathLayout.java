// Stand-in for ClipPathLayout's ClipPathLayout (com.yxf:clippathlayout), which no registry here serves:
// a layout that clips its children to the paths of the PathInfo applied to them.
package com.yxf.clippathlayout;

public interface ClipPathLayout {

    /** Clips the PathInfo's view (a child of this layout) to its path from the next draw on. */
    void applyPathInfo(PathInfo info);

    /** Removes the clip of the PathInfo's view, if that PathInfo is the applied one. */
    void cancelPathInfo(PathInfo info);
}
