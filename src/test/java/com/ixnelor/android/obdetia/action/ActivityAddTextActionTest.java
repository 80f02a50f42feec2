/*
 * Opens the text action editor through ActionEditorFlow with a TextElement as the picked element,
 * fills fields, submits with flow.ok and checks the TextAction returned. The second test gives the
 * element the font Serif and changes only the text, so the saved fontName must come from the
 * element.
 */
package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.actiontree.TextAction;
import app.element.edit.TextElement;

/** The text action: the typed text, its time and a style box are saved for the picked element. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddTextActionTest {

    @Test
    public void textTimeAndStyleAreSaved() {
        ActionEditorFlow flow = new ActionEditorFlow(TextElement::new);
        ActivityAddTextAction editor = flow.open(R.id.addtextactionbutton, ActivityAddTextAction.class);
        flow.pick(editor);
        editor.textEdit.setText("Hi there");
        editor.timeEdit.setText("2500");
        // A ticked cutCheck is expected to come back as hasShadow true in the saved action.
        editor.cutCheck.setChecked(true);

        TextAction saved = (TextAction) flow.ok(editor);

        assertEquals("Hi there", saved.text);
        assertEquals(2500, saved.length);
        assertTrue(saved.hasShadow);
        assertEquals("p1", saved.resourceKey);
    }

    @Test
    public void anUntouchedFontListKeepsTheElementsFont() {
        // The element starts with fontName Serif, and the editor's font list is never touched in
        // this test.
        ActionEditorFlow flow = new ActionEditorFlow(p -> {
            TextElement t = new TextElement(p);
            t.fontName = "Serif";
            return t;
        });
        ActivityAddTextAction editor = flow.open(R.id.addtextactionbutton, ActivityAddTextAction.class);
        flow.pick(editor);
        editor.textEdit.setText("Hi there");

        TextAction saved = (TextAction) flow.ok(editor);

        assertEquals("Serif", saved.fontName);
    }
}
