// Stand-in for Fresco's WebPFrame (com.facebook.animated.webp.WebPFrame, animated-webp), one frame of a
// WebPImage; the tree only names the type (animated/frames/AnimatedFrameSource), so it has no members here.
package com.facebook.animated.webp;

public class WebPFrame {
}
