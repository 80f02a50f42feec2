/*
 * Holds a static lock and single-instance slot plus two raw maps; the constructor fills targets
 * with two command names mapped to handler classes, leaving sessions empty.
 */
package app.ads;

import java.util.HashMap;

public final class JsbHandlerRegistry {
    public static final byte[] lock = new byte[0];
    public static JsbHandlerRegistry instance;
    public final HashMap sessions = new HashMap();
    public final HashMap targets = new HashMap();

    public JsbHandlerRegistry() {
        this.targets.put("pps.interstitial.request", InterstitialRequestHandler.class);
        this.targets.put("pps.activity.interstitial", InterstitialActivityHandler.class);
    }
}
