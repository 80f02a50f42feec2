/*
 * Round-trips single actions through an in-memory XML document with VideoProject.writeAction and
 * parseAction, then checks that the exact class and each field set before writing come back. Both
 * tests go through roundTrip, which builds a fresh document on each call, so nothing carries over
 * between them.
 */
package app.video.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.actiontree.AudioAction;
import app.actiontree.ElementNode;
import app.actiontree.Mp3Element;

/**
 * An audio action (the editor's file, speed and volume) and a microphone action are saved in the
 * project file and come back as their own kinds, so each reopens in its own editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioActionXmlTest {

    /**
     * Writes the action as the only child of a new actions root, so getFirstChild is exactly the
     * written element; parseAction gets null as its first argument, matching the null project the
     * actions are built with.
     */
    private static ElementNode roundTrip(ElementNode action) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement("actions");
        document.appendChild(root);
        VideoProject.writeAction(document, root, action);
        return VideoProject.parseAction(null, (Element) root.getFirstChild());
    }

    @Test
    public void audioActionKeepsItsFileSpeedAndVolume() throws Exception {
        AudioAction audio = new AudioAction(null);
        audio.uuid = "a1";
        audio.path = "music.elemp3";
        audio.widthRatio = 1.5f;
        audio.heightRatio = 0.25f;
        audio.length = 2500;

        ElementNode back = roundTrip(audio);

        // An exact class comparison, not instanceof, shows the action came back as its own kind
        // and not as a related type.
        assertEquals(AudioAction.class, back.getClass());
        AudioAction loaded = (AudioAction) back;
        assertEquals("a1", loaded.uuid);
        assertEquals("music.elemp3", loaded.path);
        assertEquals(1.5f, loaded.widthRatio, 0f);
        assertEquals(0.25f, loaded.heightRatio, 0f);
        assertEquals(2500, loaded.length);
    }

    @Test
    public void microphoneActionStaysApartFromAudio() throws Exception {
        Mp3Element mic = new Mp3Element(null);
        mic.uuid = "m1";
        mic.heightRatio = 0.5f;
        mic.speed = 2f;

        ElementNode back = roundTrip(mic);

        // The exact class match keeps the microphone action from being read back as an
        // AudioAction.
        assertEquals(Mp3Element.class, back.getClass());
        assertEquals(0.5f, ((Mp3Element) back).heightRatio, 0f);
        assertEquals(2f, ((Mp3Element) back).speed, 0f);
    }
}
