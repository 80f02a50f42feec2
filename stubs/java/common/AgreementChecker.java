// Stand-in for the HMS ads SDK's consent checks (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package common;

import android.content.Context;

/**
 * Whether the user accepted the ad SDK's agreement (the SDK preference "agreement_accepted"), and whether the HMS Core ads
 * service may be used (never on this host, which has no such service).
 */
public final class AgreementChecker {
    private AgreementChecker() {
    }

    public static boolean isAccepted(Context context) {
        return context.getSharedPreferences("HiAdSharedPreferences", Context.MODE_PRIVATE).getBoolean("agreement_accepted", false);
    }

    public static boolean isServiceAllowed() {
        return false;
    }
}
