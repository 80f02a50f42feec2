/*
 * Tests the project editor screen, ActivityVideo, by driving it the way a user does. Each test
 * builds a project in VideoLibrary, saves it, opens the editor with the project's file name, and
 * then presses buttons, taps list rows or popup menus, or feeds onActivityResult the intent an
 * editor screen would send back. Most checks reload the project from its file with
 * VideoProject.loadProject, so they prove that the change was saved and not just held in memory.
 * Some tests read the intents the editor starts, through Robolectric's shadows, to check which
 * screen it opens and with which extras.
 */
package com.ixnelor.android.obdetia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.action.ActivityAddWebAction;
import com.ixnelor.android.obdetia.element.ActivityAddText;

import app.actiontree.VideoAction;
import app.dialog.ThrottledItemClickListener;
import app.actiontree.WebLinkElement;
import app.element.edit.ElementViewHolder;
import app.element.edit.TextElement;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/** The project editor: an action editor's result, the action reorder tool and the background menu. */
@RunWith(RobolectricTestRunner.class)
public class ActivityVideoTest {

    /**
     * Opens the editor with only the 'filename' extra; setup runs the whole create, start and
     * resume sequence.
     */
    private static ActivityVideo open(VideoProject project) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class);
        intent.putExtra("filename", project.fileName);
        return Robolectric.buildActivity(ActivityVideo.class, intent).setup().get();
    }

    /**
     * Builds a web action with a fixed uuid and an empty resourceKey, so it is tied to no element.
     */
    private static WebLinkElement web(VideoProject project, String id) {
        WebLinkElement web = new WebLinkElement(project);
        web.uuid = id;
        web.resourceKey = "";
        return web;
    }

    @Test
    public void aWebActionFromItsEditorIsAddedAndSaved() {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        ActivityVideo activity = open(project);

        Intent result = new Intent();
        result.putExtra("actionid", "w1");
        result.putExtra("elementid", "");
        result.putExtra("url", "example.org");
        result.putExtra("time", 3000);
        // Passes the result straight to the editor, as if the web action editor had returned it
        // under request code 2017; no editor screen is started.
        activity.onActivityResult(2017, Activity.RESULT_OK, result);

        // Reloads the project from disk, so the asserts see what was saved, not the editor's copy
        // in memory.
        VideoProject back = VideoProject.loadProject(new File(project.getProjectPath()));
        WebLinkElement saved = (WebLinkElement) back.findActionById("w1");
        assertEquals("example.org", saved.url);
        assertEquals(3000, saved.length);
    }

    @Test
    public void moveUpMovesTheSelectedActionBeforeItsSibling() {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        project.actionManager.addChild(web(project, "a1"));
        project.actionManager.addChild(web(project, "a2"));
        // The actions are saved before the editor opens, because the editor loads the project from
        // its file.
        project.save();
        ActivityVideo activity = open(project);

        // Selects the action through the adapter's selection set. It uses the editor's own loaded
        // instance, since the project object above is a different copy.
        activity.actionAdapter.selectedItems.add(activity.project.findActionById("a2"));
        activity.findViewById(R.id.actionupitemview).performClick();

        VideoProject back = VideoProject.loadProject(new File(project.getProjectPath()));
        assertEquals("a2", back.actionManager.children.get(0).uuid);
        // Starting from a1 then a2, moving a2 up gives a2 then a1.
        assertEquals("a1", back.actionManager.children.get(1).uuid);
    }

    @Test
    public void aColourPickedInTheBackgroundMenuBecomesTheSavedBackground() {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        ActivityVideo activity = open(project);

        activity.findViewById(R.id.bgimagebutton).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu is a popup window, so the test finds its button through the application
        // shadow's latest popup, not the activity's views.
        menu.getContentView().findViewById(R.id.selectcolorbutton).performClick();
        Intent picked = new Intent();
        picked.putExtra("SelectedColor", 0xFFFF0000);
        // Feeds back a colour picker result under request code 998877323 carrying opaque red.
        activity.onActivityResult(998877323, Activity.RESULT_OK, picked);

        // The colour is expected to be saved as the string '#FFFF0000' in backgroundFile.
        assertEquals("#FFFF0000", VideoProject.loadProject(new File(project.getProjectPath())).backgroundFile);
    }

    /**
     * Creates a 9:16 project with one text element per id and saves it. Each id is set as both
     * text and text2; the tests below find the element again with findElement(id), and text2 holds
     * the content they check.
     */
    private static VideoProject withTexts(String... ids) {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        for (String id : ids) {
            TextElement text = new TextElement(project);
            text.text = id;
            text.text2 = id;
            project.insertElement(text);
        }
        project.save();
        return project;
    }

    private static VideoProject saved(VideoProject project) {
        // Reloads the project from its file. Comparing against it checks saved state, not the live
        // editor.
        return VideoProject.loadProject(new File(project.getProjectPath()));
    }

    private static View row(ListView list, int position) {
        // Inflates a fresh row view for the position; performItemClick and the row tag lookups
        // need a real row view.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aTallProjectOpenedInLandscapeKeepsTheFullWidthToolBar() {
        VideoProject project = withTexts();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class);
        intent.putExtra("filename", project.fileName);
        intent.putExtra("hengping", true);
        ActivityVideo activity = Robolectric.buildActivity(ActivityVideo.class, intent).setup().get();
        // a 9:16 project gets the portrait layout, whose tool bar spans the width
        assertEquals(-1, activity.findViewById(R.id.toolview).getLayoutParams().width);
    }

    @Test
    public void panelButtonsSwitchPanelsAndBackReturnsToTheCanvas() {
        ActivityVideo activity = open(withTexts());
        activity.findViewById(R.id.actionrootbutton).performClick();
        // Each panel button shows its own panel and hides the one shown before it.
        assertEquals(View.VISIBLE, activity.actionRootPanel.getVisibility());
        assertEquals(View.INVISIBLE, activity.layoutRootView.getVisibility());
        activity.findViewById(R.id.elementrootbutton).performClick();
        assertEquals(View.VISIBLE, activity.elementRootPanel.getVisibility());
        assertEquals(View.INVISIBLE, activity.actionRootPanel.getVisibility());

        // The back key is sent straight to onKeyDown, and from a panel it is expected to show the
        // canvas again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, activity.layoutRootView.getVisibility());
    }

    @Test
    public void aTextElementFromItsEditorIsAddedAndSaved() {
        VideoProject project = withTexts();
        ActivityVideo activity = open(project);
        activity.findViewById(R.id.addtextbutton).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAddText.class.getName(), editor.getComponent().getClassName());
        // When adding a new element, the editor opens ActivityAddText with no 'eleid' extra.
        assertNull(editor.getStringExtra("eleid"));

        Intent result = new Intent();
        result.putExtra("id", "t1");
        result.putExtra("text", "hello");
        // the text editor always sends its gradient colours and font
        result.putExtra("sdecolors", new int[]{0xFF000000});
        result.putExtra("ttf", "");
        // Request code 2008 carries the text editor's result; an id not yet in the project adds a
        // new element.
        activity.onActivityResult(2008, Activity.RESULT_OK, result);

        assertEquals("hello", ((TextElement) saved(project).findElement("t1")).text2);
        // The element list updates at once to show the one new element.
        assertEquals(1, activity.elementAdapter.getCount());
    }

    @Test
    public void tappingAnElementRowOpensItsEditor() {
        ActivityVideo activity = open(withTexts("t1"));
        activity.elementList.performItemClick(row(activity.elementList, 0), 0, 0);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAddText.class.getName(), editor.getComponent().getClassName());
        // Tapping a row passes that element's id to the text editor as 'eleid'.
        assertEquals("t1", editor.getStringExtra("eleid"));
    }

    @Test
    public void aSelectedElementNoActionUsesIsDeletedAfterConfirming() {
        VideoProject project = withTexts("t1", "t2");
        ActivityVideo activity = open(project);
        ListView list = activity.elementList;
        String first = project.getElements()[0].text;
        // Calls the long-click listener directly. Long-clicking a row selects it and shows the
        // element top bar.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        assertEquals(View.VISIBLE, activity.elementTopBar.getVisibility());

        activity.findViewById(R.id.delitemview).performClick();
        // No action uses either element, so a single confirmation deletes the selected one.
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();

        VideoProject back = saved(project);
        assertEquals(1, back.getElements().length);
        // Only the element that was at index 0 before deleting is gone.
        assertNull(back.findElement(first));
    }

    @Test
    public void upMovesTheCheckedElementBeforeItsNeighbour() {
        VideoProject project = withTexts("t1", "t2");
        ActivityVideo activity = open(project);
        String second = project.getElements()[1].text;
        // Checks the row at index 1 through the adapter, without clicking.
        activity.elementAdapter.setItemChecked(1, true);
        activity.findViewById(R.id.upitemview).performClick();
        // The element that was second is now first in the saved order.
        assertEquals(second, saved(project).getElements()[0].text);
    }

    @Test
    public void duplicateAddsAnOffsetCopyOfTheCheckedElement() {
        VideoProject project = withTexts("t1");
        ActivityVideo activity = open(project);
        activity.elementAdapter.setItemChecked(0, true);
        activity.findViewById(R.id.cloneitemview).performClick();
        VideoProject back = saved(project);
        assertEquals(2, back.getElements().length);
        // the copy goes in front, with a new id
        assertEquals(back.findElement("t1").width + 50, back.getElements()[0].width);
    }

    @Test
    public void theActionMenuEditsClonesAndDeletesTheTappedAction() {
        VideoProject project = withTexts();
        project.actionManager.addChild(web(project, "a1"));
        project.save();
        ActivityVideo activity = open(project);

        menuOn(activity, "a1", R.id.editbutton);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAddWebAction.class.getName(), editor.getComponent().getClassName());
        assertEquals("a1", editor.getStringExtra("actionid"));

        menuOn(activity, "a1", R.id.clonebutton);
        // Cloning adds a second root action next to a1.
        assertEquals(2, saved(project).actionManager.children.size());

        menuOn(activity, "a1", R.id.deletebutton);
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        VideoProject back = saved(project);
        assertEquals(1, back.actionManager.children.size());
        // After a1 is deleted, one action is still left, the clone. So the clone must carry an id
        // other than a1.
        assertNull(back.findActionById("a1"));
    }

    @Test
    public void playOpensThePlayerOnThisProject() {
        VideoProject project = withTexts();
        ActivityVideo activity = open(project);
        activity.findViewById(R.id.playbutton).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
        // The player is given the same 'filename' extra the editor was opened with.
        assertEquals(project.fileName, play.getStringExtra("filename"));
    }

    @Test
    public void finishingWritesTheCover() {
        VideoProject project = withTexts("t1");
        ActivityVideo activity = open(project);
        activity.finish();
        // Finishing writes the project's buffer and size files, and both must not be empty.
        assertTrue(new File(project.getBufferPath()).length() > 0);
        assertTrue(new File(project.getSizePath()).length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theRowEyeHidesTheElementAndSavesIt() {
        VideoProject project = withTexts("t1");
        ActivityVideo activity = open(project);
        // The row's view holder is kept as the row view's tag, which gives access to its
        // visibility box.
        ElementViewHolder holder = (ElementViewHolder) row(activity.elementList, 0).getTag();
        holder.visibleBox.performClick();
        // Hiding an element sets selectable to false in the saved project and makes its view on
        // the canvas invisible.
        assertEquals(false, saved(project).findElement("t1").selectable);
        assertEquals(View.INVISIBLE, activity.videoView.findElement("t1").getVisibility());
    }

    @Test
    public void thePropertyPanelRotatesAndLocksTheSelectedElement() {
        VideoProject project = withTexts("t1");
        ActivityVideo activity = open(project);
        activity.videoView.selectElement(activity.project.findElement("t1"));
        // Selects the element on the canvas and opens its property panel for the selected view.
        activity.showElementProperties(activity.videoView.selectedView);

        // Setting the rotation text alone is expected to save the rotation; the lock button then
        // saves locked.
        activity.rotationText.setText("30");
        activity.propertyPanel.findViewById(R.id.lockbutton).performClick();

        assertEquals(30f, saved(project).findElement("t1").rotation, 0.01f);
        assertEquals(true, saved(project).findElement("t1").locked);
    }

    @Test
    public void quickModeOnePutsThePickedVideoOnTheCanvasWithItsPlayAction() throws Exception {
        VideoProject project = withTexts();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class);
        intent.putExtra("filename", project.fileName);
        // cuttype 1 starts a quick mode in which the editor asks for a video on its own.
        intent.putExtra("cuttype", 1);
        ActivityVideo activity = Robolectric.buildActivity(ActivityVideo.class, intent).setup().get();
        Intent pick = null;
        // The picker is started asynchronously. The test polls up to 100 times, 20 ms apart,
        // running the main looper each time, until a started intent shows up.
        for (int i = 0; i < 100 && pick == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            pick = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(4, pick.getIntExtra("mimetype", -1));

        Uri video = Uri.parse("content://media/external/video/media/9");
        // The picked URI is backed by 64 zero bytes and one 160x90 frame at time 0, so the editor
        // can read the file and take a frame from it.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(video, () -> new ByteArrayInputStream(new byte[64]));
        ShadowMediaMetadataRetriever.addFrame(activity, video, 0, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        Intent picked = new Intent();
        picked.setData(video);
        picked.putExtra("name", "clip.mp4");
        picked.putExtra("time", 3000);
        // Request code 998877321 carries the picked video; its name and 3000 ms length come as
        // extras.
        activity.onActivityResult(998877321, Activity.RESULT_OK, picked);
        // The import finishes off the main thread. A toast is the signal that it is done, so the
        // test polls up to 200 times, 10 ms apart, until one appears.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        VideoProject back = saved(project);
        assertEquals(1, back.getElements().length);
        VideoAction play = (VideoAction) back.actionManager.children.get(0);
        // The play action created for the video points at the new element through its resourceKey,
        // which equals the element's text.
        assertEquals(back.getElements()[0].text, play.resourceKey);
        assertEquals(3000, play.length);
    }

    @Test
    public void leavingAQuickModeWithoutAVideoDeletesTheNewProject() {
        VideoProject project = withTexts();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class);
        intent.putExtra("filename", project.fileName);
        // Quick mode 3 is left with finish before any video arrives.
        intent.putExtra("cuttype", 3);
        ActivityVideo activity = Robolectric.buildActivity(ActivityVideo.class, intent).setup().get();
        activity.finish();
        // The project is removed from the library and its file is deleted.
        assertNull(VideoLibrary.getVideo(project.fileName));
        assertEquals(false, new File(project.getProjectPath()).exists());
    }

    @Test
    public void anEditedTextElementIsUpdatedInPlace() {
        VideoProject project = withTexts("t1", "t2");
        ActivityVideo activity = open(project);
        Intent result = new Intent();
        result.putExtra("id", "t1");
        result.putExtra("text", "changed");
        result.putExtra("sdecolors", new int[]{0xFF000000});
        result.putExtra("ttf", "");
        activity.onActivityResult(2008, Activity.RESULT_OK, result);

        VideoProject back = saved(project);
        assertEquals(2, back.getElements().length);
        assertEquals("changed", ((TextElement) back.findElement("t1")).text2);
        // The edited element keeps its place at index 1, behind t2.
        assertEquals("t1", back.getElements()[1].text);
    }

    /**
     * Opens the popup menu of one action and presses a button in it. The position comes from
     * visibleItems, the rows that are actually listed.
     */
    private static void menuOn(ActivityVideo activity, String actionId, int button) {
        ListView list = activity.actionList;
        int position = activity.actionAdapter.visibleItems.indexOf(activity.project.findActionById(actionId));
        // taps on the list closer than half a second count as one
        ((ThrottledItemClickListener) list.getOnItemClickListener()).lastClickTime = 0;
        list.performItemClick(row(list, position), position, position);
        ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow())
                .getContentView().findViewById(button).performClick();
    }

    @Test
    public void aCutActionIsPastedUnderTheTappedOne() {
        VideoProject project = withTexts();
        project.actionManager.addChild(web(project, "a1"));
        project.actionManager.addChild(web(project, "a2"));
        project.save();
        ActivityVideo activity = open(project);

        // Presses one menu button on a2, then a different one on a1.
        menuOn(activity, "a2", R.id.jianqiebutton);
        menuOn(activity, "a1", R.id.niantiebutton);

        VideoProject back = saved(project);
        assertEquals(1, back.actionManager.children.size());
        // a2 has left the root, which now holds only a1, and has become a1's first child.
        assertEquals("a2", back.findActionById("a1").children.get(0).uuid);
    }

    @Test
    public void deletingAnElementAnActionUsesAsksAgainAndDeletesBoth() {
        VideoProject project = withTexts("t1");
        WebLinkElement uses = web(project, "a1");
        // The action is tied to the element through its resourceKey, the element's id.
        uses.resourceKey = "t1";
        project.actionManager.addChild(uses);
        project.save();
        ActivityVideo activity = open(project);
        activity.elementAdapter.setItemChecked(0, true);

        activity.findViewById(R.id.delitemview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        // Because an action uses the element, the first OK deletes nothing and a second dialog
        // appears.
        assertEquals(1, saved(project).getElements().length);
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();

        VideoProject back = saved(project);
        assertEquals(0, back.getElements().length);
        // The second OK deletes the element and the action that used it.
        assertNull(back.findActionById("a1"));
    }
}
