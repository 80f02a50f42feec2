// Stand-in for the HMS ads kit's HiAd (com.huawei.hms:ads-lite), which no registry here serves.
// One instance per application; initLog sets whether and from which level the ad stand-ins log.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.inter.listeners.ExtensionActionListener;

public class HiAd {

    private static final String TAG = "HiAd";

    private static HiAd instance;

    private final Context context;
    private boolean logEnabled;
    private int logLevel = Log.INFO;
    private ExtensionActionListener extensionActionListener;

    private HiAd(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HiAd getInstance(Context context) {
        if (instance == null) {
            instance = new HiAd(context);
        }
        return instance;
    }

    /** Sets the app's listener of ads' extension actions (none until set). */
    public void setExtensionActionListener(ExtensionActionListener listener) {
        extensionActionListener = listener;
    }

    public ExtensionActionListener getExtensionActionListener() {
        return extensionActionListener;
    }

    public void initLog(boolean enable, int level) {
        logEnabled = enable;
        logLevel = level;
        log(Log.INFO, "log initialised for " + context.getPackageName());
    }

    /** Writes an ad log line when logging is on and the priority reaches the set level. */
    public static void log(int priority, String message) {
        HiAd ad = instance;
        if (ad != null && ad.logEnabled && priority >= ad.logLevel) {
            Log.println(priority, TAG, message);
        }
    }
}
