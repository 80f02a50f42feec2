package adinfo;

/**
 * 广告尺寸定义.
 *
 */

public final class AdSize {
    /**
     * Preset sizes in pixels, each with exposure size equal to full size.
     */
    public static final AdSize BANNER_SIZE = new AdSize(1080, 170);
    public static final AdSize INTERSTITIAL_SIZE = new AdSize(1080, 432);
    public static final AdSize SPLASH_SIZE = new AdSize(960, 150);
    public int exposureHeight;
    public int exposureWidth;
    public int height;
    public int width;

    /**
     * Creates a size whose exposure size equals its size.
     *
     * @param width  - width of the ad
     * @param height - height of the ad
     */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.exposureWidth = width;
        this.exposureHeight = height;
    }

    /**
     * Use this when the exposure area differs from the full width and height.
     */
    public AdSize(int width, int height, int exposureWidth, int exposureHeight) {
        this.width = width;
        this.height = height;
        this.exposureWidth = exposureWidth;
        this.exposureHeight = exposureHeight;
    }

}
