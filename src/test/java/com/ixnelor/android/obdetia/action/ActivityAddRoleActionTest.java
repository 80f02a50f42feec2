/*
 * Builds a role project in the library holding one WebLinkElement with uuid r1. It then opens the
 * role action editor on an element whose color names that project's file. The select-action
 * screen, started for a result, is built from the started intent and driven to pick r1's row. Its
 * result is handed back to the editor, which is submitted through the flow. The saved
 * StringElement must carry r1 as label2 and the resourceKey p1.
 */
package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.actiontree.StringElement;
import app.actiontree.WebLinkElement;
import app.dialog.ActivityLauncher;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/** The role action: a sub-action of the role's own project, chosen in ActivitySelectAction, is saved as the action's target. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddRoleActionTest {

    @Test
    public void theSubActionChosenInTheRoleProjectIsSaved() throws Exception {
        VideoLibrary.ensureLoaded(true);
        VideoProject roleProject = VideoLibrary.createVideo("", new int[]{9, 16});
        WebLinkElement sub = new WebLinkElement(roleProject);
        sub.uuid = "r1";
        sub.resourceKey = "";
        roleProject.actionManager.addChild(sub);
        roleProject.save();
        Thread.sleep(1000); // project file names are stamped to the second
        // The factory wraps the flow's project in a VideoProject element whose color is the role
        // project's file name, the project that r1 belongs to.
        ActionEditorFlow flow = new ActionEditorFlow(project -> {
            VideoProject role = new VideoProject(project);
            role.color = roleProject.fileName;
            return role;
        });
        ActivityAddRoleAction editor = flow.open(R.id.addroleactionbutton, ActivityAddRoleAction.class);
        flow.pick(editor);

        ActivityLauncher.lastLaunchTimes.clear();
        editor.findViewById(R.id.selectactiontext).performClick();
        ShadowActivity.IntentForResult select = shadowOf(editor).getNextStartedActivityForResult();
        ActivitySelectAction chooser = Robolectric.buildActivity(ActivitySelectAction.class, select.intent).setup().get();
        // The row is found by identity in visibleItems; -1 would mean r1 is not listed, which the
        // next assert catches.
        int row = chooser.actionAdapter.visibleItems.indexOf(chooser.actionAdapter.project.findActionById("r1"));
        assertTrue(row >= 0);
        // performItemClick needs a row view, so one is made with getView for that position, and
        // the row index doubles as the item id.
        chooser.actionList.performItemClick(chooser.actionAdapter.getView(row, null, chooser.actionList), row, row);
        chooser.findViewById(R.id.okbutton).performClick();
        // The chooser's result code and intent are delivered back to the editor under the same
        // intent it started, completing the for-result round trip.
        shadowOf(editor).receiveResult(select.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        StringElement saved = (StringElement) flow.ok(editor);

        assertEquals("r1", saved.label2);
        assertEquals("p1", saved.resourceKey);
    }
}
