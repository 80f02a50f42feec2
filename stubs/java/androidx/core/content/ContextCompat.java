// Stand-in for androidx.core's ContextCompat (androidx.core:core), which no registry here serves
// (Google's Maven is not reachable): the permission check for the calling process.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission must be non-null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
