package com.ixnelor.android.obdetia.action;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.io.File;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.actiontree.ElementNode;
import app.dialog.ActivityLauncher;
import app.element.edit.ElementItem;
import app.element.edit.PictureElement;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/**
 * The way the app joins an action editor: a button of the project editor starts it, OK (after the
 * element picker, when the editor asks for one) returns the result, and the project editor saves it.
 */
final class ActionEditorFlow {
    final VideoProject project;
    final ActivityVideo video;
    ShadowActivity.IntentForResult started;

    /** A new project with one picture element "p1". */
    ActionEditorFlow() {
        this(project -> {
            PictureElement picture = new PictureElement(project);
            picture.color = "#ff000000";
            return picture;
        });
    }

    /** A new project with one element "p1" made by the given maker. */
    ActionEditorFlow(Function<VideoProject, ElementItem> element) {
        VideoLibrary.ensureLoaded(true);
        project = VideoLibrary.createVideo("", new int[]{9, 16});
        ElementItem item = element.apply(project);
        item.text = "p1";
        project.insertElement(item);
        project.save();
        video = Robolectric.buildActivity(ActivityVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("filename", project.fileName)).setup().get();
    }

    <T extends Activity> T open(int buttonId, Class<T> editorClass) {
        video.findViewById(buttonId).performClick();
        started = shadowOf(video).getNextStartedActivityForResult();
        return Robolectric.buildActivity(editorClass, started.intent).setup().get();
    }

    /** Picks "p1" through the editor's element button, as a user does before filling the fields. */
    void pick(Activity editor) {
        ActivityLauncher.lastLaunchTimes.clear(); // a user's taps are more than 200 ms apart
        editor.findViewById(R.id.elementselectbutton).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("elementid", "p1").putExtra("index", "p1"));
    }

    /** Taps OK; when the editor opens the element picker, "p1" is picked there. Returns the saved action. */
    ElementNode ok(Activity editor) {
        ActivityLauncher.lastLaunchTimes.clear();
        editor.findViewById(R.id.okbutton).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        if (picker != null && picker.requestCode == 5456) {
            shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().putExtra("elementid", "p1").putExtra("index", "p1"));
        }
        return save(editor);
    }

    /** Hands the editor's result to the project editor and returns the saved action. */
    ElementNode save(Activity editor) {
        Intent result = shadowOf(editor).getResultIntent();
        video.onActivityResult(started.requestCode, shadowOf(editor).getResultCode(), result);
        return VideoProject.loadProject(new File(project.getProjectPath())).findActionById(result.getStringExtra("actionid"));
    }
}
