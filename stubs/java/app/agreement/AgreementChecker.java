// Stand-in for the HMS ads SDK's user-consent check (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.agreement;

import android.content.Context;

/**
 * Whether the user accepted the ad SDK's agreement, as stored in the SDK's preferences ("agreement_accepted").
 */
public final class AgreementChecker {
    private AgreementChecker() {
    }

    public static boolean isAgreed(Context context) {
        return context.getSharedPreferences("HiAdSharedPreferences", Context.MODE_PRIVATE).getBoolean("agreement_accepted", false);
    }
}
