package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.actiontree.WebLinkElement;

/** The web action: OK without an element opens the picker, the pick submits, and url and time are saved bound to the element. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddWebActionTest {

    @Test
    public void urlAndTimeAreSavedForThePickedElement() {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddWebAction editor = flow.open(R.id.addwebactionbutton, ActivityAddWebAction.class);
        editor.urlEditView.setText("https://example.org");
        editor.timeEditView.setText("4000");

        WebLinkElement saved = (WebLinkElement) flow.ok(editor);

        assertEquals("https://example.org", saved.url);
        assertEquals(4000, saved.length);
        assertEquals("p1", saved.resourceKey);
    }
}
