/*
 * Checks the element picker against projects built and saved in the test. The picker is opened
 * with the project's file name and a type extra, lists the matching elements, and returns the
 * tapped element's id on OK. Its add button writes a new element of the asked type straight into
 * the saved project.
 */
package com.ixnelor.android.obdetia.element;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnelor.android.obdetia.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.element.edit.ElementItem;
import app.element.edit.PictureElement;
import app.element.edit.TextElement;
import app.element.edit.WebElement;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/** The element picker of the action editors: it lists only the asked type, and its add button saves a new element at once. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySelectElementTest {

    /**
     * Sets the id in text before inserting, since the picker returns that text as elementid. The
     * element is returned for chaining, though the tests ignore it.
     */
    private static ElementItem add(VideoProject project, ElementItem element, String id) {
        element.text = id;
        project.insertElement(element);
        return element;
    }

    @Test
    public void aPictureTypeListsOnlyPicturesAndReturnsTheTappedOne() {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        add(project, new TextElement(project), "t1");
        add(project, new PictureElement(project), "p1");
        // The project is saved because the picker is given only its file name.
        project.save();

        ActivitySelectElement picker = Robolectric.buildActivity(ActivitySelectElement.class,
                new Intent().putExtra("filename", project.fileName).putExtra("type", 22)).setup().get();
        // Of the text t1 and the picture p1, only one entry is expected under type 22, and the tap
        // below picks it.
        assertEquals(1, picker.elementList.getAdapter().getCount());
        shadowOf(picker.elementList).performItemClick(0);
        picker.findViewById(R.id.okbutton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("p1", shadowOf(picker).getResultIntent().getStringExtra("elementid"));
    }

    @Test
    public void theAddButtonSavesANewElementOfTheAskedType() {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        add(project, new WebElement(project), "w1");
        project.save();

        ActivitySelectElement picker = Robolectric.buildActivity(ActivitySelectElement.class,
                new Intent().putExtra("filename", project.fileName).putExtra("type", 55)).setup().get();
        picker.findViewById(R.id.addeleview).performClick();

        // Loading again from disk shows that the add button saved at once: one web element becomes
        // two, both WebElement.
        ElementItem[] saved = VideoProject.loadProject(new File(project.getProjectPath())).getElements();
        assertEquals(2, saved.length);
        for (ElementItem element : saved) {
            assertEquals(WebElement.class, element.getClass());
        }
        // The open list also has to show the new element without being reopened.
        assertEquals(2, picker.elementList.getAdapter().getCount());
    }
}
