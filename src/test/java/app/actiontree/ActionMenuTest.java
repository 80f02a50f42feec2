/*
 * Robolectric tests that drive the action tree of ActivityVideo through its row clicks, popup menu
 * buttons and dialogs. Each test starts from open, which saves a project with two web-link
 * actions, a1 and a2, at the root and launches the editor on that file. tap resets the click
 * throttle, clicks the action's visible row and presses one button of the popup that opens. saved
 * reads the project back from disk, so most checks see only what was persisted.
 */
package app.actiontree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.action.ActivityAddWebAction;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.PlayDialog;
import app.dialog.ThrottledItemClickListener;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/** The action tree's rows: the state button (on/off/skip), the play dialog's OK (it stops once), and the row menu: collapse, edit in the action's own editor, cut/copy and paste under another action (it then follows that one), clone, and delete after the confirm dialog; each change is saved. */
@RunWith(RobolectricTestRunner.class)
public class ActionMenuTest {

    private VideoProject project;
    private ActivityVideo video;

    private void open() {
        VideoLibrary.ensureLoaded(true);
        // The created project's fileName later goes into the filename extra, so the activity opens
        // this saved copy.
        project = VideoLibrary.createVideo("", new int[]{9, 16});
        for (String id : new String[]{"a1", "a2"}) {
            WebLinkElement web = new WebLinkElement(project);
            web.uuid = id;
            web.resourceKey = "";
            project.actionManager.addChild(web);
        }
        // Saved before the activity starts, so it loads both actions from disk.
        project.save();
        video = Robolectric.buildActivity(ActivityVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("filename", project.fileName)).setup().get();
    }

    /** Taps the row of the action, then the button of the menu that opens. */
    private void tap(String actionId, int menuButton) {
        ((ThrottledItemClickListener) video.actionList.getOnItemClickListener()).lastClickTime = 0;
        // The row is the action's position among visible rows, so the action must not sit under a
        // collapsed parent.
        int row = video.actionAdapter.visibleItems.indexOf(video.project.findActionById(actionId));
        video.actionList.performItemClick(video.actionAdapter.getView(row, null, video.actionList), row, row);
        // The latest popup window is the menu that the row click just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(menuButton).performClick();
    }

    private VideoProject saved() {
        return VideoProject.loadProject(new File(project.getProjectPath()));
    }

    @Test
    public void cutAndPasteMovesTheActionUnderTheOther() {
        open();
        tap("a1", R.id.jianqiebutton);
        tap("a2", R.id.niantiebutton);

        VideoProject back = saved();
        // After the move only a2 is left at the root, with a1 as its child.
        assertEquals(1, back.actionManager.children.size());
        assertEquals("a2", back.findActionById("a1").parent.uuid);
    }

    @Test
    public void copyAndPasteAddsADuplicateWithANewId() {
        open();
        tap("a1", R.id.fuzhibutton);
        tap("a2", R.id.niantiebutton);

        VideoProject back = saved();
        // The original a1 stays under the root; the pasted copy is a2's first child, of the same
        // class but with a fresh uuid.
        assertEquals(project.actionManager.uuid, back.findActionById("a1").parent.uuid);
        ElementNode copy = back.findActionById("a2").children.get(0);
        assertEquals(WebLinkElement.class, copy.getClass());
        assertNotEquals("a1", copy.uuid);
    }

    @Test
    public void editReopensTheEditorAndItsResultReplacesTheAction() {
        open();
        tap("a1", R.id.editbutton);
        // The editor is started by hand from the captured intent, and its result is passed back to
        // onActivityResult by hand.
        ShadowActivity.IntentForResult started = shadowOf(video).getNextStartedActivityForResult();
        ActivityAddWebAction editor = Robolectric.buildActivity(ActivityAddWebAction.class, started.intent).setup().get();
        editor.urlEditView.setText("https://example.net");
        editor.findViewById(R.id.okbutton).performClick();
        video.onActivityResult(started.requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        VideoProject back = saved();
        // Still two root actions: the edited one takes a1's place and keeps its id.
        assertEquals(2, back.actionManager.children.size());
        assertEquals("https://example.net", ((WebLinkElement) back.findActionById("a1")).url);
    }

    @Test
    public void theRowStateButtonCyclesOnOffSkipAndSaves() {
        open();
        int row = video.actionAdapter.visibleItems.indexOf(video.project.findActionById("a1"));
        View view = video.actionAdapter.getView(row, null, video.actionList);
        // The same row view is clicked twice, and the save after each click moves kind to 1 and
        // then to 2.
        view.findViewById(R.id.statebutton).performClick();
        assertEquals(1, saved().findActionById("a1").kind);
        view.findViewById(R.id.statebutton).performClick();
        assertEquals(2, saved().findActionById("a1").kind);
    }

    @Test
    public void collapseHidesTheRowsUnderTheAction() {
        open();
        tap("a1", R.id.fuzhibutton);
        tap("a2", R.id.niantiebutton);
        // The pasted copy under a2 adds one visible row; collapsing a2 hides it, so the count
        // drops by one.
        assertEquals(4, video.actionAdapter.getCount());

        tap("a2", R.id.zhankaibutton);

        assertEquals(3, video.actionAdapter.getCount());
    }

    @Test
    public void aRecycledTwoImageRowShowsNoPreviewForAnImageWithoutSource() {
        open();
        MultiValueElement pair = new MultiValueElement(video.project);
        pair.uuid = "pair";
        pair.values.add("#ff0000");
        pair.values.add("#00ff00");
        ImageElement image = new ImageElement(video.project);
        image.uuid = "image";
        image.source = "";
        video.project.actionManager.addChild(pair);
        video.project.actionManager.addChild(image);
        // Expanding the root gives the two new actions visible positions.
        video.actionAdapter.expandGroup(video.project.actionManager, true);
        View row = video.actionAdapter.getView(video.actionAdapter.visibleItems.indexOf(pair), null, video.actionList);

        // The pair's view is passed as convertView, so the image row reuses it and must clear both
        // image slots the pair filled.
        video.actionAdapter.getView(video.actionAdapter.visibleItems.indexOf(image), row, video.actionList);

        ActionTreeViewHolder holder = (ActionTreeViewHolder) row.getTag();
        assertNull(holder.image1.imageView.getBackground());
        assertNull(holder.image2.imageView.getBackground());
    }

    @Test
    public void thePlayDialogsOkRunsItsStopOnce() {
        open();
        // A one-slot array, so the anonymous subclass can count into it.
        int[] stops = {0};
        PlayDialog dialog = new PlayDialog(video) {
            @Override
            public void onOk() {
                stops[0]++;
            }
        };
        dialog.show();
        dialog.okButton.performClick();

        assertEquals(1, stops[0]);
    }

    @Test
    public void cloneAddsACopyBesideTheAction() {
        open();
        tap("a1", R.id.clonebutton);

        // The clone joins a1 and a2 at the root.
        assertEquals(3, saved().actionManager.children.size());
    }

    @Test
    public void deleteRemovesTheActionOnceConfirmed() {
        open();
        tap("a1", R.id.deletebutton);
        // Nothing is deleted until the confirm dialog's OK is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();

        assertNull(saved().findActionById("a1"));
    }
}
