// Stand-in for Fresco's AnimatedDrawableFrameInfo (com.facebook.imagepipeline.animated.base), the offset, size,
// blend and dispose info of one animated frame; the tree only names the type, so it has no members here.
package com.facebook.imagepipeline.animated.base;

public class AnimatedDrawableFrameInfo {
}
