package app.image;

/**
 * What an image controller tells its listener about the image it loaded: its size in pixels.
 */
public final class ImageInfo {
    public final int width;
    public final int height;

    public ImageInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
