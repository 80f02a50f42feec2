// Stand-in for androidx.fragment's FragmentActivity (androidx.fragment:fragment), which no registry here
// serves (Google's Maven is not reachable). The app uses it only as its Activity base class and adds no
// fragments, so it is the platform Activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
