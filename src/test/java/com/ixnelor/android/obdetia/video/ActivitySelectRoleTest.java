/*
 * Tests the role picker, a screen that browses the project library's folders and returns the
 * chosen project's file name. Each test creates a project inside a folder, opens the picker with
 * an 'excludename' extra, and taps first the folder and then the project through the list adapter.
 * It then checks the result intent, or checks that the excluded project cannot be selected and
 * that the back button returns to the root folder.
 */
package com.ixnelor.android.obdetia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixnelor.android.obdetia.R;

import app.core.MainApplication;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/** Picking a project (in a folder) as a role. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySelectRoleTest {

    /**
     * The picker is set up fully (create, start, resume), so its adapter and list are filled
     * before any tap.
     */
    private static ActivitySelectRole open(String excludeName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySelectRole.class);
        intent.putExtra("excludename", excludeName);
        return Robolectric.buildActivity(ActivitySelectRole.class, intent).setup().get();
    }

    /**
     * Looks up the item's position in the adapter's current items and clicks a freshly inflated
     * row at that position. Tapping a folder changes the items, so each tap must look the position
     * up again.
     */
    private static void tap(ActivitySelectRole screen, Object item) {
        int position = screen.adapter.items.indexOf(item);
        screen.roleList.performItemClick(screen.adapter.getView(position, null, screen.roleList), position, position);
    }

    private static VideoProject inFolder() {
        VideoLibrary.ensureLoaded(true);
        // The project is created under a name from appendTimestamp, and the tests expect it to end
        // up in a folder (role.folder) and not at the root.
        return VideoLibrary.createVideo(MainApplication.appendTimestamp(""), new int[]{9, 16});
    }

    @Test
    public void aProjectPickedInAFolderIsReturned() {
        VideoProject role = inFolder();
        ActivitySelectRole screen = open("");
        // Tapping the folder opens it; only after that is the project in the adapter's items.
        tap(screen, role.folder);
        tap(screen, role);
        screen.findViewById(R.id.okbutton).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(role.fileName, shadowOf(screen).getResultIntent().getStringExtra("filename"));
    }

    @Test
    public void theEditedProjectCannotBePickedAndBackGoesUp() {
        VideoProject self = inFolder();
        ActivitySelectRole screen = open(self.fileName);
        tap(screen, self.folder);
        tap(screen, self);
        // Tapping the excluded project selects nothing.
        assertEquals(0, screen.adapter.getSelectedItems().length);

        screen.findViewById(R.id.backbutton).performClick();
        // The back button moves currentRole from the project's folder up to the library's root
        // folder.
        assertEquals(VideoLibrary.getRootFolder(), screen.currentRole);
        screen.findViewById(R.id.okbutton).performClick();
        // With nothing selected, OK still sets a result intent, but it carries no 'filename'.
        assertNull(shadowOf(screen).getResultIntent().getStringExtra("filename"));
        // At the root, the project is not listed, since it sits in its folder.
        assertFalse(screen.adapter.items.contains(self));
    }
}
