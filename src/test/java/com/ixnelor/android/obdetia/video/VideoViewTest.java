/*
 * Tests VideoView, the editor canvas, which plays a project's action tree and lets the user edit
 * elements by touch. The playback tests build a text element, give it a root action with a
 * PathAction child aimed at it, save the project and open it in ActivityVideo. They then call
 * playAction on the root action manager and run the main looper until the completion listener
 * fires. After that they check the element's text and its new width and height against the child
 * action's fillColor and strokeColor. A third test drags an element's bottom-right corner and
 * checks that the saved pivotX changes.
 */
package com.ixnelor.android.obdetia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixnelor.android.obdetia.element.EffectRelativeLayout;
import com.ixnelor.android.obdetia.element.TextElementView;

import java.io.File;

import app.actiontree.AudioAction;
import app.actiontree.PathAction;
import app.actiontree.TextAction;
import app.element.edit.PictureElement;
import app.element.edit.TextElement;
import app.video.ui.OnCompleteListener;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/**
 * Playing a project's action tree: a text action, then a set action (move) started after it; an
 * element resized by a handle in the editor keeps its size in the project file.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

    @Test
    public void aTextActionTypesItsTextAndTheMoveAfterItPlacesTheElement() throws Exception {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        TextElement element = new TextElement(project);
        element.text = "t1";
        element.text2 = "";
        project.insertElement(element);
        TextAction typing = new TextAction(project);
        typing.uuid = "a1";
        typing.resourceKey = "t1";
        typing.text = "hi";
        // The typing action runs for 40 time units before its child starts.
        typing.length = 40;
        PathAction move = new PathAction(project);
        move.uuid = "a2";
        move.resourceKey = "t1";
        // fillColor 120 and strokeColor 80 are the values the asserts later expect as the
        // element's width and height.
        move.fillColor = 120;
        move.strokeColor = 80;
        project.actionManager.addChild(typing);
        // The move is a child of the typing action, so it plays only after the typing action.
        typing.addChild(move);
        project.save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class);
        intent.putExtra("filename", project.fileName);
        ActivityVideo activity = Robolectric.buildActivity(ActivityVideo.class, intent).setup().get();
        VideoView view = activity.videoView;
        // opening the editor scales the project to its canvas, actions included
        PathAction liveMove = (PathAction) activity.project.findActionById("a2");
        TextElementView text = (TextElementView) view.layouts.get("t1");
        // The width differs from the target before playback, so the later equality proves the move
        // ran.
        assertTrue(text.getElement().width != liveMove.fillColor);

        AtomicBoolean done = new AtomicBoolean();
        view.playAction(activity.project.actionManager, new OnCompleteListener() {
            @Override
            public void onComplete() {
                done.set(true);
            }
        });
        // Polls up to 200 times, 10 ms apart, running the main looper each time, until the
        // listener has fired.
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue("playback never completed", done.get());
        // The typing action has replaced the element's empty text with 'hi'.
        assertEquals("hi", text.textView.getText().toString());
        assertEquals((int) liveMove.fillColor, text.getElement().width);
        assertEquals((int) liveMove.strokeColor, text.getElement().height);
    }

    @Test
    public void anAudioActionWithNoFileStillLetsTheMoveAfterItRunAndPlaybackComplete() throws Exception {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        TextElement element = new TextElement(project);
        element.text = "t1";
        element.text2 = "";
        project.insertElement(element);
        AudioAction audio = new AudioAction(project);
        audio.uuid = "a1";
        // An empty path means there is no audio file to play.
        audio.path = "";
        PathAction move = new PathAction(project);
        move.uuid = "a2";
        move.resourceKey = "t1";
        move.fillColor = 120;
        move.strokeColor = 80;
        project.actionManager.addChild(audio);
        audio.addChild(move);
        project.save();
        ActivityVideo activity = Robolectric.buildActivity(ActivityVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("filename", project.fileName)).setup().get();
        VideoView view = activity.videoView;
        PathAction liveMove = (PathAction) activity.project.findActionById("a2");
        TextElementView text = (TextElementView) view.layouts.get("t1");

        AtomicBoolean done = new AtomicBoolean();
        // The move is a child of the audio action, so completion here shows that the missing audio
        // did not stop the tree.
        view.playAction(activity.project.actionManager, () -> done.set(true));
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue("playback never completed", done.get());
        assertEquals((int) liveMove.fillColor, text.getElement().width);
        assertEquals((int) liveMove.strokeColor, text.getElement().height);
    }

    @Test
    public void aResizeFromTheBottomRightHandleIsSaved() {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        PictureElement picture = new PictureElement(project);
        picture.color = "#ff000000";
        picture.text = "p1";
        project.insertElement(picture);
        project.save();
        ActivityVideo activity = Robolectric.buildActivity(ActivityVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("filename", project.fileName)).setup().visible().get();
        EffectRelativeLayout view = (EffectRelativeLayout) activity.videoView.layouts.get("p1");
        // Reads pivotX from the saved file before the drag, to compare against afterwards.
        int before = VideoProject.loadProject(new File(project.getProjectPath())).findElement("p1").pivotX;

        // A point 5 px inside the bottom-right corner, where the resize handle is expected to be.
        int x = view.getWidth() - 5, y = view.getHeight() - 5;
        // The events are sent straight to the element's view, so x and y are in that view's own
        // coordinates. MotionEvent.obtain takes the down time, the event time, the action, x, y
        // and the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 40, y + 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 40, y + 40, 0));

        // After the drag of 40 px right and 40 px down, the saved pivotX must be different.
        assertNotEquals(before, VideoProject.loadProject(new File(project.getProjectPath())).findElement("p1").pivotX);
    }
}
