/*
 * Checks the application object's consent gate, its event gate and its return-from-background
 * splash. Each test reads the shared MainApplication.instance. The splash tests drive a
 * MyAdActivity through Robolectric's lifecycle so the application sees the app leave the
 * foreground and come back.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnelor.android.obdetia.ad.MyAdActivity;
import com.ixnelor.android.obdetia.extend.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void withoutConsentNothingIsSetUp() {
        MainApplication app = MainApplication.instance;
        // Refusing the agreement must return false and leave both the agreement file and the setup
        // flag unset.
        assertFalse(app.ensureAgreement(false));
        assertFalse(new File(app.getFilesDir(), "xieyi.opt").exists());
        assertFalse(app.setupDone);
    }

    @Test
    public void gatedEventsPassThePurchaseGate() {
        final boolean[] ran = {false};
        // The flag is read straight after the call, so the runnable has to run synchronously
        // rather than be posted for later.
        MainApplication.instance.runEvent(() -> ran[0] = true);
        assertTrue(ran[0]);
    }

    @Test
    public void returnFromBackgroundShowsTheSplashOnceDue() {
        MainApplication app = MainApplication.instance;
        ActivityController<MyAdActivity> screen = Robolectric.buildActivity(MyAdActivity.class).setup();
        // Pausing and stopping the only started activity is what must put the application in the
        // background.
        screen.pause().stop();
        assertTrue(app.inBackground);

        // 700000 ms is 11 min 40 s, past the ten-minute window, so this restart counts as due for
        // a splash.
        app.lastSplashTime = System.currentTimeMillis() - 700000;
        screen.restart();
        assertFalse(app.inBackground);
        assertFalse(app.pendingSplash);
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The extra's default is given as true here, so reading false proves the splash was
        // started with openmain set to false.
        assertFalse(splash.getBooleanExtra("openmain", true));
    }

    @Test
    public void returnFromBackgroundWithinTenMinutesShowsNoSplash() {
        MainApplication app = MainApplication.instance;
        ActivityController<MyAdActivity> screen = Robolectric.buildActivity(MyAdActivity.class).setup();
        screen.pause().stop();
        screen.restart();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
