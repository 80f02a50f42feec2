// Stand-in for the HMS ads SDK's agreement-page opener (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package agreement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an agreement or privacy page by its url in a browser.
 */
public final class AgreementChecker {
    private AgreementChecker() {
    }

    public static void open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
