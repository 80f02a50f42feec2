package app.gif.dialog;

/**
 * Starts a neural-net color quantizer with a grey ramp of 256 entries.
 */
public final class ColorQuantizer {
    public int sampleFactor;
    public int colorLimit;
    public int[][] network;
    public int[] colorMap = new int[256];
    public int[] bias = new int[256];
    public int[] frequency = new int[256];
    public int[] radiusPower = new int[32];
    public int bestIndex;
    /** Divisor by which the learning rate decays; set from sampleFactor when learning starts. */
    public int alphaDecay;
    /** For each green value, where a search of the green-sorted network starts. */
    public int[] netIndex = new int[256];

    public ColorQuantizer(byte[] srcPixels, int length, int samplefac) {
        this.sampleFactor = samplefac;
        this.colorLimit = length;
        network = new int[256][];

        for (int i = 0; i < 256; i++) {
            network[i] = new int[4];
            int[] p = network[i];
            // Values are on a 0..4095 scale: (i << 12) / 256 is i * 16, so entry 255 holds 4080.
            p[0] = p[1] = p[2] = (i << 12) / 256;
            // Equal starting frequency for every entry.
            frequency[i] = 256;
            bias[i] = 0;
        }
    }

}
