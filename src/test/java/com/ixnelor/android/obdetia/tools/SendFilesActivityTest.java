/*
 * Checks sharing of project files. Share targets are registered with Robolectric's package
 * manager, the page cache names one project file, and the screen is opened with an archive path
 * and needzip set. Tapping a listed app builds the zip and starts a send to that app, after which
 * the screen finishes. The test then checks the target package, the stream extra and the entry
 * inside the archive.
 */
package com.ixnelor.android.obdetia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.core.MainApplication;

import com.ixnelor.android.obdetia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing projects: the apps that take several images are listed (WeChat/QQ first) and a tap zips and sends. */
@RunWith(RobolectricTestRunner.class)
public class SendFilesActivityTest {

    /**
     * Registers a share target for a multi-image send with the default category, so the screen's
     * query finds it. The resolve info carries package and class names so the started intent can
     * name a component.
     */
    private static void offer(String pkg) {
        Intent send = new Intent("android.intent.action.SEND_MULTIPLE");
        send.addCategory("android.intent.category.DEFAULT");
        send.setType("image/*");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
    }

    @Test
    public void tappingAnAppZipsTheProjectFilesAndSendsTheArchiveToIt() throws Exception {
        // The expected target is registered second, so reaching it through the tapped row depends
        // on the screen's own ordering, not on registration order.
        offer("org.example.gallery");
        offer("com.tencent.mm");
        File project = new File(MainApplication.getTempDir(), "p.video");
        project.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(project)) {
            out.write("<video/>".getBytes("UTF-8"));
        }
        Map<String, String> videos = new HashMap<>();
        videos.put(project.getAbsolutePath(), "");
        LinkedHashMap<String, Map<String, String>> pages = new LinkedHashMap<>();
        pages.put("video", videos);
        // The page cache maps a page key to project file paths. The archive entry is built from
        // that key and the file name, giving video/p.video.
        MainApplication.pageCache = pages;
        File archive = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.zip");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendFilesActivity.class);
        intent.putExtra("filepath", archive.getAbsolutePath());
        intent.putExtra("needzip", true);
        SendFilesActivity screen = Robolectric.buildActivity(SendFilesActivity.class, intent).setup().get();

        ViewGroup rows = screen.findViewById(R.id.yycontainer);
        View first = ((LinearLayout) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(0);
        first.performClick();
        Intent sent = null;
        // Zipping and sending finish after the click returns. The test therefore idles the main
        // looper for up to 200 rounds of 10 ms until an activity has been started.
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(screen).getNextStartedActivity();
        }

        assertNotNull(sent);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        try (ZipFile zip = new ZipFile(archive)) {
            assertNotNull(zip.getEntry("video/p.video"));
        }
        assertTrue(screen.isFinishing());
    }
}
