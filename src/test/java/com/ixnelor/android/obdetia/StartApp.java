package com.ixnelor.android.obdetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.ixnelor.android.obdetia.extend.SplashActivity.SplashAgreementListener;

/**
 * The start command (not a test; run it with {@code mvn -B test -Dtest=StartApp
 * -Dsurefire.failIfNoSpecifiedTests=false}). It does the host's part of starting the app:
 * Robolectric creates the manifest's application, this starts the manifest's MAIN/LAUNCHER
 * activity, taps "agree" when the first-run privacy dialog shows, lets the main looper run past
 * the splash, and follows each activity the app starts. Every screen it reaches (and the dialog)
 * is kept as a PNG in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final File SCREENS = new File("target/screens");
    private int shot = 0;

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(next, 0);
        assertEquals("one launcher activity in the manifest", 1, launchers.size());
        next.setClassName(pkg, launchers.get(0).activityInfo.name);

        while (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            idle(Duration.ofMillis(500));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof SplashAgreementListener && dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), "privacy-dialog");
                dialog.findViewById(R.id.okbutton).performClick();
            }
            // past the splash's timers
            idle(Duration.ofSeconds(6));
            save(activity.getWindow().getDecorView(), type.getSimpleName());
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Draws the view (an activity's or a dialog's decor view) into a PNG of its size. */
    private void save(View view, String name) throws Exception {
        assertNotNull(name, view);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
