/*
 * Tests the image-list action editor through ActionEditorFlow, with both tests built on the shared
 * pickTwo helper. pickTwo opens the editor and writes two small files into the cache. It answers
 * the picker with both files as one ClipData result, then waits until the adapter holds two items.
 * One test submits and reads each saved library file back, checking the order by content. The
 * other cancels and checks that the library copy behind the first adapter item is gone.
 */
package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixnelor.android.obdetia.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.actiontree.MultiValueElement;
import app.dialog.ActivityLauncher;
import app.video.ui.VideoLibrary;

/**
 * The image-list action: pictures picked together are copied into the library and saved in order;
 * leaving with cancel deletes the copies made on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddImageActionTest {

    /**
     * Returns the editor once its adapter holds both picks, or after about five seconds (250 waits
     * of 20 ms), whichever comes first. A timeout does not throw here; it shows up later as a size
     * or order failure.
     */
    private static ActivityAddImageAction pickTwo(ActionEditorFlow flow) throws Exception {
        ActivityAddImageAction editor = flow.open(R.id.addimageactionbutton, ActivityAddImageAction.class);
        ClipData picked = null;
        for (String name : new String[]{"one.png", "two.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // Each file holds its own name as bytes, so one.png contains the text one.png, which
            // lets content() tell the saved copies apart.
            Files.write(file.toPath(), name.getBytes());
            // The first file creates the ClipData and the second is added as another item, giving
            // a two-item result in pick order.
            if (picked == null) {
                picked = ClipData.newRawUri("", Uri.fromFile(file));
            } else {
                picked.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        ActivityLauncher.lastLaunchTimes.clear();
        editor.findViewById(R.id.addimageview).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.selectimagebutton).performClick();
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        // Sleeps and drains the main looper so work posted back to it can run, stopping as soon as
        // the adapter count reaches 2.
        for (int i = 0; i < 250 && editor.adapter.getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return editor;
    }

    /**
     * Resolves a library path with resolveSourcePath(..., true) and returns the file's bytes as a
     * string, which is the name written in pickTwo.
     */
    private static String content(String libraryPath) throws Exception {
        return new String(Files.readAllBytes(new File(VideoLibrary.resolveSourcePath(libraryPath, true)).toPath()));
    }

    @Test
    public void picturesPickedTogetherAreSavedInOrder() throws Exception {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddImageAction editor = pickTwo(flow);
        editor.bgRadio.setChecked(true);

        MultiValueElement saved = (MultiValueElement) flow.ok(editor);

        // Index 0 must hold the bytes of one.png and index 1 those of two.png, matching the
        // ClipData order.
        assertEquals(2, saved.values.size());
        assertEquals("one.png", content(saved.values.get(0)));
        assertEquals("two.png", content(saved.values.get(1)));
        assertEquals("", saved.resourceKey);
    }

    @Test
    public void cancelDeletesTheCopiesMadeOnTheScreen() throws Exception {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddImageAction editor = pickTwo(flow);
        // The copy's path is taken before cancel, and it must exist first; otherwise the later
        // exists() check would pass without anything being deleted.
        File copy = new File(VideoLibrary.resolveSourcePath(editor.adapter.items.get(0), true));
        assertTrue(copy.isFile());

        editor.findViewById(R.id.cancelbutton).performClick();

        assertFalse(copy.exists());
    }
}
