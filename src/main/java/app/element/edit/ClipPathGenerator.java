package app.element.edit;

import com.yxf.clippathlayout.pathgenerator.PathGenerator;

/**
 * Base of the element clip shapes handed to ClipPathLayout. The clip animation (message 119 of
 * VideoMessageHandler) moves the shape: left/top shift it, right/bottom scale it about the view's
 * centre and angle turns it (degrees) about that centre.
 */
public abstract class ClipPathGenerator implements PathGenerator {
    public float left = 0;
    public float top = 0;
    public float right = 1;
    public float bottom = 1;
    public float angle = 0;

    /**
     * Maps a point of a width x height view: scaled by right/bottom about the origin, turned by
     * angle about the scaled centre, then shifted by left/top. Callers subtract (scale - 1) * half
     * the size to keep the scaling centred; e.g. width 200, right 1.5: x 0 maps to 0, minus 50.
     */
    public final float[] mapPoint(int x, int y, int width, int height) {
        float centerX = width / 2f * right;
        float centerY = height / 2f * bottom;
        float dx = x * right - centerX;
        float dy = y * bottom - centerY;
        double radians = Math.toRadians(angle);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        return new float[]{dx * cos - dy * sin + centerX + left, dx * sin + dy * cos + centerY + top};
    }
}
