/*
 * Checks the app's banner gate by writing a time stamp to the banner file before each loadBanner
 * call. A stamp 30 s old adds nothing to the container, and one 61 s old adds a banner. A repeat
 * call for the same screen and slot adds no second banner. The other test checks that the app's
 * bannerViews list drops the banner when the screen is destroyed.
 */
package com.ixnelor.android.obdetia.extend;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.ixnelor.android.obdetia.ad.MyAdActivity;

import app.core.MainApplication;
import app.dialog.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * No banner within 60 s of the banner time stamp; one banner per screen and slot after that.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerRuleTest {

    @Test
    public void bannerWaitsSixtySecondsAfterTheStamp() {
        MyAdActivity screen = Robolectric.buildActivity(MyAdActivity.class).setup().get();
        LinearLayout container = new LinearLayout(screen);
        container.setId(1);
        MainApplication app = MainApplication.instance;

        FileUtils.writeText(MainApplication.getVtimeBannerFile(), String.valueOf(System.currentTimeMillis() - 30000));
        app.loadBanner(screen, "slot", container);
        assertEquals(0, container.getChildCount());

        // 61 s clears the 60 s wait by one second, so this call is the first to add a view.
        FileUtils.writeText(MainApplication.getVtimeBannerFile(), String.valueOf(System.currentTimeMillis() - 61000));
        app.loadBanner(screen, "slot", container);
        assertEquals(1, container.getChildCount());
        app.loadBanner(screen, "slot", container);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void leavingTheScreenReleasesItsBanner() {
        ActivityController<MyAdActivity> controller = Robolectric.buildActivity(MyAdActivity.class).setup();
        MyAdActivity screen = controller.get();
        LinearLayout container = new LinearLayout(screen);
        // A stamp of 0 is far more than 60 s in the past, so the banner loads at once.
        FileUtils.writeText(MainApplication.getVtimeBannerFile(), "0");
        MyCustomApplication app = (MyCustomApplication) MainApplication.instance;
        app.loadBanner(screen, "slot", container);
        assertEquals(1, app.bannerViews.size());

        // The screen goes through pause, stop and destroy in the order a device would use, and
        // after destroy the list must be empty.
        controller.pause().stop().destroy();
        assertEquals(0, app.bannerViews.size());
    }
}
