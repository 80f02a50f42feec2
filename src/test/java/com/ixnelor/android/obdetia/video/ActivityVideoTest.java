package com.ixnelor.android.obdetia.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixnelor.android.obdetia.R;

import app.actiontree.WebLinkElement;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/** The project editor: an action editor's result, the action reorder tool and the background menu. */
@RunWith(RobolectricTestRunner.class)
public class ActivityVideoTest {

    private static ActivityVideo open(VideoProject project) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class);
        intent.putExtra("filename", project.fileName);
        return Robolectric.buildActivity(ActivityVideo.class, intent).setup().get();
    }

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
        activity.onActivityResult(2017, Activity.RESULT_OK, result);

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
        project.save();
        ActivityVideo activity = open(project);

        activity.actionAdapter.selectedItems.add(activity.project.findActionById("a2"));
        activity.findViewById(R.id.actionupitemview).performClick();

        VideoProject back = VideoProject.loadProject(new File(project.getProjectPath()));
        assertEquals("a2", back.actionManager.children.get(0).uuid);
        assertEquals("a1", back.actionManager.children.get(1).uuid);
    }

    @Test
    public void aColourPickedInTheBackgroundMenuBecomesTheSavedBackground() {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        ActivityVideo activity = open(project);

        activity.findViewById(R.id.bgimagebutton).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.selectcolorbutton).performClick();
        Intent picked = new Intent();
        picked.putExtra("SelectedColor", 0xFFFF0000);
        activity.onActivityResult(998877323, Activity.RESULT_OK, picked);

        assertEquals("#FFFF0000", VideoProject.loadProject(new File(project.getProjectPath())).backgroundFile);
    }
}
